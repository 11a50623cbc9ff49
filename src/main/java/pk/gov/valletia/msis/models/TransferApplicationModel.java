/*
 * Holds one transfer application as a serializable object. It carries applicant and application
 * identifiers, the mutual-transfer counterpart's details, and order and submission data as
 * strings, plus yes/no status flags and two lists: preferences and attached TransferDocument
 * objects. Both lists start empty and are handed out and replaced by reference, so a caller that
 * adds to a list returned by a getter is editing the model itself. Java serialization of an
 * instance walks those lists, so every element placed in them must be serializable as well.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferApplicationModel implements Serializable {
    private String applicantId;
    private String application_store_status;
    private String mutualPersonalNo, mutualPersonName, mutualTehsilName, mutualDistrictName, mutualSchoolName, mutualTransferStatus;
    private String transferApplicationId, transferType, transferOrderUrl, applicationSubmissionDate, transferOrderNumber;

    /**
     * Primitive flags default to false. An application whose flags were never set therefore
     * reports not wedlock, not widow, not divorced, not disabled and not deletable.
     */
    private boolean isWedlock, isWidow, isDivorced, isDisable, isDeleteAble;

    public String getApplicantId() {
        return applicantId;
    }

    public void setApplicantId(String applicantId) {
        this.applicantId = applicantId;
    }

    public String getApplication_store_status() {
        return application_store_status;
    }

    public void setApplication_store_status(String application_store_status) {
        this.application_store_status = application_store_status;
    }

    /**
     * Initialized to an empty list so getTransferPreferences returns a usable list before any
     * setter call. setTransferPreferences stores the caller's list itself, and passing null makes
     * the getter return null from then on.
     */
    private ArrayList<TransferPrefModel> transferPreferences = new ArrayList<>();
    /**
     * Follows the same rule as the preference list: it starts empty, and the setter swaps in the
     * given reference without copying it.
     */
    private ArrayList<TransferDocument> transferDocuments = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding or removing entries here changes what is
     * serialized with the model.
     */
    public ArrayList<TransferPrefModel> getTransferPreferences() {
        return transferPreferences;
    }

    public void setTransferPreferences(ArrayList<TransferPrefModel> transferPreferences) {
        this.transferPreferences = transferPreferences;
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

    public boolean isDisable() {
        return isDisable;
    }

    public void setDisable(boolean disable) {
        isDisable = disable;
    }

    /**
     * Returns the live document list, so changes made through it are carried when the application
     * is serialized.
     */
    public ArrayList<TransferDocument> getTransferDocuments() {
        return transferDocuments;
    }

    public void setTransferDocuments(ArrayList<TransferDocument> transferDocuments) {
        this.transferDocuments = transferDocuments;
    }

    public String getMutualPersonalNo() {
        return mutualPersonalNo;
    }

    public void setMutualPersonalNo(String mutualPersonalNo) {
        this.mutualPersonalNo = mutualPersonalNo;
    }

    public String getMutualPersonName() {
        return mutualPersonName;
    }

    public void setMutualPersonName(String mutualPersonName) {
        this.mutualPersonName = mutualPersonName;
    }

    public String getMutualTehsilName() {
        return mutualTehsilName;
    }

    public void setMutualTehsilName(String mutualTehsilName) {
        this.mutualTehsilName = mutualTehsilName;
    }

    public String getMutualSchoolName() {
        return mutualSchoolName;
    }

    public void setMutualSchoolName(String mutualSchoolName) {
        this.mutualSchoolName = mutualSchoolName;
    }

    public String getMutualTransferStatus() {
        return mutualTransferStatus;
    }

    public void setMutualTransferStatus(String mutualTransferStatus) {
        this.mutualTransferStatus = mutualTransferStatus;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getMutualDistrictName() {
        return mutualDistrictName;
    }

    public void setMutualDistrictName(String mutualDistrictName) {
        this.mutualDistrictName = mutualDistrictName;
    }

    public String getTransferApplicationId() {
        return transferApplicationId;
    }

    public void setTransferApplicationId(String transferApplicationId) {
        this.transferApplicationId = transferApplicationId;
    }

    public String getTransferOrderUrl() {
        return transferOrderUrl;
    }

    public void setTransferOrderUrl(String transferOrderUrl) {
        this.transferOrderUrl = transferOrderUrl;
    }

    public String getTransferOrderNumber() {
        return transferOrderNumber;
    }

    public void setTransferOrderNumber(String transferOrderNumber) {
        this.transferOrderNumber = transferOrderNumber;
    }

    public String getApplicationSubmissionDate() {
        return applicationSubmissionDate;
    }

    public void setApplicationSubmissionDate(String applicationSubmissionDate) {
        this.applicationSubmissionDate = applicationSubmissionDate;
    }

    /**
     * Only stored here: nothing in the class derives it from other fields. It holds whatever the
     * last setDeleteAble call gave, or false if there was none.
     */
    public boolean isDeleteAble() {
        return isDeleteAble;
    }

    public void setDeleteAble(boolean deleteAble) {
        isDeleteAble = deleteAble;
    }
}
