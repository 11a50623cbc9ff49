/*
 * Carries the same location ids, submission date and status as SchoolCensusModel, plus schoolName
 * and schoolEmisCode, but no census content or PDF data. It only stores and returns values.
 */
package pk.gov.valletia.msis.models;

public class SchoolCensusStatus {

    /**
     * The local id is named localDbId here but localId in SchoolCensusModel. As a primitive long
     * it reads 0 until it is set.
     */
    private long localDbId;
    private String school_id;
    private String markaz_id;
    private String tehsil_id;
    private String district_id;
    /**
     * dateOfSubmission and status are plain strings, and no format or allowed set of values is
     * checked.
     */
    private String dateOfSubmission;
    private String status;
    /**
     * schoolEmisCode and schoolName are held apart from school_id, so setting one never updates
     * the others.
     */
    private String schoolEmisCode;
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolEmisCode() {
        return schoolEmisCode;
    }

    public void setSchoolEmisCode(String schoolEmisCode) {
        this.schoolEmisCode = schoolEmisCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getMarkaz_id() {
        return markaz_id;
    }

    public void setMarkaz_id(String markaz_id) {
        this.markaz_id = markaz_id;
    }

    public String getTehsil_id() {
        return tehsil_id;
    }

    public void setTehsil_id(String tehsil_id) {
        this.tehsil_id = tehsil_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
    }

    public long getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(long localDbId) {
        this.localDbId = localDbId;
    }

    public String getDateOfSubmission() {
        return dateOfSubmission;
    }

    public void setDateOfSubmission(String dateOfSubmission) {
        this.dateOfSubmission = dateOfSubmission;
    }
}
