/*
 * One labelled row holding integer counts for the eleventh and twelth columns.
 */
package pk.gov.valletia.msis.models;

public class CensusInterItem {
    public String columnLabel;
    public int twelth, eleventh;
}
