/*
 * Holds one subject's summary figures: name, average percent, average in markaz, a rank string and
 * a year, all strings, plus an int position. PecSubjectYearWise overrides the year, avg_percent
 * and subject_rank accessors with its own fields, so that subclass's accessors never touch these
 * three fields.
 */
package pk.gov.valletia.msis.models;

public class PecSubject extends Summary {

    private String subject_name;
    private String avg_percent;
    private String avg_in_markaz;
    private int position;
    private String subject_rank;
    private String year;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getAvg_percent() {
        return avg_percent;
    }

    public void setAvg_percent(String avg_percent) {
        this.avg_percent = avg_percent;
    }

    public String getAvg_in_markaz() {
        return avg_in_markaz;
    }

    public void setAvg_in_markaz(String avg_in_markaz) {
        this.avg_in_markaz = avg_in_markaz;
    }

    /**
     * The only int field; a value of 0 cannot be told apart from one that was never set.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSubject_rank() {
        return subject_rank;
    }

    public void setSubject_rank(String subject_rank) {
        this.subject_rank = subject_rank;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
