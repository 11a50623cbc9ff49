/*
 * Adds two string fields, hover and x_name, to AEOCommon, each read and written through a plain
 * getter and setter.
 */
package pk.gov.valletia.msis.models;

public class AEOSummary extends AEOCommon {

    protected String hover;
    protected String x_name;

    public String getX_name() {
        return x_name;
    }

    public void setX_name(String x_name) {
        this.x_name = x_name;
    }

    public String getHover() {
        return hover;
    }

    public void setHover(String hover) {
        this.hover = hover;
    }
}
