/*
 * Flat record for a receipt or an expense with public fields, plus two methods that copy its
 * fields into an NsbReceipt or an NsbExpense.
 */
package pk.gov.valletia.msis.models;

public class NsbCommonDataModel {

    public static final int TYPE_RECEIPT = 1;
    public static final int TYPE_EXPENSE = 2;
    public static final int DELETED_STATUS = 1;

    public String date;
    public String description;
    public long localDbId;
    public String amount;
    public int dataType;
    public String serverId;
    public int status;
    public String transferType;
    public String chequeType;


    /**
     * Copies only serverId, localDbId, status and amount; date, description, dataType and the
     * transfer and cheque types are not carried over.
     */
    public NsbReceipt getNsbReceipt(){
        NsbReceipt nsbReceipt=new NsbReceipt();
        nsbReceipt.setServerId(this.serverId);
        nsbReceipt.setLocalDbId(this.localDbId);
        nsbReceipt.setStatus(this.status);
        nsbReceipt.setAmount(this.amount);

        return nsbReceipt;
    }

    /**
     * Copies the same four fields plus transferType and chequeType; date, description and dataType
     * are left out.
     */
    public NsbExpense getNsbExpense(){
        NsbExpense nsbExpense=new NsbExpense();
        nsbExpense.setServerId(this.serverId);
        nsbExpense.setLocalDbId(this.localDbId);
        nsbExpense.setStatus(this.status);
        nsbExpense.setAmount(this.amount);
        nsbExpense.setTransferType(this.transferType);
        nsbExpense.setChequeType(this.chequeType);

        return nsbExpense;
    }
}
