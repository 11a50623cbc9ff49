/*
 * Holds one lr record with marks for math, urdu and english, its month and year, and a separate
 * long localDbId; all record values are strings, so arithmetic on marks needs parsing first.
 */
package pk.gov.valletia.msis.models;

public class LNDResult extends CommonInfo {

    private String lr_id;
    private String lr_name;
    private String math;
    private String urdu;
    private String english;
    private String lr_month;
    private String lr_year;
    /**
     * Kept apart from lr_id; this long reads 0 until setLocalDbId is called.
     */
    private long localDbId;

    public long getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(long localDbId) {
        this.localDbId = localDbId;
    }

    public String getLr_year() {
        return lr_year;
    }

    public void setLr_year(String lr_year) {
        this.lr_year = lr_year;
    }

    public String getLr_month() {
        return lr_month;
    }

    public void setLr_month(String lr_month) {
        this.lr_month = lr_month;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getUrdu() {
        return urdu;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public String getMath() {
        return math;
    }

    public void setMath(String math) {
        this.math = math;
    }

    public String getLr_name() {
        return lr_name;
    }

    public void setLr_name(String lr_name) {
        this.lr_name = lr_name;
    }

    public String getLr_id() {
        return lr_id;
    }

    public void setLr_id(String lr_id) {
        this.lr_id = lr_id;
    }


}
