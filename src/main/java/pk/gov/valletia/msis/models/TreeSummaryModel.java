/*
 * Pairs a TreeType with an int count; type is null and count is 0 until set.
 */
package pk.gov.valletia.msis.models;

public class TreeSummaryModel {

    private TreeType type;
    private int count;

    public TreeType getType() {
        return type;
    }

    public void setType(TreeType type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
