/*
 * Plain holder for one chart point: a d_name label, a target value and an enrolled-or-in-process
 * value, all strings that readers must parse before plotting; fields never set return null.
 */
package pk.gov.valletia.msis.models;

public class GraphData {


	private String d_name;
	private String target_2017;
	private String enrolled_or_in_process;

	public String getD_name() {
		return d_name;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public String getTarget_2017() {
		return target_2017;
	}

	public void setTarget_2017(String target_2017) {
		this.target_2017 = target_2017;
	}

	public String getEnrolled_or_in_process() {
		return enrolled_or_in_process;
	}

	public void setEnrolled_or_in_process(String enrolled_or_in_process) {
		this.enrolled_or_in_process = enrolled_or_in_process;
	}

}
