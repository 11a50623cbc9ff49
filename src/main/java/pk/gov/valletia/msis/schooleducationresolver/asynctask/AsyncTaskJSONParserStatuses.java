/*
 * Syncs complaint statuses in the background: it takes the "data" object from the stored response,
 * resets the statuses table and loads the new entries through DatabaseHelper. A progress dialog is
 * shown on the UI thread before the work starts. The resulting HandlerAction, kept in a field,
 * decides in onPostExecute which HandlerDataSync callback fires, and the dialog is then dismissed.
 */
package pk.gov.valletia.msis.schooleducationresolver.asynctask;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONObject;

import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerDataSync;
import pk.gov.valletia.msis.schooleducationresolver.helpers.DatabaseHelper;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;

public class AsyncTaskJSONParserStatuses extends AsyncTask<Void, Void, Void> {


    JSONObject response;
    private HandlerDataSync handlerDataSync;
    private HandlerAction handlerAction;
    private SweetAlertDialog progressDialog;

    public AsyncTaskJSONParserStatuses(HandlerDataSync handlerDataSync, JSONObject result) {
        this.response = result;
        this.handlerDataSync = handlerDataSync;
    }

    public AsyncTaskJSONParserStatuses(HandlerDataSync handlerDataSync) {
        this.response = this.response;
        this.handlerDataSync = handlerDataSync;
    }

    /**
     * Starts the task with no parameters; each instance can run only once.
     */
    public void execute() throws Exception {
        execute((Void) null);
    }


    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Syncing...");
            progressDialog.showConfirmButton(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            // The "data" object is read before the reset, so a response without that key throws
            // here and the statuses table is left untouched. handlerAction then stays null, which
            // leads to onSyncError.
            JSONObject data = response.getJSONObject("data");
            // reset statuses table
            DatabaseHelper.resetStatusDatabase();
            handlerAction = DatabaseHelper.loadStatusFromJSON(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {


        // Code 3 gives onSyncSuccessful and code 2 gives onNoInternet; any other code, or null
        // after an exception, gives onSyncError.
        if (handlerAction != null && handlerAction.handlerActionCode == 3) {
            handlerDataSync.onSyncSuccessful(true, "Synced Successfully");
        } else if (handlerAction != null && handlerAction.handlerActionCode == 2) {
            handlerDataSync.onNoInternet(false);
        } else {
            handlerDataSync.onSyncError(handlerAction);
        }

        // Guards against a dialog that failed to build in onPreExecute or is already gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
