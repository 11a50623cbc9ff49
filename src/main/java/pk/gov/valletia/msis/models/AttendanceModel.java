/*
 * Plain mutable record of one student's attendance entry, pairing ids with display names for the
 * student, class and section, plus a date and a status. It extends nothing and checks nothing.
 */
package pk.gov.valletia.msis.models;

public class AttendanceModel {

    /**
     * Ids and their names are stored side by side, so setting one does not update the other;
     * callers keep each pair in step.
     */
    private String studentId;
    private String studentName;
    private String fatherName;
    private String classId;
    private String className;
    private String sectionId;
    private String sectionName;
    /**
     * Stored as text in whatever format the caller gives; nothing here parses or compares dates.
     */
    private String attendanceDate;
    /**
     * A free string; no set of allowed statuses is enforced here.
     */
    private String attendanceStatus;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
