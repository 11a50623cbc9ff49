/*
 * Serializable record of one transfer preference: district, tehsil, school and post ids, the
 * school and post names, and a status. Instances can be written out whole with Java serialization.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class TransferPrefModel implements Serializable {

    /**
     * Every field starts as an empty string, so getters return "" rather than null until set; a
     * setter given null still stores null.
     */
    private String districtId = "";
    private String tehsilId = "";
    private String schoolId = "";
    private String postId = "";
    private String schoolName = "";
    private String postName = "";
    /**
     * Free text; no status values are checked here.
     */
    private String status = "";

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getTehsilId() {
        return tehsilId;
    }

    public void setTehsilId(String tehsilId) {
        this.tehsilId = tehsilId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
