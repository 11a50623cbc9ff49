/*
 * Models one school's profile for local storage as thirty-three String fields with plain getters
 * and setters, on top of whatever CommonInfo supplies. getContentValues flattens the object into a
 * ContentValues row: it starts from the base class's values and adds one key per field. insert
 * hands the object and an open SQLiteDatabase to SchoolInfoTable. isEqual checks most of the
 * fields against another SchoolInfo, passing that object's values through AppUtil.getValue first.
 * No field is validated or converted, so years, counts and codes stay strings from setter to
 * stored row.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.SchoolInfoTable;
import pk.gov.valletia.msis.utils.AppUtil;

public class SchoolInfo extends CommonInfo {

    // Primary Info
    private String s_moza;
    /**
     * Every field here is a String, including years, counts and council sizes. Nothing in this
     * class parses or range-checks them, so a value such as "2005" or "12" is stored exactly as
     * set, and a field that is never set stays null.
     */
    private String s_permanent_address;
    private String s_street_name;
    private String s_uc_name;
    private String s_uc_no;
    private String s_na;
    private String s_pp;
    private String s_phone_no;
    private String s_email;
    private String s_condition;
    private String s_medium;
    /**
     * s_close_reason is independent of s_condition, and nothing here clears it or ties the two
     * together.
     */
    private String s_close_reason;
    private String s_shift;
    /**
     * s_secondLevel_shift breaks the s_ accessor pattern. It is read and written through
     * getSecondLevelShift and setSecondLevelShift, and it is stored under the key
     * s_second_shift_level.
     */
    private String s_secondLevel_shift;
    private String s_area;
    private String s_official_school_type;
    private String s_current_school_type;
    private String s_kind;
    private String s_build_year;
    private String s_upgrade_primary_year;
    /**
     * s_build_year and the four upgrade years are separate strings with no ordering check, so an
     * upgrade year earlier than the build year is accepted.
     */
    private String s_upgrade_middle_year;
    private String s_upgrade_high_year;
    private String s_upgrade_high_sec_year;
    private String s_council_meetings;
    /**
     * s_council_members_total is kept apart from the six category counts that follow, which split
     * members by parents, teachers and general and by female and male. Nothing here sums the
     * categories or checks them against the total.
     */
    private String s_council_members_total;
    private String s_council_category_parents_female;
    private String s_council_category_parents_male;
    private String s_council_category_teachers_female;
    private String s_council_category_teachers_male;
    private String s_council_category_general_female;
    private String s_council_category_general_male;
    /**
     * This value is stored under the key s_max_enrollment_capcity, spelled that way in
     * getContentValues. The key has to match the stored column name character for character, so it
     * must not be changed here without the matching column.
     */
    private String s_max_enrollment_capacity;
    /**
     * canAddTeacher is a String, not a boolean, and has no s_ prefix on the field or its
     * accessors. It is written under the key s_can_add_teacher.
     */
    private String canAddTeacher;


    public String getCanAddTeacher() {
        return canAddTeacher;
    }

    public void setCanAddTeacher(String canAddTeacher) {
        this.canAddTeacher = canAddTeacher;
    }

    public String getS_moza() {
        return s_moza;
    }

    public void setS_moza(String s_moza) {
        this.s_moza = s_moza;
    }

    public String getS_permanent_address() {
        return s_permanent_address;
    }

    public void setS_permanent_address(String s_permanent_address) {
        this.s_permanent_address = s_permanent_address;
    }

    public String getS_street_name() {
        return s_street_name;
    }

    public void setS_street_name(String s_street_name) {
        this.s_street_name = s_street_name;
    }

    public String getS_uc_name() {
        return s_uc_name;
    }

    public void setS_uc_name(String s_uc_name) {
        this.s_uc_name = s_uc_name;
    }

    public String getS_uc_no() {
        return s_uc_no;
    }

    public void setS_uc_no(String s_uc_no) {
        this.s_uc_no = s_uc_no;
    }

    public String getS_na() {
        return s_na;
    }

    public void setS_na(String s_na) {
        this.s_na = s_na;
    }

    public String getS_pp() {
        return s_pp;
    }

    public void setS_pp(String s_pp) {
        this.s_pp = s_pp;
    }

    public String getS_phone_no() {
        return s_phone_no;
    }

    public void setS_phone_no(String s_phone_no) {
        this.s_phone_no = s_phone_no;
    }

    public String getS_email() {
        return s_email;
    }

    public void setS_email(String s_email) {
        this.s_email = s_email;
    }

    public String getS_condition() {
        return s_condition;
    }

    public void setS_condition(String s_condition) {
        this.s_condition = s_condition;
    }

    public String getS_medium() {
        return s_medium;
    }

    public void setS_medium(String s_medium) {
        this.s_medium = s_medium;
    }

    public String getS_close_reason() {
        return s_close_reason;
    }

    public void setS_close_reason(String s_close_reason) {
        this.s_close_reason = s_close_reason;
    }

    public String getS_shift() {
        return s_shift;
    }

    public void setS_shift(String s_shift) {
        this.s_shift = s_shift;
    }

    public String getSecondLevelShift() {
        return s_secondLevel_shift;
    }

    public void setSecondLevelShift(String second_level_shift) {
        this.s_secondLevel_shift = second_level_shift;
    }

    public String getS_area() {
        return s_area;
    }

    public void setS_area(String s_area) {
        this.s_area = s_area;
    }

    public String getS_official_school_type() {
        return s_official_school_type;
    }

    public void setS_official_school_type(String s_official_school_type) {
        this.s_official_school_type = s_official_school_type;
    }

    public String getS_current_school_type() {
        return s_current_school_type;
    }

    public void setS_current_school_type(String s_current_school_type) {
        this.s_current_school_type = s_current_school_type;
    }

    public String getS_kind() {
        return s_kind;
    }

    public void setS_kind(String s_kind) {
        this.s_kind = s_kind;
    }

    public String getS_build_year() {
        return s_build_year;
    }

    public void setS_build_year(String s_build_year) {
        this.s_build_year = s_build_year;
    }

    public String getS_upgrade_primary_year() {
        return s_upgrade_primary_year;
    }

    public void setS_upgrade_primary_year(String s_upgrade_primary_year) {
        this.s_upgrade_primary_year = s_upgrade_primary_year;
    }

    public String getS_upgrade_middle_year() {
        return s_upgrade_middle_year;
    }

    public void setS_upgrade_middle_year(String s_upgrade_middle_year) {
        this.s_upgrade_middle_year = s_upgrade_middle_year;
    }

    public String getS_upgrade_high_year() {
        return s_upgrade_high_year;
    }

    public void setS_upgrade_high_year(String s_upgrade_high_year) {
        this.s_upgrade_high_year = s_upgrade_high_year;
    }

    public String getS_upgrade_high_sec_year() {
        return s_upgrade_high_sec_year;
    }

    public void setS_upgrade_high_sec_year(String s_upgrade_high_sec_year) {
        this.s_upgrade_high_sec_year = s_upgrade_high_sec_year;
    }

    public String getS_council_meetings() {
        return s_council_meetings;
    }

    public void setS_council_meetings(String s_council_meetings) {
        this.s_council_meetings = s_council_meetings;
    }

    public String getS_council_members_total() {
        return s_council_members_total;
    }

    public void setS_council_members_total(String s_council_members_total) {
        this.s_council_members_total = s_council_members_total;
    }

    public String getS_council_category_parents_female() {
        return s_council_category_parents_female;
    }

    public void setS_council_category_parents_female(String s_council_category_parents_female) {
        this.s_council_category_parents_female = s_council_category_parents_female;
    }

    public String getS_council_category_parents_male() {
        return s_council_category_parents_male;
    }

    public void setS_council_category_parents_male(String s_council_category_parents_male) {
        this.s_council_category_parents_male = s_council_category_parents_male;
    }

    public String getS_council_category_teachers_female() {
        return s_council_category_teachers_female;
    }

    public void setS_council_category_teachers_female(String s_council_category_teachers_female) {
        this.s_council_category_teachers_female = s_council_category_teachers_female;
    }

    public String getS_council_category_teachers_male() {
        return s_council_category_teachers_male;
    }

    public void setS_council_category_teachers_male(String s_council_category_teachers_male) {
        this.s_council_category_teachers_male = s_council_category_teachers_male;
    }

    public String getS_council_category_general_female() {
        return s_council_category_general_female;
    }

    public void setS_council_category_general_female(String s_council_category_general_female) {
        this.s_council_category_general_female = s_council_category_general_female;
    }

    public String getS_council_category_general_male() {
        return s_council_category_general_male;
    }

    public void setS_council_category_general_male(String s_council_category_general_male) {
        this.s_council_category_general_male = s_council_category_general_male;
    }

    public String getS_max_enrollment_capacity() {
        return s_max_enrollment_capacity;
    }

    public void setS_max_enrollment_capacity(String s_max_enrollment_capacity) {
        this.s_max_enrollment_capacity = s_max_enrollment_capacity;
    }

    /**
     * Builds the row by taking the values CommonInfo produces and adding one key per field of this
     * class. The keys are literal column names that mostly repeat the field names; the three
     * exceptions are s_second_shift_level, s_can_add_teacher and s_max_enrollment_capcity. A null
     * field is put as a null value for its key rather than left out, so each of these keys is
     * present in the result.
     */
    @Override
    public ContentValues getContentValues() {
        // Starting from the base set keeps the CommonInfo columns in the row. ContentValues keeps
        // one value per key, so any key below that the base set already holds is replaced by this
        // class's value.
        ContentValues contentValues = super.getContentValues();
        contentValues.put("s_moza", getS_moza());
        contentValues.put("s_permanent_address", getS_permanent_address());
        contentValues.put("s_street_name", getS_street_name());
        contentValues.put("s_uc_name", getS_uc_name());
        contentValues.put("s_uc_no", getS_uc_no());
        contentValues.put("s_na", getS_na());
        contentValues.put("s_pp", getS_pp());
        contentValues.put("s_phone_no", getS_phone_no());
        contentValues.put("s_email", getS_email());
        contentValues.put("s_condition", getS_condition());
        contentValues.put("s_medium", getS_medium());
        contentValues.put("s_close_reason", getS_close_reason());
        contentValues.put("s_shift", getS_shift());
        contentValues.put("s_second_shift_level",getSecondLevelShift());
        contentValues.put("s_area", getS_area());
        contentValues.put("s_official_school_type", getS_official_school_type());
        contentValues.put("s_current_school_type", getS_current_school_type());
        contentValues.put("s_kind", getS_kind());
        contentValues.put("s_build_year", getS_build_year());
        contentValues.put("s_upgrade_primary_year", getS_upgrade_primary_year());
        contentValues.put("s_upgrade_middle_year", getS_upgrade_middle_year());
        contentValues.put("s_upgrade_high_year", getS_upgrade_high_year());
        contentValues.put("s_upgrade_high_sec_year", getS_upgrade_high_sec_year());
        contentValues.put("s_council_meetings", getS_council_meetings());
        contentValues.put("s_council_members_total", getS_council_members_total());
        contentValues.put("s_council_category_parents_female", getS_council_category_parents_female());
        contentValues.put("s_council_category_parents_male", getS_council_category_parents_male());
        contentValues.put("s_council_category_teachers_female", getS_council_category_teachers_female());
        contentValues.put("s_council_category_teachers_male", getS_council_category_teachers_male());
        contentValues.put("s_council_category_general_female", getS_council_category_general_female());
        contentValues.put("s_council_category_general_male", getS_council_category_general_male());
        contentValues.put("s_can_add_teacher",getCanAddTeacher());
        contentValues.put("s_max_enrollment_capcity",getS_max_enrollment_capacity());
        return contentValues;
    }

    /**
     * Writes nothing itself: it passes this object and the caller's database to
     * SchoolInfoTable.insert. The caller therefore owns the database handle and any transaction
     * around the insert.
     */
    @Override
    public void insert(SQLiteDatabase database) {
        SchoolInfoTable.insert(this, database);
    }

    /**
     * Returns true only when all 29 compared fields match, and it does not override equals. The &&
     * chain stops at the first mismatch, so if s_moza differs, no later field is read. Fields not
     * compared are s_secondLevel_shift, s_council_members_total, s_max_enrollment_capacity,
     * canAddTeacher and everything inherited from CommonInfo. Two objects that differ only in
     * those fields therefore count as equal.
     */
    public boolean isEqual(SchoolInfo schoolInfo) {
        // Each field of this object is the receiver of equals, so every compared field here must
        // be non-null or the call throws NullPointerException. Only the argument's values pass
        // through AppUtil.getValue, so a.isEqual(b) and b.isEqual(a) can give different results.
        boolean equality =
                (s_moza.equals(AppUtil.getValue(schoolInfo.getS_moza())))
                        && (s_permanent_address.equals(AppUtil.getValue(schoolInfo.getS_permanent_address())))
                        && (s_street_name.equals(AppUtil.getValue(schoolInfo.getS_street_name())))
                        && (s_uc_name.equals(AppUtil.getValue(schoolInfo.getS_uc_name())))
                        && (s_uc_no.equals(AppUtil.getValue(schoolInfo.getS_uc_no())))
                        && (s_na.equals(AppUtil.getValue(schoolInfo.getS_na())))
                        && (s_pp.equals(AppUtil.getValue(schoolInfo.getS_pp())))
                        && (s_phone_no.equals(AppUtil.getValue(schoolInfo.getS_phone_no())))
                        && (s_email.equals(AppUtil.getValue(schoolInfo.getS_email())))
                        && (s_condition.equals(AppUtil.getValue(schoolInfo.getS_condition())))
                        && (s_medium.equals(AppUtil.getValue(schoolInfo.getS_medium())))
                        && (s_close_reason.equals(AppUtil.getValue(schoolInfo.getS_close_reason())))
                        && (s_shift.equals(AppUtil.getValue(schoolInfo.getS_shift())))
                        && (s_area.equals(AppUtil.getValue(schoolInfo.getS_area())))
                        && (s_official_school_type.equals(AppUtil.getValue(schoolInfo.getS_official_school_type())))
                        && (s_current_school_type.equals(AppUtil.getValue(schoolInfo.getS_current_school_type())))
                        && (s_kind.equals(AppUtil.getValue(schoolInfo.getS_kind())))
                        && (s_build_year.equals(AppUtil.getValue(schoolInfo.getS_build_year())))
                        && (s_upgrade_primary_year.equals(AppUtil.getValue(schoolInfo.getS_upgrade_primary_year())))
                        && (s_upgrade_middle_year.equals(AppUtil.getValue(schoolInfo.getS_upgrade_middle_year())))
                        && (s_upgrade_high_year.equals(AppUtil.getValue(schoolInfo.getS_upgrade_high_year())))
                        && (s_upgrade_high_sec_year.equals(AppUtil.getValue(schoolInfo.getS_upgrade_high_sec_year())))
                        && (s_council_meetings.equals(AppUtil.getValue(schoolInfo.getS_council_meetings())))
                        && (s_council_category_parents_female.equals(AppUtil.getValue(schoolInfo.getS_council_category_parents_female())))
                        && (s_council_category_parents_male.equals(AppUtil.getValue(schoolInfo.getS_council_category_parents_male())))
                        && (s_council_category_teachers_female.equals(AppUtil.getValue(schoolInfo.getS_council_category_teachers_female())))
                        && (s_council_category_teachers_male.equals(AppUtil.getValue(schoolInfo.getS_council_category_teachers_male())))
                        && (s_council_category_general_female.equals(AppUtil.getValue(schoolInfo.getS_council_category_general_female())))
                        && (s_council_category_general_male.equals(AppUtil.getValue(schoolInfo.getS_council_category_general_male())));

        return equality;
    }
}
