/*
 * Provides the shared base for summary list screens: a progress dialog in a static field shared by
 * every instance, a background fetch started on each resume, and a RecyclerView adapter built or
 * refreshed from overridable hooks. On resume, FetchDataTask runs populateScreenData off the UI
 * thread, then on the UI thread dismisses the dialog and calls the onPostExecute hook.
 * updateSummaryAdapter builds the header, binds the adapter and then calls toggleViews, in that
 * order.
 */
package pk.gov.valletia.msis.views.common_screens;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.widgets.BaseListAdapter;

public class BaseSummaryFragment extends Fragment implements View.OnClickListener, IClickListener {

    public static final int REQUEST_CODE_SUMMARY = 4445;
    public static final int RESULT_STUDENT_ENROLLED = 4444;
    protected TextView textViewSchool, tv_screen_name;
    protected EditText editTextSchoolLable;
    protected LinearLayout linearLayoutMain, linearLayoutClass, ll_header;

    protected int fragmentPositionCurrent = 0, class_number, class_section_id = 0;
    protected BaseListAdapter baseAdapter;

    protected Constants.ScreenType screenType;
    protected RecyclerView listViewStudents;

    /**
     * Static, so one dialog reference is shared by every instance of this class and its
     * subclasses; showing, changing or dismissing it from one fragment affects what the others
     * see.
     */
    protected static SweetAlertDialog dialog;
    protected String class_id;
    protected LinearLayout.LayoutParams[] params;
    /**
     * Set to true on creation and again after each fetch completes.
     */
    protected boolean refreshData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        refreshData = true;
        super.onCreate(savedInstanceState);
    }

    public Constants.ScreenType getScreenType() {
        // Returns ENROLLMENT whatever the screenType field holds.
        return Constants.ScreenType.ENROLLMENT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The showProgress flag is ignored, so every resume starts a new FetchDataTask.
        refreshData(false);
    }

    protected void showProgressDialog(String message) {
        // Replaces the shared reference without dismissing any dialog it held before; the dialog
        // cannot be cancelled and has no confirm button.
        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(message);
        dialog.setContentText(getActivity().getString(R.string.please_wait));
        dialog.showConfirmButton(false);
        dialog.show();
    }

    protected void hideProgressDialog() {
        if(dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes later change and dismiss calls no-ops until a new
            // dialog is shown or set.
            dialog = null;
        }
    }

    protected void hideProgressDialogWithAnimation() {
        if(dialog != null) {
            dialog.dismissWithAnimation();
            dialog = null;
        }
    }

    protected void changeAlertTypeWithMessage(int alertType, String message) {
        if(dialog != null) {
            dialog.changeAlertType(alertType);
            dialog.setContentText(message);
        }
    }

    protected void changeDialogTitle(String message) {
        if(dialog != null) {
            dialog.setTitleText(message);
        }
    }

    /**
     * Installs a caller-built dialog so the hide, change and fetch-task methods act on it.
     */
    protected void setDialog(SweetAlertDialog newDialog) {
        Log.d("AlertDebug", "New Alert set");
        dialog = newDialog;
    }

    public void showProgressDialog(String title, String message) {

        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(title);
        dialog.showConfirmButton(false);
        dialog.setContentText(message);
        dialog.show();

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public String getEmptyText() {
        return "";
    }

    public BaseListAdapter getAdapter() {
        // Passes this fragment as the item click listener, so row taps reach onItemClick.
        return new BaseListAdapter(getActivity(), generateLinearParamsRows(), getPopulatedData(), screenType, this);
    }

    public ArrayList<Object> getPopulatedData(){
        return null;
    }


    /**
     * Rows come from getPopulatedData() in both branches. On the first call the adapter is
     * created; later calls reuse it and rebind the listener, screen type and data.
     */
    protected void initializeAdapter(ArrayList<Object> arrayList) {

        if (baseAdapter == null) {
            baseAdapter = getAdapter();
        }
        else {
            baseAdapter.setOnItemClickListener(this);
            baseAdapter.setScreenType(screenType);
            baseAdapter.updateData(getPopulatedData());
        }
        listViewStudents.setAdapter(baseAdapter);
        baseAdapter.notifyDataSetChanged();
    }


    protected void updateSummaryAdapter(ArrayList<Object> arrayList) {
        // The header is rebuilt before the adapter so both use the current column layout.
        generateHeader();

        if (arrayList == null) arrayList = new ArrayList<>();

        // Recreates the list widget lazily if it was never bound.
        if (listViewStudents == null) initializeWidget();
        initializeAdapter(arrayList);

        // Runs last because subclasses read the adapter's item count here.
        toggleViews();

    }

    public boolean isFormChanged() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(int position) {

    }

    public void refreshData() {
        new FetchDataTask().execute();
    }

    public void refreshData(boolean showProgress) {
        refreshData();
    }

    public void updateAttendanceLabelArea() {

    }

    public void onPostExecute() {

    }

    public void toggleViews() {

    }

    protected void generateBody() {

    }

    public void generateHeader() {

    }

    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        return null;
    }

    protected void populateScreenData() {
    }

    public String[] getHeaders() {
        return null;
    }

    public String getScreenLabel() {
        return "";
    }

    public void initializeWidget() {
    }

    private class FetchDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (dialog != null) {
                // Only retitles a dialog that is already showing; no dialog is created here.
                dialog.setTitleText(getActivity().getString(R.string.loading_data));
                dialog.setContentText(getActivity().getString(R.string.please_wait));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Runs on a background thread, so populateScreenData must not touch views.
                populateScreenData();
            } catch (Exception ex) {
                // Exceptions are logged and swallowed, so onPostExecute still runs and dismisses
                // the dialog. Inside this inner class getClass() names FetchDataTask, not the
                // fragment.
                Log.e("Exception", getClass().getName() + ":- " + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses and clears the shared reference, like hideProgressDialog.
            dismissDialog();
            // Hook for subclasses, called on the UI thread after the dialog is gone.
            BaseSummaryFragment.this.onPostExecute();
            refreshData = true;
        }
    }
}
