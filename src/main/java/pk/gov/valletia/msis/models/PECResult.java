/*
 * Holds result statistics for one year and class. For each of six subject groups (english, urdu,
 * math, sci, isl, ethics) it keeps a max, a min and an avg, plus the school names tied to the max
 * and the min. It also keeps the best and worst school with their pass percentages and a max_class
 * value. Every value is a String, so scores must be parsed before any comparison, and a field that
 * was never set returns null. The class only stores and returns data; the figures are computed
 * elsewhere.
 */
package pk.gov.valletia.msis.models;

public class PECResult extends AEOCommon {

    /**
     * Fields have package access, so code in this package can read or write them directly and skip
     * the setters.
     */
    String year;
    /**
     * Trailing underscore keeps the name clear of the class keyword; class_ is a separate field
     * from class_id and max_class, and nothing here keeps them in step.
     */
    String class_;
    /**
     * English block; the school-name fields sit beside the figures they name,
     * english_max_school_name for english_max and english_min_school_name for english_min, a
     * pattern each subject block repeats.
     */
    String english_max_school_name;
    String english_max;
    String english_min;
    String english_avg;
    String english_min_school_name;
    String urdu_max;
    String urdu_min;
    String urdu_avg;
    String urdu_max_school_name;
    String urdu_min_school_name;
    String math_max;
    String math_min;
    String math_avg;
    String math_max_school_name;
    String math_min_school_name;
    /**
     * The sci and isl blocks follow the same five-field layout as the others; code that loops over
     * subjects must name each field, since no array or map groups them.
     */
    String sci_max;
    String sci_min;
    String sci_avg;
    String sci_max_school_name;
    String sci_min_school_name;
    String isl_max;
    String isl_min;
    String isl_avg;
    String isl_max_school_name;
    String isl_min_school_name;
    /**
     * Ethics closes the subject list; adding a subject means adding five fields and ten accessors
     * in this same pattern.
     */
    String ethics_max;
    String ethics_min;
    String ethics_avg;
    String ethics_max_school_name;
    String ethics_min_school_name;

    /**
     * Best and worst schools each come with a pass percent string; no ordering between best and
     * worst is enforced here.
     */
    String best_school;
    String best_school_pass_percent;
    String worst_school;
    String worst_school_pass_percent;
    String max_class;
    /**
     * Declared in this class; the overriding accessors below read and write this field.
     */
    String class_id;


    public String getYear() {
        // Year as text; nothing checks its format.
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getClass_() {
        return class_;
    }

    public void setClass_(String class_) {
        this.class_ = class_;
    }


    /**
     * Each getter returns its field as is, with no trimming, defaults or number formatting.
     */
    public String getEnglish_max_school_name() {
        return english_max_school_name;
    }

    public void setEnglish_max_school_name(String english_max_school_name) {
        this.english_max_school_name = english_max_school_name;
    }

    public String getEnglish_max() {
        return english_max;
    }

    public void setEnglish_max(String english_max) {
        this.english_max = english_max;
    }

    public String getEnglish_min() {
        return english_min;
    }

    public void setEnglish_min(String english_min) {
        this.english_min = english_min;
    }

    public String getEnglish_avg() {
        return english_avg;
    }

    public void setEnglish_avg(String english_avg) {
        this.english_avg = english_avg;
    }

    public String getEnglish_min_school_name() {
        return english_min_school_name;
    }

    public void setEnglish_min_school_name(String english_min_school_name) {
        this.english_min_school_name = english_min_school_name;
    }

    public String getUrdu_max() {
        return urdu_max;
    }

    public void setUrdu_max(String urdu_max) {
        this.urdu_max = urdu_max;
    }

    public String getUrdu_min() {
        return urdu_min;
    }

    public void setUrdu_min(String urdu_min) {
        this.urdu_min = urdu_min;
    }

    public String getUrdu_avg() {
        return urdu_avg;
    }

    public void setUrdu_avg(String urdu_avg) {
        this.urdu_avg = urdu_avg;
    }

    public String getUrdu_max_school_name() {
        return urdu_max_school_name;
    }

    public void setUrdu_max_school_name(String urdu_max_school_name) {
        this.urdu_max_school_name = urdu_max_school_name;
    }

    public String getUrdu_min_school_name() {
        return urdu_min_school_name;
    }

    public void setUrdu_min_school_name(String urdu_min_school_name) {
        this.urdu_min_school_name = urdu_min_school_name;
    }

    public String getMath_max() {
        return math_max;
    }

    public void setMath_max(String math_max) {
        this.math_max = math_max;
    }

    public String getMath_min() {
        return math_min;
    }

    public void setMath_min(String math_min) {
        this.math_min = math_min;
    }

    public String getMath_avg() {
        return math_avg;
    }

    public void setMath_avg(String math_avg) {
        this.math_avg = math_avg;
    }

    public String getMath_max_school_name() {
        return math_max_school_name;
    }

    public void setMath_max_school_name(String math_max_school_name) {
        this.math_max_school_name = math_max_school_name;
    }

    public String getMath_min_school_name() {
        return math_min_school_name;
    }

    public void setMath_min_school_name(String math_min_school_name) {
        this.math_min_school_name = math_min_school_name;
    }

    public String getSci_max() {
        return sci_max;
    }

    public void setSci_max(String sci_max) {
        this.sci_max = sci_max;
    }

    public String getSci_min() {
        return sci_min;
    }

    public void setSci_min(String sci_min) {
        this.sci_min = sci_min;
    }

    public String getSci_avg() {
        return sci_avg;
    }

    public void setSci_avg(String sci_avg) {
        this.sci_avg = sci_avg;
    }

    public String getSci_max_school_name() {
        return sci_max_school_name;
    }

    public void setSci_max_school_name(String sci_max_school_name) {
        this.sci_max_school_name = sci_max_school_name;
    }

    public String getSci_min_school_name() {
        return sci_min_school_name;
    }

    public void setSci_min_school_name(String sci_min_school_name) {
        this.sci_min_school_name = sci_min_school_name;
    }

    public String getIsl_max() {
        return isl_max;
    }

    public void setIsl_max(String isl_max) {
        this.isl_max = isl_max;
    }

    public String getIsl_min() {
        return isl_min;
    }

    public void setIsl_min(String isl_min) {
        this.isl_min = isl_min;
    }

    public String getIsl_avg() {
        return isl_avg;
    }

    public void setIsl_avg(String isl_avg) {
        this.isl_avg = isl_avg;
    }

    public String getIsl_max_school_name() {
        return isl_max_school_name;
    }

    public void setIsl_max_school_name(String isl_max_school_name) {
        this.isl_max_school_name = isl_max_school_name;
    }

    public String getIsl_min_school_name() {
        return isl_min_school_name;
    }

    public void setIsl_min_school_name(String isl_min_school_name) {
        this.isl_min_school_name = isl_min_school_name;
    }

    public String getEthics_max() {
        return ethics_max;
    }

    public void setEthics_max(String ethics_max) {
        this.ethics_max = ethics_max;
    }

    public String getEthics_min() {
        return ethics_min;
    }

    public void setEthics_min(String ethics_min) {
        this.ethics_min = ethics_min;
    }

    public String getEthics_avg() {
        return ethics_avg;

    }

    public void setEthics_avg(String ethics_avg) {
        this.ethics_avg = ethics_avg;
    }

    public String getEthics_max_school_name() {
        return ethics_max_school_name;
    }

    public void setEthics_max_school_name(String ethics_max_school_name) {
        this.ethics_max_school_name = ethics_max_school_name;
    }

    public String getEthics_min_school_name() {
        return ethics_min_school_name;
    }

    public void setEthics_min_school_name(String ethics_min_school_name) {
        this.ethics_min_school_name = ethics_min_school_name;
    }

    /**
     * Overrides the AEOCommon accessor, so reads, even through an AEOCommon reference, return this
     * class's own class_id field.
     */
    @Override
    public String getClass_id() {
        return class_id;
    }

    /**
     * Writes only this class's class_id field; the superclass implementation is bypassed.
     */
    @Override
    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }


    public String getBest_school() {
        return best_school;
    }

    public void setBest_school(String best_school) {
        this.best_school = best_school;
    }

    /**
     * Returned as text, so a value such as 87.5 must be parsed before it can be compared with
     * worst_school_pass_percent.
     */
    public String getBest_school_pass_percent() {
        return best_school_pass_percent;
    }

    public void setBest_school_pass_percent(String best_school_pass_percent) {
        this.best_school_pass_percent = best_school_pass_percent;
    }

    public String getWorst_school() {
        return worst_school;
    }

    public void setWorst_school(String worst_school) {
        this.worst_school = worst_school;
    }

    public String getWorst_school_pass_percent() {
        return worst_school_pass_percent;
    }

    public void setWorst_school_pass_percent(String worst_school_pass_percent) {
        this.worst_school_pass_percent = worst_school_pass_percent;
    }

    /**
     * max_class is independent of class_ and class_id; setting one leaves the others unchanged.
     */
    public String getMax_class() {
        return max_class;
    }

    public void setMax_class(String max_class) {
        this.max_class = max_class;
    }
}
