/*
 * Holds an enrollment target for one class id as three strings, a minimum target and an input
 * target; they are kept as text, so any numeric check or parsing is done by whoever reads them.
 */
package pk.gov.valletia.msis.models;

public class EnrollTargetModel {
    private String classId;
    private String minTarget;
    private String inputTarget;

    public EnrollTargetModel(String classId, String minTarget, String inputTarget) {
        this.classId = classId;
        this.minTarget = minTarget;
        this.inputTarget = inputTarget;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public EnrollTargetModel(){

    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getInputTarget() {
        return inputTarget;
    }

    public void setInputTarget(String inputTarget) {
        this.inputTarget = inputTarget;
    }

    public String getMinTarget() {
        return minTarget;
    }

    public void setMinTarget(String minTarget) {
        this.minTarget = minTarget;
    }
}
