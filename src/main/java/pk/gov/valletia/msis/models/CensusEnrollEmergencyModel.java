/*
 * Public integer counts for katchi through five, plus a separate other count.
 */
package pk.gov.valletia.msis.models;

public class CensusEnrollEmergencyModel {

    public int katchi, one, two, three, four, five, other;
}
