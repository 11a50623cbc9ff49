/*
 * Represents one choice in a selectable list: an id and a display name, plus optional pk,
 * foreign-key and facility fields. toString returns the name, so anything that renders the item
 * through toString shows item_name. Equality compares the id and the name, while hashing uses the
 * id alone.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class SpinnerItem implements Serializable {

    private int pk_id;
    private String item_id;
    private String item_name;
    private String fk_id;
    private String facilityType;
    private int facility_type_code;

    /**
     * This constructor calls reset, so pk_id is -1 and the three string ids are empty. The
     * two-argument constructor skips reset, leaving pk_id at 0 and fk_id null. facilityType stays
     * null and facility_type_code stays 0 in both.
     */
    public SpinnerItem() {
        reset();
    }

    public SpinnerItem(String item_id, String item_name) {
        this.item_id = item_id;
        this.item_name = item_name;
    }

    public void reset() {
        this.pk_id = -1;
        this.item_id = "";
        this.item_name = "";
        this.fk_id = "";
    }

    @Override
    public String toString() {
        return this.item_name;
    }

    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }


    public String getFk_id() {
        return fk_id;
    }

    public void setFk_id(String fk_id) {
        this.fk_id = fk_id;
    }

    public String getFacilityType() {
        return facilityType;
    }

    public void setFacilityType(String facilityType) {
        this.facilityType = facilityType;
    }

    public int getFacility_type_code() {
        return facility_type_code;
    }

    public void setFacility_type_code(int facility_type_id) {
        this.facility_type_code = facility_type_id;
    }

    /**
     * Returns the same value as getItem_id.
     */
    public String getID() {
        return this.item_id;
    }

    /**
     * For example, an item with id "3" and name "A" equals another with id "3" and name "A". It
     * does not equal one with id "3" and name "B", even though both have the same hash. The other
     * item's id and name must be non-null, because equals is called on them.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }

        if (obj != null && obj instanceof SpinnerItem) {

            SpinnerItem spinnerItem = (SpinnerItem) obj;

            if (spinnerItem.getItem_id().equals(this.getItem_id())
                    && spinnerItem.getItem_name().equals(this.getItem_name()) ) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Hashes item_id as a string, which is consistent with equals(); a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.item_id == null ? 0 : this.item_id.hashCode();
    }


}
