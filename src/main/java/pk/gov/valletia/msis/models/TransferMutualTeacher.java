/*
 * Candidate teacher for a mutual transfer: id, name, personal number, an eligibility flag and an
 * accompanying message string.
 */
package pk.gov.valletia.msis.models;

public class TransferMutualTeacher {

    /**
     * Write-only: there is a setter but no getter, so nothing outside can read the id back.
     */
    private String teacherId;
    private String teacherName;
    private String personalNumber;
    /**
     * False until set, so an entry nobody marked counts as ineligible.
     */
    private boolean eligible;
    private String ineligibleMsg;

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public String getIneligibleMsg() {
        return ineligibleMsg;
    }

    public void setIneligibleMsg(String ineligibleMsg) {
        this.ineligibleMsg = ineligibleMsg;
    }
}
