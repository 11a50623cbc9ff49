/*
 * Carries a stg_id and stg_name pair plus inherited audit fields, and turns them into a
 * ContentValues row for database writes.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;

public class Grade extends CommonInfo {

	private String stg_id;
	private String stg_name;
	public String getStg_id() {
		return stg_id;
	}
	public void setStg_id(String stg_id) {
		this.stg_id = stg_id;
	}
	public String getStg_name() {
		return stg_name;
	}
	public void setStg_name(String stg_name) {
		this.stg_name = stg_name;
	}

	/**
	 * Starts from an empty map rather than the superclass result, so the row holds only these six
	 * keys; fields never set go in as null.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("stg_id", getStg_id());
		contentValues.put("stg_name", getStg_name());
		
		contentValues.put("created_at", getS_created_at());
		contentValues.put("created_by", getS_created_by());
		contentValues.put("updated_at", getS_updated_at());
		contentValues.put("updated_by", getS_updated_by());
		
		return contentValues;
	}
	
	
	
}
