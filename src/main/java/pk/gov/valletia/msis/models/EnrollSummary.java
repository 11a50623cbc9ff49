package pk.gov.valletia.msis.models;

/**
 * Per-class totals of pending, enrolled and rejected students, shown together with the class
 * section id.
 */
public class EnrollSummary {

	/**
	 * The counts are held as strings and are not parsed or checked here. All fields are null until
	 * set, so callers must handle null before showing or converting them.
	 */
	private String class_name, pending_count, enrolled_count, rejected_count, class_section_id;

	/**
	 * @return the class_section_id
	 */
	public String getClass_section_id() {
		return class_section_id;
	}

	/**
	 * @param class_section_id the class_section_id to set
	 */
	public void setClass_section_id(String class_section_id) {
		this.class_section_id = class_section_id;
	}

	/**
	 * @return the class_name
	 */
	public String getClass_name() {
		return class_name;
	}

	/**
	 * @param class_name the class_name to set
	 */
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * @return the pending_count
	 */
	public String getPending_count() {
		return pending_count;
	}

	/**
	 * @param pending_count the pending_count to set
	 */
	public void setPending_count(String pending_count) {
		this.pending_count = pending_count;
	}

	/**
	 * @return the enrolled_count
	 */
	public String getEnrolled_count() {
		return enrolled_count;
	}

	/**
	 * @param enrolled_count the enrolled_count to set
	 */
	public void setEnrolled_count(String enrolled_count) {
		this.enrolled_count = enrolled_count;
	}

	/**
	 * @return the rejected_count
	 */
	public String getRejected_count() {
		return rejected_count;
	}

	/**
	 * @param rejected_count the rejected_count to set
	 */
	public void setRejected_count(String rejected_count) {
		this.rejected_count = rejected_count;
	}
}
