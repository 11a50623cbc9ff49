/*
 * Carries a designation's id and name. Its getContentValues builds fresh values that hold these
 * two plus the four audit fields.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class Designation extends CommonInfo {

	private String std_id;
	private String std_name;

	/* getters and setters */
	public String getStd_id() {
		return std_id;
	}

	public void setStd_id(String std_id) {
		this.std_id = std_id;
	}

	public String getStd_name() {
		return std_name;
	}

	public void setStd_name(String std_name) {
		this.std_name = std_name;
	}

	@Override
	public ContentValues getContentValues() {
		// Starts empty rather than from CommonInfo's values, so district, tehsil, markaz and
		// school ids are never written.
		ContentValues args = new ContentValues();

		args.put("std_id", getStd_id());
		args.put("std_name", getStd_name());

		args.put("created_at", getS_created_at());
		args.put("created_by", getS_created_by());
		args.put("updated_at", getS_updated_at());
		args.put("updated_by", getS_updated_by());
		return args;
	}

}
