/*
 * Extends a spinner entry with an image URL and an Urdu display name for a tree type, both plain
 * strings with no defaults.
 */
package pk.gov.valletia.msis.models;

public class TreeType extends SpinnerItem {
    private String imageUrl;
    private String urduName;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrduName() {
        return urduName;
    }

    public void setUrduName(String urduName) {
        this.urduName = urduName;
    }
}
