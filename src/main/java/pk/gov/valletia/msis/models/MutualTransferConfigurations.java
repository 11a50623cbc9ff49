/*
 * Serializable bundle of a transfer phase number, its message and a start date kept as a string,
 * so the object can pass through Java serialization; it has no logic, and transferPhase reads 0
 * until set.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class MutualTransferConfigurations implements Serializable{
    private String phaseStartDate;
    private String transferPhaseMsg;
    private int transferPhase;

    public String getPhaseStartDate() {
        return phaseStartDate;
    }

    public void setPhaseStartDate(String phaseStartDate) {
        this.phaseStartDate = phaseStartDate;
    }

    public String getTransferPhaseMsg() {
        return transferPhaseMsg;
    }

    public void setTransferPhaseMsg(String transferPhaseMsg) {
        this.transferPhaseMsg = transferPhaseMsg;
    }

    public int getTransferPhase() {
        return transferPhase;
    }

    public void setTransferPhase(int transferPhase) {
        this.transferPhase = transferPhase;
    }
}
