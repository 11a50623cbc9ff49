/*
 * Mutable record of one expense entry that carries a local database id and may also carry a server
 * id. Amounts, dates and payment details are all strings, and an int status records the entry's
 * state.
 */
package pk.gov.valletia.msis.models;

public class NsbExpense {

    /**
     * A long, so it is 0 until a local row id is set.
     */
    private long localDbId;
    /**
     * Independent of localDbId and null until set, so an entry can hold a local id without a
     * server one.
     */
    private String serverId;
    /**
     * Held as text, so no arithmetic or rounding happens here; callers parse it when they need a
     * number.
     */
    private String amount;
    private String date;
    private String voucherNumber;
    private String description;
    private String transferType;
    /**
     * Cheque fields are independent strings; nothing here ties them to transferType or clears them
     * when it changes.
     */
    private String chequeType;
    private String chequeNumber;
    private String category;
    private String subCategory;
    /**
     * An int that is 0 until set; the meaning of each value is decided by the code that sets it.
     */
    private int status;

    public long getLocalDbId() {
        return localDbId;
    }

    public void setLocalDbId(long localDbId) {
        this.localDbId = localDbId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(String voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getChequeType() {
        return chequeType;
    }

    public void setChequeType(String chequeType) {
        this.chequeType = chequeType;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
