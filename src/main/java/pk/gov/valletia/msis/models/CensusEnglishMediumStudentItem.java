/*
 * One labelled row of integer counts per class, from katchi through ten, held in public fields
 * with no behaviour.
 */
package pk.gov.valletia.msis.models;

public class CensusEnglishMediumStudentItem {
    public String columnLabel;
    public int
            katchi,
            one,
            two,
            three,
            four,
            five,
            six,
            seven,
            eight,
            nine,
            ten;
}
