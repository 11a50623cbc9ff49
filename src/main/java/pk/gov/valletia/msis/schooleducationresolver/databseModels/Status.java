/*
 * Persists a status id and label with a flag, used as a filter toggle, that defaults to true.
 */
package pk.gov.valletia.msis.schooleducationresolver.databseModels;

import com.orm.SugarRecord;

public class Status extends SugarRecord {

    public int statusID;
    public String status;
    public boolean filterStatus = true;

    public Status() {
        setEmptyValues();
    }

    /**
     * filterStatus keeps its field initializer value of true here.
     */
    public Status(int statusID, String status) {
        this.statusID = statusID;
        this.status = status;
    }

    public Status(int statusID, String status, boolean filterStatus) {
        this.statusID = statusID;
        this.status = status;
        this.filterStatus = filterStatus;
    }

    public void setEmptyValues() {
        statusID = -1;
        status = "";
        filterStatus = true;
    }
}
