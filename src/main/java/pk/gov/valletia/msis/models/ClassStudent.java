/*
 * Holds one student's enrollment record in memory and turns it into values for a SQLite row. Most
 * fields are strings that start empty, three promotion flags start false, and the status starts as
 * PENDING. The copy constructor rebuilds a student through the setters. getContentValues starts
 * from the superclass's values, maps fields to column keys, stores the status as its enum position
 * and the flags as "1"/"0", and then drops the "school_idFk" key. Inserting and the duplicate and
 * same-father checks are handed to StudentTable, along with this object and the caller's database.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.StudentTable;
import pk.gov.valletia.msis.helpers.Constants;

public class ClassStudent extends Person {

	/* fields of class */
	private int explicit_duplicate;

	/**
	 * String fields start as "" rather than null, so a fresh object's getters return empty strings
	 * and getContentValues writes "" for any field that was never set. If a setter is given null,
	 * null replaces the empty string, and put then stores null for that key.
	 */
	private String	father_cnic		= "";
	private String	guardian_cnic	= "";
	private String	class_section	= "";

	private String	initial_enroll_date		= "";
	private String	initial_enroll_class	= "";
	private String	section_id				= "";
	private String	class_id				= "";
	private String	class_name				= "";

	private String s_urdu_name="";
	private String s_fg_relation="";
	private String s_fg_urdu_name="";

	private String s_attendance="";
	private String s_verification_reason="";
	private String s_unique_id="";
	private String s_dropped_out="";
	private String s_class_admission_date="";
	private String s_benificiary_urdu_name = "";
	private String s_benificiary_contact = "";
	private String s_benificiary_relation = "";

	private String s_is_briklin = "";
	private String s_is_special = "";

	private String kpztp_no = "";
	private String beneficiary_name = "";
	private String beneficiary_cnic = "";
	private String subject = "";
	private String medium_of_education = "";
	/**
	 * Written under the key "emergency_enroll_compaign_year", not under this field's name.
	 */
	private String 	s_emergency_campaign_year="";
	private String s_is_repeating = "";
	private String s_emergency_campaign = "";
	private String s_major="";
	private String s_promotion_date = "";
	private String pec_subject = "";
	private String pec_registration_status = "";
	/**
	 * All three default to false and are written as the text "1" or "0", not as booleans.
	 */
	private boolean s_is_promoted;
	private boolean s_is_demoted;
	private boolean s_is_retained;


	// flag for status of student
	private Constants.StatusType statusType = Constants.StatusType.PENDING;

	/**
	 * Leaves every field declared here at its default: empty strings, false flags, 0 for
	 * explicit_duplicate and PENDING for the status.
	 */
	public ClassStudent() {}

	/* copy ctor for class */
	public ClassStudent(ClassStudent mStudent) {
		
		// Copies field by field. Anything not listed keeps the default of a new object, for
		// example s_major and pk_id. Add a line here whenever a field is added, or
		// copies will silently lose it.
		setSchool_id(mStudent.getSchool_id());
		setPerson_id(mStudent.getPerson_id());
		setPerson_name(mStudent.getPerson_name());
		setDob(mStudent.getDob());
		setFather_name(mStudent.getFather_name());
		setFather_cnic(mStudent.getFather_cnic());
		setGuardian_cnic(mStudent.getGuardian_cnic());
		setS_fg_relation(mStudent.getS_fg_relation());

		setInitial_enroll_date(mStudent.getInitial_enroll_date());
		setInitial_enroll_class(mStudent.getInitial_enroll_class());
		setClass_name(mStudent.getClass_name());
		setClass_id(mStudent.getClass_id());
		setSection_id(mStudent.getSection_id());
		setClass_section(mStudent.getClass_section());
		setPerson_gender(mStudent.getPerson_gender());
		setMobile_no(mStudent.getMobile_no());
		setAddress(mStudent.getAddress());

		// Enum constants are single shared instances, so copying the reference is the same as
		// copying the status.
		setStatusType(mStudent.getStatusType());
		setS_urdu_name(mStudent.getS_urdu_name());
		setS_fg_urdu_name(mStudent.getS_fg_urdu_name());
		setS_attendance(mStudent.getS_attendance());
		// setDistance and setS_import_source are overridden here to write fields inherited from
		// the superclass, so these copies land where the matching getters read.
		setDistance(mStudent.getDistance());
		setS_import_source(mStudent.getS_import_source());
		setS_verification_reason(mStudent.getS_verification_reason());
		setS_unique_id(mStudent.getS_unique_id());
		setS_dropped_out(mStudent.getS_dropped_out());
		setS_class_admission_date(mStudent.getS_class_admission_date());


		// These values come from accessors that are not declared here. Copying them replaces
		// whatever the new object's superclass constructor had put in place.
		setS_district_idFk(mStudent.getS_district_idFk());
		setS_tehsil_idFk(mStudent.getS_tehsil_idFk());
		setS_markaz_idFk(mStudent.getS_markaz_idFk());
		setS_status(mStudent.getS_status());
		setS_created_at(mStudent.getS_created_at());
		setS_created_by(mStudent.getS_created_by());
		setS_updated_at(mStudent.getS_updated_at());
		setS_updated_by(mStudent.getS_updated_by());
		setEditable(mStudent.getEditable());
		setDeletable(mStudent.getDeletable());

		setS_is_briklin(mStudent.getS_is_briklin());
		setS_is_special(mStudent.getS_is_special());

		setKpztp_no(mStudent.getKpztp_no());
		setBeneficiary_name(mStudent.getBeneficiary_name());
		setBeneficiary_cnic(mStudent.getBeneficiary_cnic());
		setSubject(mStudent.getSubject());
		setMedium_of_education(mStudent.getMedium_of_education());
		setS_emergency_campaign(mStudent.getS_emergency_campaign());
		setS_emergency_campaign_year(mStudent.getS_emergency_campaign_year());
		setS_is_repeating(mStudent.getS_is_repeating());
		setS_benificiary_contact(mStudent.getS_benificiary_contact());
		setS_benificiary_urdu_name(mStudent.getS_benificiary_urdu_name());
		setS_benificiary_relation(mStudent.getS_benificiary_relation());
		setS_promotion_date(mStudent.getS_promotion_date());
		setExplicit_duplicate(mStudent.getExplicit_duplicate());
		setPec_subject(mStudent.getPec_subject());
		setPec_registration_status(mStudent.getPec_registration_status());
		// The flags are copied through their boolean getters. Leaving these lines out would reset
		// a copy's flags to false, and getContentValues would then write "0".
		setS_is_promoted(mStudent.getS_is_promoted());
		setS_is_demoted(mStudent.getS_is_demoted());
		setS_is_retained(mStudent.getS_is_retained());

	}

	public String getS_benificiary_urdu_name() {
		return s_benificiary_urdu_name;
	}

	public void setS_benificiary_urdu_name(String s_benificiary_urdu_name) {
		this.s_benificiary_urdu_name = s_benificiary_urdu_name;
	}

	public String getS_benificiary_contact() {
		return s_benificiary_contact;
	}

	public void setS_benificiary_contact(String s_benificiary_contact) {
		this.s_benificiary_contact = s_benificiary_contact;
	}

	public String getS_benificiary_relation() {
		return s_benificiary_relation;
	}

	public void setS_benificiary_relation(String s_benificiary_relation) {
		this.s_benificiary_relation = s_benificiary_relation;
	}

	public String getS_unique_id() {
		return s_unique_id;
	}

	public void setS_unique_id(String s_unique_id) {
		this.s_unique_id = s_unique_id;
	}

	public String getS_dropped_out() {
		return s_dropped_out;
	}

	public void setS_dropped_out(String s_dropped_out) {
		this.s_dropped_out = s_dropped_out;
	}

	public String getS_class_admission_date() {
		return s_class_admission_date;
	}

	public void setS_class_admission_date(String s_class_admission_date) {
		this.s_class_admission_date = s_class_admission_date;
	}

	public String getS_urdu_name() {
		return s_urdu_name;
	}

	public void setS_urdu_name(String s_urdu_name) {
		this.s_urdu_name = s_urdu_name;
	}

	public String getS_fg_urdu_name() {
		return s_fg_urdu_name;
	}

	public void setS_fg_urdu_name(String s_fg_urdu_name) {
		this.s_fg_urdu_name = s_fg_urdu_name;
	}


	/**
	 * This getter returns a field that is not declared in this class, so it reads the inherited
	 * s_import_source.
	 */
	@Override
	public String getS_import_source() {
		return s_import_source;
	}

	@Override
	public void setS_import_source(String s_import_source) {
		this.s_import_source = s_import_source;
	}

	@Override
	public String getDistance() {
		return distance;
	}

	@Override
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/* getters and setters */
	public String getS_attendance() {
		return s_attendance;
	}

	public void setS_attendance(String s_attendance) {
		this.s_attendance = s_attendance;
	}

	@Override
	public String getS_fg_relation() {
		return s_fg_relation;
	}

	@Override
	public void setS_fg_relation(String s_fg_relation) {
		this.s_fg_relation = s_fg_relation;
	}

	/**
	 * Returns the class_id declared in this class. Because of dynamic dispatch, superclass code
	 * that calls getClass_id() also sees this value.
	 */
	@Override
	public String getClass_id() {
		return class_id;
	}

	@Override
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getDob() {
		return dob;
	}

	@Override
	public void setDob(String dob) {
		this.dob = dob;
	}

	@Override
	public String getFather_name() {
		return father_name;
	}

	@Override
	public void setFather_name(String father_name) {
		this.father_name = father_name;
	}

	public String getFather_cnic() {
		return father_cnic;
	}

	public void setFather_cnic(String father_cnic) {
		this.father_cnic = father_cnic;
	}

	public String getGuardian_cnic() {
		return guardian_cnic;
	}

	public void setGuardian_cnic(String guardian_cnic) {
		this.guardian_cnic = guardian_cnic;
	}

	@Override
	public String getClass_name() {
		return class_name;
	}

	@Override
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getClass_section() {
		return class_section;
	}

	public void setClass_section(String class_section) {
		this.class_section = class_section;
	}

	@Override
	public String getMobile_no() {
		return mobile_no;
	}

	@Override
	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getInitial_enroll_date() {
		return initial_enroll_date;
	}

	public void setInitial_enroll_date(String initial_enroll_date) {
		this.initial_enroll_date = initial_enroll_date;
	}

	public String getInitial_enroll_class() {
		return initial_enroll_class;
	}

	public void setInitial_enroll_class(String initial_enroll_class) {
		this.initial_enroll_class = initial_enroll_class;
	}

	public Constants.StatusType getStatusType() {
		return statusType;
	}

	public void setStatusType(Constants.StatusType statusType) {
		this.statusType = statusType;
	}

	public String getS_verification_reason() {
		return s_verification_reason;
	}

	public void setS_verification_reason(String s_verification_reason) {
		this.s_verification_reason = s_verification_reason;
	}

	public String getS_is_briklin() {
		return s_is_briklin;
	}

	public void setS_is_briklin(String s_is_briklin) {
		this.s_is_briklin = s_is_briklin;
	}

	public String getS_is_special() {
		return s_is_special;
	}

	public void setS_is_special(String s_is_special) {
		this.s_is_special = s_is_special;
	}

	/**
	 * generate content values
	 */
	@Override
	public ContentValues getContentValues() {
		// Starts from the superclass's values, so its keys are included. A later put with the same
		// key replaces the earlier entry.
		ContentValues args = super.getContentValues();
		args.put("school_id", getSchool_id());
		// Column keys differ from field names here: person_id goes under "student_id" and
		// person_name under "student_name". If either side is renamed, the key must still match
		// the table column.
		args.put("student_id", getPerson_id());
		args.put("initial_enrollment_date", getInitial_enroll_date());
		args.put("initial_enrollment_class", getInitial_enroll_class());
		args.put("student_name", getPerson_name());
		args.put("s_urdu_name", getS_urdu_name());
		args.put("s_fg_urdu_name", getS_fg_urdu_name());
		args.put("class_name", getClass_name());
		args.put("class_id", getClass_id());
		// section_id is written as "class_section_id" and class_section as "class_section_name".
		args.put("class_section_id", getSection_id());
		args.put("class_section_name", getClass_section());
		args.put("student_dob", getDob());
		args.put("gender", getPerson_gender());
		args.put("father_name", getFather_name());
		args.put("father_cnic", getFather_cnic());
		args.put("guardian_cnic", getGuardian_cnic());
		args.put("s_import_source", getS_import_source());
		args.put("s_fg_relation", getS_fg_relation());
		args.put("mobile_no", getMobile_no());
		args.put("address", getAddress());
		args.put("s_attendance", getS_attendance());
		args.put("distance", getDistance());
		// An ordinal is a position in the enum. Inserting or reordering constants in StatusType
		// shifts the numbers, and rows saved earlier would then read back as a different status.
		// For example, if statusType is the third constant declared, 2 is stored.
		args.put("status", getStatusType().ordinal());
		args.put("s_verification_reason", getS_verification_reason());
		args.put("s_unique_id", getS_unique_id());

		args.put("s_dropped_out", getS_dropped_out());
		args.put("s_class_admission_date", getS_class_admission_date());
		args.put("s_status", getS_status());
		// Editable and deletable come from superclass getters and go in under keys with an "s_"
		// prefix.
		args.put("s_editable", getEditable());
		args.put("s_deletable", getDeletable());
		args.put("s_is_briklin", getS_is_briklin());
		args.put("s_is_special", getS_is_special());

		args.put("kpztp_no", getKpztp_no());
		args.put("beneficiary_name", getBeneficiary_name());
		args.put("beneficiary_cnic", getBeneficiary_cnic());
		args.put("subject", getSubject());
		// medium_of_education is written under the shorter key "medium", and s_is_repeating under
		// "is_repeating".
		args.put("medium", getMedium_of_education());
		args.put("emergency_enroll_compaign", getS_emergency_campaign());
		args.put("emergency_enroll_compaign_year", getS_emergency_campaign_year());
		args.put("is_repeating", getS_is_repeating());

		args.put("s_benificiary_contact", getS_benificiary_contact());
		args.put("s_benificiary_urdu_name", getS_benificiary_urdu_name());
		args.put("s_benificiary_relation", getS_benificiary_relation());
		args.put("s_promotion_date", getS_promotion_date());

		// pec_registration_status is stored as "s_pec_status".
		args.put("s_pec_status", getPec_registration_status());
		args.put("s_pec_subject", getPec_subject());
		// For example, promoted true with demoted and retained false gives "1", "0", "0".
		args.put("s_is_promoted", getS_is_promoted() ? "1" : "0");
		args.put("s_is_demoted", getS_is_demoted() ? "1" : "0");
		args.put("s_is_retained", getS_is_retained() ? "1" : "0");
		try {
			// Removes any "school_idFk" entry the superclass added. ContentValues.remove does
			// nothing when the key is absent. The school is still written under "school_id" at the
			// top of this method.
			args.remove("school_idFk");
		} catch (Exception e) {
			e.printStackTrace();
		}


		// s_major and explicit_duplicate have no key in these values.
		return args;

	}

	public String getKpztp_no() {
		return kpztp_no;
	}

	public void setKpztp_no(String kpztp_no) {
		this.kpztp_no = kpztp_no;
	}

	public String getBeneficiary_name() {
		return beneficiary_name;
	}

	public void setBeneficiary_name(String beneficiary_name) {
		this.beneficiary_name = beneficiary_name;
	}

	public String getBeneficiary_cnic() {
		return beneficiary_cnic;
	}

	public void setBeneficiary_cnic(String beneficiary_cnic) {
		this.beneficiary_cnic = beneficiary_cnic;
	}

	@Override
	public void insert(SQLiteDatabase db) {

		// Hands this object and the caller's database to StudentTable. The database is neither
		// opened nor closed here.
		StudentTable.insert(this, db);
	}

	/**
	 * check for duplicate entry
	 *
	 * @param db
	 * @return boolean
	 */
	public boolean isDuplicateRecord(SQLiteDatabase db) {
		// The answer comes entirely from StudentTable for this object's current field values, and
		// nothing is cached on the object.
		return StudentTable.isDuplicateStudent(this, db);
	}

	/**
	 * check whether another student of the same father is allowed in the school
	 *
	 * @param db
	 * @return boolean
	 */
	public boolean isStudentOfSameFatherAllowedInSchool(SQLiteDatabase db) {
		// The decision is made by StudentTable using this object and the given database.
		return StudentTable.isStudentOfSameFatherAllowedInSchool(this, db);
	}

	/**
	 * check whether another student of the same father is allowed in the class
	 *
	 * @param db
	 * @return boolean
	 */
	public boolean isStudentOfSameFatherAllowedInClass(SQLiteDatabase db) {
		// Same delegation as the school-level check, but to the class-level query in StudentTable.
		return StudentTable.isStudentOfSameFatherAllowedInClass(this, db);
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMedium_of_education() {
		return medium_of_education;
	}

	public void setMedium_of_education(String medium_of_education) {
		this.medium_of_education = medium_of_education;
	}

	public String getS_emergency_campaign_year() {
		return s_emergency_campaign_year;
	}

	public void setS_emergency_campaign_year(String s_emergency_campaign_year) {
		this.s_emergency_campaign_year = s_emergency_campaign_year;
	}

	public String getS_is_repeating() {
		return s_is_repeating;
	}

	public void setS_is_repeating(String s_is_repeating) {
		this.s_is_repeating = s_is_repeating;
	}

	public String getS_emergency_campaign() {
		return s_emergency_campaign;
	}

	public void setS_emergency_campaign(String s_emergency_campaign) {
		this.s_emergency_campaign = s_emergency_campaign;
	}

	/**
	 * Kept only in memory: getContentValues does not write it, and the copy constructor does not
	 * copy it.
	 */
	public String getS_major() {
		return s_major;
	}

	public void setS_major(String s_major) {
		this.s_major = s_major;
	}

	public String getS_promotion_date() {
		return s_promotion_date;
	}

	public void setS_promotion_date(String s_promotion_date) {
		this.s_promotion_date = s_promotion_date;
	}

	public int getExplicit_duplicate() {
		return explicit_duplicate;
	}

	public void setExplicit_duplicate(int explicit_duplicate) {
		this.explicit_duplicate = explicit_duplicate;
	}

	public String getPec_subject() {
		return pec_subject;
	}

	public void setPec_subject(String pec_subject) {
		this.pec_subject = pec_subject;
	}

	public String getPec_registration_status() {
		return pec_registration_status;
	}

	public void setPec_registration_status(String pec_registration_status) {
		this.pec_registration_status = pec_registration_status;
	}

	/**
	 * Boolean flags use get rather than is. The copy constructor relies on these exact names.
	 */
	public boolean getS_is_promoted() {
		return s_is_promoted;
	}

	public void setS_is_promoted(boolean s_is_promoted) {
		this.s_is_promoted = s_is_promoted;
	}

	public boolean getS_is_demoted() {
		return s_is_demoted;
	}

	public void setS_is_demoted(boolean s_is_demoted) {
		this.s_is_demoted = s_is_demoted;
	}

	public boolean getS_is_retained() {
		return s_is_retained;
	}

	public void setS_is_retained(boolean s_is_retained) {
		this.s_is_retained = s_is_retained;
	}

}
