/*
 * Mutable record of one receipt: local database id, optional server id, amount, date, voucher,
 * description and int status. It has the same shape as NsbExpense without the payment fields.
 */
package pk.gov.valletia.msis.models;

public class NsbReceipt {

    /**
     * 0 until the local row id is set.
     */
    private long localDbId;
    private String serverId;
    /**
     * Text, not a number; callers parse it themselves.
     */
    private String amount;
    private String date;
    private String voucher;
    private String description;
    /**
     * An int state code, 0 until set; its meanings belong to the code that sets it.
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

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
