/*
 * Holds one school's result figures as strings: a student total, a class and year, average marks
 * per subject, a rank per subject and a max_class value. It extends AEOCommon and overrides the
 * total-students and class-id accessors so that they read and write fields declared here. Apart
 * from those overrides, the class only stores and returns values.
 */
package pk.gov.valletia.msis.models;

public class SchoolResult extends AEOCommon {

    /**
     * These fields have no access modifier, so other classes in this package can read or set them
     * directly without going through the setters.
     */
    String spsrs_school_name;
    String total_students;
    String year;
    String class_;

    public String getSpsrs_school_name() {
        return spsrs_school_name;
    }

    public void setSpsrs_school_name(String spsrs_school_name) {
        this.spsrs_school_name = spsrs_school_name;
    }

    /**
     * Overrides AEOCommon's accessor, so a call made through an AEOCommon reference also reads and
     * writes the total_students declared in this class.
     */
    @Override
    public String getTotal_students() {
        return total_students;
    }

    @Override
    public void setTotal_students(String total_students) {
        this.total_students = total_students;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * english_avg sits apart from the spsrs_ averages below and has no spsrs_ prefix. Its
     * accessors are getEnglish_avg and setEnglish_avg.
     */
    String english_avg;
    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }
    String class_id;

    /**
     * Also an override, with the same effect as the total-students accessors. class_id is stored
     * separately from class_, so setting one leaves the other unchanged.
     */
    @Override
    public String getClass_id() {
        return class_id;
    }

    @Override
    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }


    public String getEnglish_avg() {
        return english_avg;
    }

    public void setEnglish_avg(String english_avg) {
        this.english_avg = english_avg;
    }
    /**
     * Five subject averages that, with english_avg, give six subjects in all. Each is only what
     * was set; no average is computed from marks here.
     */
    String spsrs_urdu_avg_marks, spsrs_math_avg_marks, spsrs_sci_avg_marks, spsrs_isl_avg_marks, spsrs_ethics_avg_marks;

    public String getSpsrs_urdu_avg_marks() {
        return spsrs_urdu_avg_marks;
    }

    public void setSpsrs_urdu_avg_marks(String spsrs_urdu_avg_marks) {
        this.spsrs_urdu_avg_marks = spsrs_urdu_avg_marks;
    }

    public String getSpsrs_math_avg_marks() {
        return spsrs_math_avg_marks;
    }

    public void setSpsrs_math_avg_marks(String spsrs_math_avg_marks) {
        this.spsrs_math_avg_marks = spsrs_math_avg_marks;
    }

    public String getSpsrs_sci_avg_marks() {
        return spsrs_sci_avg_marks;
    }

    public void setSpsrs_sci_avg_marks(String spsrs_sci_avg_marks) {
        this.spsrs_sci_avg_marks = spsrs_sci_avg_marks;
    }

    public String getSpsrs_isl_avg_marks() {
        return spsrs_isl_avg_marks;
    }

    public void setSpsrs_isl_avg_marks(String spsrs_isl_avg_marks) {
        this.spsrs_isl_avg_marks = spsrs_isl_avg_marks;
    }

    public String getSpsrs_ethics_avg_marks() {
        return spsrs_ethics_avg_marks;
    }

    public void setSpsrs_ethics_avg_marks(String spsrs_ethics_avg_marks) {
        this.spsrs_ethics_avg_marks = spsrs_ethics_avg_marks;
    }


    /**
     * One rank string per subject, matching the six averages, plus max_class. No rank is computed
     * here, so each holds only what was set.
     */
    String urdu_rank, math_rank, sci_rank, isl_rank, ethics_rank, english_rank, max_class;

    public String getUrdu_rank() {
        return urdu_rank;
    }

    public void setUrdu_rank(String urdu_rank) {
        this.urdu_rank = urdu_rank;
    }

    public String getMath_rank() {
        return math_rank;
    }

    public void setMath_rank(String math_rank) {
        this.math_rank = math_rank;
    }

    public String getSci_rank() {
        return sci_rank;
    }

    public void setSci_rank(String sci_rank) {
        this.sci_rank = sci_rank;
    }

    public String getIsl_rank() {
        return isl_rank;
    }

    public void setIsl_rank(String isl_rank) {
        this.isl_rank = isl_rank;
    }

    public String getEthics_rank() {
        return ethics_rank;
    }

    public void setEthics_rank(String ethics_rank) {
        this.ethics_rank = ethics_rank;
    }

    public String getEnglish_rank() {
        return english_rank;
    }

    public void setEnglish_rank(String english_rank) {
        this.english_rank = english_rank;
    }

    public String getMax_class() {
        return max_class;
    }

    public void setMax_class(String max_class) {
        this.max_class = max_class;
    }
}
