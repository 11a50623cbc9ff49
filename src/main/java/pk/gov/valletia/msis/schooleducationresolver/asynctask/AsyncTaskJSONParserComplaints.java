/*
 * Runs a complaints sync in the background and reports the outcome to a HandlerDataSync. A
 * progress dialog is shown on the UI thread first. The stored JSON response is then handed to
 * DatabaseHelper.loadComplaints on a worker thread. The HandlerAction it returns is kept in a
 * field, and onPostExecute reads it on the UI thread to pick the callback before the dialog is
 * dismissed.
 */
package pk.gov.valletia.msis.schooleducationresolver.asynctask;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONObject;

import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerDataSync;
import pk.gov.valletia.msis.schooleducationresolver.helpers.DatabaseHelper;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;

public class AsyncTaskJSONParserComplaints extends AsyncTask<Void, Void, Void> {


    JSONObject response;
    private HandlerDataSync handlerDataSync;
    private HandlerAction handlerAction;
    private SweetAlertDialog progressDialog;

    public AsyncTaskJSONParserComplaints(HandlerDataSync handlerDataSync, JSONObject result) {
        this.response = result;
        this.handlerDataSync = handlerDataSync;
    }

    public AsyncTaskJSONParserComplaints(HandlerDataSync handlerDataSync) {
        this.response = this.response;
        this.handlerDataSync = handlerDataSync;
    }

    /**
     * Starts the task with no parameters; as with any AsyncTask, one instance can be executed only
     * once.
     */
    public void execute() throws Exception {
        execute((Void) null);
    }


    @Override
    protected void onPreExecute() {
        try {
            // A failure while building or showing the dialog is only printed, which leaves
            // progressDialog null and the sync still runs.
            progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Syncing...");
            progressDialog.setCancelable(false);
            progressDialog.showConfirmButton(false);
            progressDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    protected Void doInBackground(Void... params) {

        // Any exception from loading is only printed, so handlerAction stays null and
        // onPostExecute falls through to onSyncError with a null argument.
        try {
            handlerAction = DatabaseHelper.loadComplaints(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {


        // Code 3 leads to onSyncSuccessful and code 2 to onNoInternet; any other code, or a null
        // action, goes to onSyncError.
        if (handlerAction != null && handlerAction.handlerActionCode == 3) {
            handlerDataSync.onSyncSuccessful(true, "Synced Successfully");
        } else if (handlerAction != null && handlerAction.handlerActionCode == 2) {
            handlerDataSync.onNoInternet(false);
        } else {
            handlerDataSync.onSyncError(handlerAction);
        }

        // The null check covers a dialog that failed to build in onPreExecute.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
