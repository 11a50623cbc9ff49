/*
 * Plain data holder for one teacher row: id, name, verification status, designation, subject and
 * level, all strings, on top of CommonInfo.
 */
package pk.gov.valletia.msis.models;

public class AEOTeacher extends CommonInfo {

    private String teacher_id;
    private String teacher_name;
    /**
     * Held as free text; this class checks no set of allowed values.
     */
    private String verification_status;
    private String designation;
    private String subject;
    /**
     * A separate field with its own accessors, since this class extends CommonInfo directly rather
     * than AEOCommon.
     */
    private String level;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getVerification_status() {
        return verification_status;
    }

    public void setVerification_status(String verification_status) {
        this.verification_status = verification_status;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
