/*
 * Summary of one school's results for a year: pass percentage, average marks, rank and highest
 * class, with the school's name, id and code, all kept as strings on top of CommonInfo.
 */
package pk.gov.valletia.msis.models;

public class PECSummary extends CommonInfo {

    /**
     * Numeric results are stored as text, so sorting or comparing them needs parsing first; in
     * string order "10" comes before "9".
     */
    private String pass_percentage;
    private String average_marks;
    private String year;
    private String s_emis_code;
    private String school_name;
    /**
     * A string here, while Person keeps school_id as an int, so converting between the two needs
     * parsing.
     */
    private String school_id;
    private String rank;
    private String max_class;

    public String getPass_percentage() {
        return pass_percentage;
    }

    public void setPass_percentage(String pass_percentage) {
        this.pass_percentage = pass_percentage;
    }

    public String getAverage_marks() {
        return average_marks;
    }

    public void setAverage_marks(String average_marks) {
        this.average_marks = average_marks;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getS_emis_code() {
        return s_emis_code;
    }

    public void setS_emis_code(String s_emis_code) {
        this.s_emis_code = s_emis_code;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getMax_class() {
        return max_class;
    }

    public void setMax_class(String max_class) {
        this.max_class = max_class;
    }
}
