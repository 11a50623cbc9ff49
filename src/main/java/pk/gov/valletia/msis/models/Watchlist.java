/*
 * Holds one watchlist entry: an id, two display names, a school's EMIS code and name, and values
 * for teacher, student and school data groups, all as strings. It extends CommonInfo but adds no
 * column mapping or insert code of its own, and nothing here computes one field from another.
 */
package pk.gov.valletia.msis.models;

public class Watchlist extends CommonInfo {
    /**
     * Every field is a String with no default, so each getter returns null until its setter is
     * called. Callers should treat null and an empty string as different results.
     */
    private String id;
    private String x_name;
    private String hover_name;
    //School
    private String sss_school_emis_code;
    private String sss_school_name;
    //Teachers
    private String teachers_incomplete_data;
    private String teachers_no_personal_no;
    private String teachers_rejected;
    //Students
    private String students_incomplete_data;
    private String students_unpromoted;
    //Others
    private String tabs;
    private String tabs_schools;
    /**
     * school_incomplete_information and school_information_incomplete are two separate fields with
     * separate accessors. Writing one does not update the other, so callers must use the one their
     * data source fills.
     */
    private String school_incomplete_information;
    private String school_information_incomplete;
    private String school_facility_incomplete;
    private String school_account_incomplete;
    /**
     * total_teachers is stored, not derived: it is never summed from the teacher fields above, and
     * it stays null unless setTotal_teachers is called.
     */
    private String total_teachers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getX_name() {
        return x_name;
    }

    public void setX_name(String x_name) {
        this.x_name = x_name;
    }

    public String getHover_name() {
        return hover_name;
    }

    public void setHover_name(String hover_name) {
        this.hover_name = hover_name;
    }

    public String getSss_school_emis_code() {
        return sss_school_emis_code;
    }

    public void setSss_school_emis_code(String sss_school_emis_code) {
        this.sss_school_emis_code = sss_school_emis_code;
    }

    public String getSss_school_name() {
        return sss_school_name;
    }

    public void setSss_school_name(String sss_school_name) {
        this.sss_school_name = sss_school_name;
    }

    public String getTeachers_incomplete_data() {
        return teachers_incomplete_data;
    }

    public void setTeachers_incomplete_data(String teachers_incomplete_data) {
        this.teachers_incomplete_data = teachers_incomplete_data;
    }

    public String getTeachers_no_personal_no() {
        return teachers_no_personal_no;
    }

    public void setTeachers_no_personal_no(String teachers_no_personal_no) {
        this.teachers_no_personal_no = teachers_no_personal_no;
    }

    public String getTeachers_rejected() {
        return teachers_rejected;
    }

    public void setTeachers_rejected(String teachers_rejected) {
        this.teachers_rejected = teachers_rejected;
    }

    public String getStudents_incomplete_data() {
        return students_incomplete_data;
    }

    public void setStudents_incomplete_data(String students_incomplete_data) {
        this.students_incomplete_data = students_incomplete_data;
    }

    public String getStudents_unpromoted() {
        return students_unpromoted;
    }

    public void setStudents_unpromoted(String students_unpromoted) {
        this.students_unpromoted = students_unpromoted;
    }

    public String getTabs() {
        return tabs;
    }

    public void setTabs(String tabs) {
        this.tabs = tabs;
    }

    public String getTabs_schools() {
        return tabs_schools;
    }

    public void setTabs_schools(String tabs_schools) {
        this.tabs_schools = tabs_schools;
    }

    public String getSchool_incomplete_information() {
        return school_incomplete_information;
    }

    public void setSchool_incomplete_information(String school_incomplete_information) {
        this.school_incomplete_information = school_incomplete_information;
    }

    public String getSchool_information_incomplete() {
        return school_information_incomplete;
    }

    public void setSchool_information_incomplete(String school_information_incomplete) {
        this.school_information_incomplete = school_information_incomplete;
    }

    public String getSchool_facility_incomplete() {
        return school_facility_incomplete;
    }

    public void setSchool_facility_incomplete(String school_facility_incomplete) {
        this.school_facility_incomplete = school_facility_incomplete;
    }

    public String getSchool_account_incomplete() {
        return school_account_incomplete;
    }

    public void setSchool_account_incomplete(String school_account_incomplete) {
        this.school_account_incomplete = school_account_incomplete;
    }

    public String getTotal_teachers() {
        return total_teachers;
    }

    public void setTotal_teachers(String total_teachers) {
        this.total_teachers = total_teachers;
    }
}
