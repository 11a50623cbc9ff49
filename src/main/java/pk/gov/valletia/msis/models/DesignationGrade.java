/*
 * Carries a link between a grade and a designation, each held as a foreign-key string. Its
 * getContentValues writes the three ids plus the created and updated audit fields.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class DesignationGrade extends CommonInfo {

	/* fields of class */
	private String stdg_id,stdg_grade_idFk,stdg_designation_idFk;

	/* getters and setters */
	public String getStdg_id() {
		return stdg_id;
	}

	public void setStdg_id(String stdg_id) {
		this.stdg_id = stdg_id;
	}

	public String getStdg_designation_idFk() {
		return stdg_designation_idFk;
	}

	public void setStdg_designation_idFk(String stdg_designation_idFk) {
		this.stdg_designation_idFk = stdg_designation_idFk;
	}

	public String getStdg_grade_idFk() {
		return stdg_grade_idFk;
	}

	public void setStdg_grade_idFk(String stdg_grade_idFk) {
		this.stdg_grade_idFk = stdg_grade_idFk;
	}

	/**
	 * super() runs CommonInfo's constructor. It fills district, tehsil, markaz, school and
	 * created_by/updated_by from AppPreferences, defaulting each to "0", and sets the status to
	 * "1".
	 */
	public DesignationGrade() {
		super();
	}

	@Override
	public ContentValues getContentValues() {
		// Builds fresh values instead of calling super, so only the six keys below are written;
		// location and school ids never are.
		ContentValues args = new ContentValues();

		args.put("stdg_id", getStdg_id());
		args.put("stdg_grade_idFk", getStdg_grade_idFk());
		args.put("stdg_designation_idFk", getStdg_designation_idFk());

		args.put("created_at", getS_created_at());
		args.put("created_by", getS_created_by());
		args.put("updated_at", getS_updated_at());
		args.put("updated_by", getS_updated_by());
		return args;
	}

}
