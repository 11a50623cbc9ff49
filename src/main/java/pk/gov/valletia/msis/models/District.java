/*
 * Id and name of one district as strings; unlike Country, it does not extend CommonInfo.
 */
package pk.gov.valletia.msis.models;

public class District {

    private String districtId;
    private String name;

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
