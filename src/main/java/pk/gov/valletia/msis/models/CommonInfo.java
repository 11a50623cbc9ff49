package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.ICommonInfo;
import pk.gov.valletia.msis.utils.AppPreferences;

/**
 * Base for synced records. It fills district, tehsil, markaz and school ids from stored
 * preferences when an object is created.
 */
public abstract class CommonInfo extends Summary implements ICommonInfo {

	private String s_district_idFk, s_tehsil_idFk, s_markaz_idFk, s_status, s_created_at, s_updated_at, s_created_by,
			s_updated_by;
	private String school_idFK;
	/**
	 * -1 until setPk_id is called. getContentValues never writes this value.
	 */
	private int pk_id = -1;

	public CommonInfo() {
		// Each id is the stored preference turned into a string. A missing preference gives "0".
		s_district_idFk = "" + AppPreferences.getInt("districts", 0);
		s_tehsil_idFk = "" + AppPreferences.getInt("tehsils", 0);
		s_markaz_idFk = "" + AppPreferences.getInt("markazes", 0);
		// New objects start with status "1". getContentValues here does not write s_status.
		s_status = "1";

		// The creator, the updater and school_idFK all take the same "schools" preference value.
		s_created_by = "" + AppPreferences.getInt("schools", 0);
		s_updated_by = "" + AppPreferences.getInt("schools", 0);
		school_idFK = "" + AppPreferences.getInt("schools", 0);
	}

	/**
	 * @return the s_district_idFk
	 */
	public String getS_district_idFk() {
		return s_district_idFk;
	}

	/**
	 * @param s_district_idFk the s_district_idFk to set
	 */
	public void setS_district_idFk(String s_district_idFk) {
		this.s_district_idFk = s_district_idFk;
	}

	/**
	 * @return the s_tehsil_idFk
	 */
	public String getS_tehsil_idFk() {
		return s_tehsil_idFk;
	}

	/**
	 * @param s_tehsil_idFk the s_tehsil_idFk to set
	 */
	public void setS_tehsil_idFk(String s_tehsil_idFk) {
		this.s_tehsil_idFk = s_tehsil_idFk;
	}

	/**
	 * @return the s_markaz_idFk
	 */
	public String getS_markaz_idFk() {
		return s_markaz_idFk;
	}

	/**
	 * @param s_markaz_idFk the s_markaz_idFk to set
	 */
	public void setS_markaz_idFk(String s_markaz_idFk) {
		this.s_markaz_idFk = s_markaz_idFk;
	}

	/**
	 * @return the s_status
	 */
	public String getS_status() {
		return s_status;
	}

	/**
	 * @param s_status the s_status to set
	 */
	public void setS_status(String s_status) {
		this.s_status = s_status;
	}

	/**
	 * @return the s_created_at
	 */
	public String getS_created_at() {
		return s_created_at;
	}

	/**
	 * @param s_created_at the s_created_at to set
	 */
	public void setS_created_at(String s_created_at) {
		this.s_created_at = s_created_at;
	}

	/**
	 * @return the s_updated_at
	 */
	public String getS_updated_at() {
		return s_updated_at;
	}

	/**
	 * @param s_updated_at the s_updated_at to set
	 */
	public void setS_updated_at(String s_updated_at) {
		this.s_updated_at = s_updated_at;
	}

	/**
	 * @return the s_created_by
	 */
	public String getS_created_by() {
		return s_created_by;
	}

	/**
	 * @param s_created_by the s_created_by to set
	 */
	public void setS_created_by(String s_created_by) {
		this.s_created_by = s_created_by;
	}

	/**
	 * @return the s_updated_by
	 */
	public String getS_updated_by() {
		return s_updated_by;
	}

	/**
	 * @param s_updated_by the s_updated_by to set
	 */
	public void setS_updated_by(String s_updated_by) {
		this.s_updated_by = s_updated_by;
	}

	public String getSchool_idFK() {
		return school_idFK;
	}

	public void setSchool_idFK(String school_idFK) {
		this.school_idFK = school_idFK;
	}

	/**
	 * @return pk_id
	 */
	public int getPk_id() {
		return pk_id;
	}

	/**
	 * @param pk_id
	 */
	public void setPk_id(int pk_id) {
		this.pk_id = pk_id;
	}

	/**
	 * generate contents of object
	 */
	@Override
	public ContentValues getContentValues(){
		// The created_at and updated_at timestamps stay null until set, so a fresh object writes
		// NULL for them.
		ContentValues args = new ContentValues();
		// The region keys use "Fk" while school_idFk differs in case from the field school_idFK.
		// Subclasses that remove this key must use "school_idFk".
		args.put("district_idFk", getS_district_idFk());
		args.put("tehsil_idFk", getS_tehsil_idFk());
		args.put("markaz_idFk", getS_markaz_idFk());
		args.put("school_idFk", getSchool_idFK());
		args.put("created_at", getS_created_at());
		args.put("created_by", getS_created_by());
		args.put("updated_at", getS_updated_at());
		args.put("updated_by", getS_updated_by());

		return args;
	}

	/**
	 * insert contents of object in db
	 * @param db
	 */
	@Override
	public void insert(SQLiteDatabase db) {

	}
}
