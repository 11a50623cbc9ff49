/*
 * Fetches role data in the background by clearing the person info table and loading a JSON array
 * into it, then reports the result to a HandlerDataSync. A progress dialog titled for fetching
 * roles is shown on the UI thread while the worker runs. The HandlerAction returned by
 * DatabaseHelper.loadPersonInfoFromJSON is kept in a field and read in onPostExecute to choose the
 * callback, after which the dialog is dismissed.
 */
package pk.gov.valletia.msis.schooleducationresolver.asynctask;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONArray;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerDataSync;
import pk.gov.valletia.msis.schooleducationresolver.helpers.DatabaseHelper;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;

public class AsyncTaskJSONParserPersonInfo extends AsyncTask<Void, Void, Void> {


    JSONArray response;
    private HandlerDataSync handlerDataSync;
    private HandlerAction handlerAction;
    private SweetAlertDialog progressDialog;

    public AsyncTaskJSONParserPersonInfo(HandlerDataSync handlerDataSync, JSONArray result) {
        this.response = result;
        this.handlerDataSync = handlerDataSync;
    }

    public AsyncTaskJSONParserPersonInfo(HandlerDataSync handlerDataSync) {
        this.response = this.response;
        this.handlerDataSync = handlerDataSync;
    }

    /**
     * Starts the task with no parameters; an AsyncTask instance can be executed only once.
     */
    public void execute() throws Exception {
        execute((Void) null);
    }


    @Override
    protected void onPreExecute() {
        try {
            progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
            // The progress bar colour is read from app resources through the same context used to
            // build the dialog. Any failure here is caught below and only printed.
            progressDialog.getProgressHelper().setBarColor(Globals.getUsage().mContext.getResources().getColor(R.color.progressBarLoaderColor));
            progressDialog.setTitleText("Fetching Roles...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    protected Void doInBackground(Void... params) {

        // The reset runs before the load, so an exception thrown while loading happens after the
        // table was already reset. In that case handlerAction stays null.
        try {
            // reset person info table
            DatabaseHelper.resetPersonInfoDatabase();
            handlerAction = DatabaseHelper.loadPersonInfoFromJSON(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {


        // Code 3 maps to onSyncSuccessful and code 2 to onNoInternet. Every other code, or a null
        // action when loading threw, goes to onSyncError.
        if (handlerAction != null && handlerAction.handlerActionCode == 3) {
            handlerDataSync.onSyncSuccessful(true, "Synced Successfully");
        } else if (handlerAction != null && handlerAction.handlerActionCode == 2) {
            handlerDataSync.onNoInternet(false);
        } else {
            handlerDataSync.onSyncError(handlerAction);
        }

        // Dismisses only a dialog that was actually built and is still on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
