/*
 * Plain holder for one result row: a class, a year and marks for six subjects, each kept as a
 * string with no conversion, validation or persistence of its own.
 */
package pk.gov.valletia.msis.models;

public class TransferResultModel {
    /**
     * Fields have no defaults, so each getter returns null until its setter is called.
     */
    private String result_class;
    private String result_year;
    /**
     * Subject marks are kept exactly as given. Callers that total or compare marks must parse them
     * first, and must expect null or non-numeric text, since nothing here rejects it.
     */
    private String result_english;
    private String result_urdu;
    private String result_math;
    private String result_science;
    private String result_islamiat;
    private String result_ethics;

    public String getResult_class() {
        return result_class;
    }

    public void setResult_class(String result_class) {
        this.result_class = result_class;
    }

    public String getResult_year() {
        return result_year;
    }

    public void setResult_year(String result_year) {
        this.result_year = result_year;
    }

    public String getResult_english() {
        return result_english;
    }

    public void setResult_english(String result_english) {
        this.result_english = result_english;
    }

    public String getResult_urdu() {
        return result_urdu;
    }

    public void setResult_urdu(String result_urdu) {
        this.result_urdu = result_urdu;
    }

    public String getResult_math() {
        return result_math;
    }

    public void setResult_math(String result_math) {
        this.result_math = result_math;
    }

    public String getResult_science() {
        return result_science;
    }

    public void setResult_science(String result_science) {
        this.result_science = result_science;
    }

    public String getResult_islamiat() {
        return result_islamiat;
    }

    public void setResult_islamiat(String result_islamiat) {
        this.result_islamiat = result_islamiat;
    }

    public String getResult_ethics() {
        return result_ethics;
    }

    public void setResult_ethics(String result_ethics) {
        this.result_ethics = result_ethics;
    }
}
