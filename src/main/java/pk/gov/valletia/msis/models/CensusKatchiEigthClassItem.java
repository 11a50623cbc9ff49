/*
 * One labelled row of counts for katchi through eight.
 */
package pk.gov.valletia.msis.models;

public class CensusKatchiEigthClassItem {
    public String columnLabel;
    public int katchi, one, two, three, four, five, six, seven, eight;

    /**
     * Sums all nine class counts; for example, 2 in each gives 18.
     */
    public int getTotal() {
        return (katchi + one + two + three + four + five + six + seven + eight);
    }
}
