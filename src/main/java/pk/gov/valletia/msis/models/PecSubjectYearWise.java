/*
 * Year-wise variant of PecSubject whose own year, avg_percent and subject_rank fields hide the
 * parent's. The overridden accessors use only these fields, so a new instance reports avg_percent
 * "0" and an empty rank rather than null, while year stays null.
 */
package pk.gov.valletia.msis.models;

public class PecSubjectYearWise extends PecSubject {
    private String year;
    private String avg_percent = "0";
    private String subject_rank = "";

    @Override
    public String getYear() {
        return year;
    }

    @Override
    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public String getAvg_percent() {
        return avg_percent;
    }

    @Override
    public void setAvg_percent(String avg_percent) {
        this.avg_percent = avg_percent;
    }

    @Override
    public String getSubject_rank() {
        return subject_rank;
    }

    @Override
    public void setSubject_rank(String subject_rank) {
        this.subject_rank = subject_rank;
    }
}
