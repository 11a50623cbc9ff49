/*
 * Serializable school entry for transfers: its id, name, code, a message and a list of vacant
 * posts.
 */
package pk.gov.valletia.msis.models;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferSchoolModel implements Serializable {

    /**
     * The string fields start empty, so getters return "" until set.
     */
    private String schoolId = "";
    private String schoolName = "";
    private String schoolEmisCode = "";
    private String transferMsg = "";
    /**
     * Created with the object and has no setter; callers fill the returned list itself, so their
     * changes show up on this model. Serializing the model also writes each TransferSchoolPost,
     * which must itself be Serializable.
     */
    private ArrayList<TransferSchoolPost> vacantPostsList = new ArrayList<>();

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolEmisCode() {
        return schoolEmisCode;
    }

    public void setSchoolEmisCode(String schoolEmisCode) {
        this.schoolEmisCode = schoolEmisCode;
    }

    public String getTransferMsg() {
        return transferMsg;
    }

    public void setTransferMsg(String transferMsg) {
        this.transferMsg = transferMsg;
    }

    public ArrayList<TransferSchoolPost> getVacantPostsList() {
        return vacantPostsList;
    }
}
