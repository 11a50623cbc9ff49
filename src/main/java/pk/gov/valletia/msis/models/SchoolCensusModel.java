/*
 * Holds one school's census record as plain values: four location ids, census data and census PDF
 * data as strings, submission and update dates, a status and a cslId, together with a long local
 * id. It only stores and returns values, and nothing is validated or derived.
 */
package pk.gov.valletia.msis.models;

public class SchoolCensusModel {

    /**
     * localId is a primitive long, so a record that was never given one reports 0. Every String
     * field starts as null.
     */
    private long localId;
    private String school_id;
    private String markaz_id;
    private String tehsil_id;
    private String district_id;
    private String censusData;
    /**
     * Both dates are plain strings, and no format is enforced here.
     */
    private String dateOfSubmission;
    private String status;
    private String cslId;
    private String dateOfUpdate;
    private String censusPdfData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * getData and setData are the accessors for censusData. Their names differ from the field's,
     * so code that handles census content goes through these two methods.
     */
    public String getData() {
        return censusData;
    }

    public void setData(String data) {
        this.censusData = data;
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

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getDateOfSubmission() {
        return dateOfSubmission;
    }

    public void setDateOfSubmission(String dateOfSubmission) {
        this.dateOfSubmission = dateOfSubmission;
    }

    public String getCslId() {
        return cslId;
    }

    public void setCslId(String cslId) {
        this.cslId = cslId;
    }

    public String getDateOfUpdate() {
        return dateOfUpdate;
    }

    public void setDateOfUpdate(String dateOfUpdate) {
        this.dateOfUpdate = dateOfUpdate;
    }

    public String getCensusPdfData() {
        return censusPdfData;
    }

    public void setCensusPdfData(String censusPdfData) {
        this.censusPdfData = censusPdfData;
    }
}
