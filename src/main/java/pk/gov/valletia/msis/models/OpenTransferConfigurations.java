/*
 * Serializable settings object with five boolean flags, a multiple-district flag and five message
 * strings, plus the phase number, phase message and start date also found in
 * MutualTransferConfigurations. Neither class extends the other, so values move between them only
 * by explicit copying. Nothing here links a flag to its message or checks any value; booleans
 * start false, strings null and transferPhase 0.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;

public class OpenTransferConfigurations implements Serializable{

    /**
     * Flags keep the is prefix in the field name while setters drop it, so setOpenMerit(true) is
     * what makes isOpenMerit() return true.
     */
    private boolean isOpenMerit;
    private boolean isWedlock;
    private boolean isWidow;
    private boolean isDivorced;
    private boolean isDisable;
    /**
     * No is prefix here, so the accessors are the plain bean pair isAllowMultipleDistricts and
     * setAllowMultipleDistricts.
     */
    private boolean allowMultipleDistricts;
    private String wedlockMsg;
    private String divorceMsg;
    private String widowMsg;
    private String openMeritMsg;
    private String disabilityMsg;
    private String transferPhaseMsg;
    private int transferPhase;
    /**
     * Kept as a string; any date parsing or comparison happens outside this class.
     */
    private String phaseStartDate;

    public boolean isOpenMerit() {
        return isOpenMerit;
    }

    public void setOpenMerit(boolean openMerit) {
        isOpenMerit = openMerit;
    }

    public boolean isWedlock() {
        return isWedlock;
    }

    public void setWedlock(boolean wedlock) {
        isWedlock = wedlock;
    }

    public boolean isWidow() {
        return isWidow;
    }

    public void setWidow(boolean widow) {
        isWidow = widow;
    }

    public boolean isDivorced() {
        return isDivorced;
    }

    public void setDivorced(boolean divorced) {
        isDivorced = divorced;
    }

    public String getWedlockMsg() {
        return wedlockMsg;
    }

    public void setWedlockMsg(String wedlockMsg) {
        this.wedlockMsg = wedlockMsg;
    }

    public String getDivorceMsg() {
        return divorceMsg;
    }

    public void setDivorceMsg(String divorceMsg) {
        this.divorceMsg = divorceMsg;
    }

    public String getWidowMsg() {
        return widowMsg;
    }

    public void setWidowMsg(String widowMsg) {
        this.widowMsg = widowMsg;
    }

    public String getOpenMeritMsg() {
        return openMeritMsg;
    }

    public void setOpenMeritMsg(String openMeritMsg) {
        this.openMeritMsg = openMeritMsg;
    }

    /**
     * Named isDisable and sits next to disabilityMsg by name only; the matching setter is
     * setDisable.
     */
    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    public String getDisabilityMsg() {
        return disabilityMsg;
    }

    public void setDisabilityMsg(String disabilityMsg) {
        this.disabilityMsg = disabilityMsg;
    }

    public int getTransferPhase() {
        return transferPhase;
    }

    public void setTransferPhase(int transferPhase) {
        this.transferPhase = transferPhase;
    }

    public String getTransferPhaseMsg() {
        return transferPhaseMsg;
    }

    public void setTransferPhaseMsg(String transferPhaseMsg) {
        this.transferPhaseMsg = transferPhaseMsg;
    }

    public boolean isAllowMultipleDistricts() {
        return allowMultipleDistricts;
    }

    public void setAllowMultipleDistricts(boolean allowMultipleDistricts) {
        this.allowMultipleDistricts = allowMultipleDistricts;
    }

    public String getPhaseStartDate() {
        return phaseStartDate;
    }

    public void setPhaseStartDate(String phaseStartDate) {
        this.phaseStartDate = phaseStartDate;
    }
}
