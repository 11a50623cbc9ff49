package pk.gov.valletia.msis.models;

/**
 * One entry of a multi-select list: the wrapped object, its id and whether it is ticked. The text
 * shown is the object's own toString().
 */
public class ItemMultiSelect {

    private Object object;
    private String objectID;
    private boolean selected;

    public ItemMultiSelect(Object object, String objectID, boolean selected) {
        this.object = object;
        this.objectID = objectID;
        this.selected = selected;
    }

    public Object getObject() {
        return object;
    }

    public String getObjectID() {
        return objectID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleSelection() {
        selected = !selected;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
