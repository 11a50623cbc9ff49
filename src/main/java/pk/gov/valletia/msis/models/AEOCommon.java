/*
 * Abstract base that adds a string id and a level to the fields CommonInfo supplies, for
 * subclasses to share.
 */
package pk.gov.valletia.msis.models;

public abstract class AEOCommon extends CommonInfo {

    /**
     * Protected, so subclasses may set id directly; level is private and reached only through its
     * accessors.
     */
    protected String id;
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
