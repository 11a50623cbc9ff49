/*
 * Adds two counts to a spinner entry for a school post: how many have applied and how many
 * teachers are required, both held as strings. Java serialization includes the inherited
 * SpinnerItem fields only when SpinnerItem is itself serializable.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class TransferSchoolPost extends SpinnerItem implements Serializable {
    private String appliedCount;
    private String requiredTeachersCount;

    public String getAppliedCount() {
        return appliedCount;
    }

    public void setAppliedCount(String appliedCount) {
        this.appliedCount = appliedCount;
    }

    public String getRequiredTeachersCount() {
        return requiredTeachersCount;
    }

    public void setRequiredTeachersCount(String requiredTeachersCount) {
        this.requiredTeachersCount = requiredTeachersCount;
    }
}
