/*
 * Holds one tree plantation record: a local database row id, tree and tree-type ids, plantation
 * month and year, a count and a status flag.
 */
package pk.gov.valletia.msis.models;

/**
 * Model class for tree details.
 */
public class TreeDetails {

    /**
     * Compared against status. A new instance has status 0, so it does not read as deleted until
     * setStatus(DELETED_ENTRY_STATUS) is called.
     */
    public static final int DELETED_ENTRY_STATUS = 1;

    /**
     * A primitive long that stays 0 until setLocalDbId is called.
     */
    private long localDbId;
    private String treeId;
    private String treeTypeId;
    private String plantationMonth;
    private String plantationYear;
    /**
     * count is text rather than a number, and plantation month and year are text too, so callers
     * must parse them before arithmetic or date checks.
     */
    private String count;
    private int status;

    public String getTreeId() {
        return treeId;
    }

    public void setTreeId(String treeId) {
        this.treeId = treeId;
    }

    public String getTreeTypeId() {
        return treeTypeId;
    }

    public void setTreeTypeId(String treeTypeId) {
        this.treeTypeId = treeTypeId;
    }

    public String getPlantationYear() {
        return plantationYear;
    }

    public void setPlantationYear(String plantationYear) {
        this.plantationYear = plantationYear;
    }

    public String getPlantationMonth() {
        return plantationMonth;
    }

    public void setPlantationMonth(String plantationMonth) {
        this.plantationMonth = plantationMonth;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public long getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(long localDbId) {
        this.localDbId = localDbId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
