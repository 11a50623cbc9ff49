/*
 * Id and name of one tehsil, plus the districtId of the district it belongs to; all three are
 * strings.
 */
package pk.gov.valletia.msis.models;

public class Tehsil {

    private String tehsilId;
    /**
     * Links the tehsil to a district by that district's id; nothing here checks that such a
     * district exists.
     */
    private String districtId;
    private String name;

    public String getTehsilId() {
        return tehsilId;
    }

    public void setTehsilId(String tehsilId) {
        this.tehsilId = tehsilId;
    }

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
