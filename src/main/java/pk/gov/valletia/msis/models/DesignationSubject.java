/*
 * Carries a link between a designation and a subject, held as id strings. Its getContentValues
 * writes the three ids plus the audit fields.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class DesignationSubject extends CommonInfo {
	private String stds_id, stds_designation_idFk, stds_subject_idFk;

	public String getStds_id() {
		return stds_id;
	}

	public void setStds_id(String stds_id) {
		this.stds_id = stds_id;
	}

	public String getStds_designation_idFk() {
		return stds_designation_idFk;
	}

	public void setStds_designation_idFk(String stds_designation_idFk) {
		this.stds_designation_idFk = stds_designation_idFk;
	}

	public String getStds_subject_idFk() {
		return stds_subject_idFk;
	}

	public void setStds_subject_idFk(String stds_subject_idFk) {
		this.stds_subject_idFk = stds_subject_idFk;
	}

	/**
	 * The inherited constructor sets created_by and updated_by from the stored "schools"
	 * preference, or "0" when it is missing.
	 */
	public DesignationSubject() {
		super();
	}

	@Override
	public ContentValues getContentValues() {
		// Starts from empty values rather than CommonInfo's, so the district, tehsil, markaz and
		// school keys are left out of this row.
		ContentValues args = new ContentValues();

		args.put("stds_id", getStds_id());
		args.put("stds_designation_idFk", getStds_designation_idFk());
		args.put("stds_subject_idFk", getStds_subject_idFk());
		args.put("created_at", getS_created_at());
		args.put("created_by", getS_created_by());
		args.put("updated_at", getS_updated_at());
		args.put("updated_by", getS_updated_by());
		return args;
	}
}
