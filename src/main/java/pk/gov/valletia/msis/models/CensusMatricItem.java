/*
 * One labelled row holding integer counts for the ninth and tenth columns.
 */
package pk.gov.valletia.msis.models;

public class CensusMatricItem {

    public String columnLabel;
    public int ninth, tenth;

}
