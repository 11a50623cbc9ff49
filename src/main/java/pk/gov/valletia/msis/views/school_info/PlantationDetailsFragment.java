/*
 * Lists a school's tree plantation entries in a four-column table (type, date, count, action) and
 * lets the user delete one. populateScreenData copies the rows from DbHelper into
 * arr_entries_list, which getAdapter and getPopulatedData hand to PlantationDetailsAdapter; the
 * adapter reports row taps back through onItemClick. A confirmed delete goes through
 * processDelete, which either queues the request offline or posts it to the server. In the offline
 * case, and on a successful server reply, doLocalChangesOnDelete drops the row from the adapter
 * and the list and rewrites the entry in the database.
 */
package pk.gov.valletia.msis.views.school_info;

import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.TreeDetails;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.PlantationDetailsAdapter;

public class PlantationDetailsFragment extends ThreeColumnFragment implements IAcceptReject{
    /**
     * Rows shown by the table, filled from the database by populateScreenData; the same list is
     * passed to the adapter, returned by getPopulatedData and indexed by click positions.
     */
    ArrayList<Object> arr_entries_list = new ArrayList<>();

    @Override
    protected void generateBody() {
        // The base body is built first so the class row and school label exist before they are
        // hidden below.
        super.generateBody();
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }


    @Override
    public void populateScreenData() {
        // Cleared before refilling so a repeated call replaces the rows instead of appending
        // duplicates.
        arr_entries_list.clear();
        arr_entries_list.addAll(DbHelper.getInstance().getPlantationDetails());
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Column sizes come from generateLinearParamsRows, and this fragment is passed as the
        // IAcceptReject listener so taps on a row arrive in onItemClick.
        PlantationDetailsAdapter plantationDetailsAdapter = new PlantationDetailsAdapter(getActivity(), generateLinearParamsRows(),arr_entries_list,PlantationDetailsFragment.this);
        return plantationDetailsAdapter;
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_entries_list;
    }

    @Override
    public String[] getHeaders() {
        // The order here must match the column widths in generateLinearParamsRows: index 0 is the
        // type column and index 3 the action column.
        int headerIndex = 0;
        String[] headerColumns = new String[4];
        headerColumns[headerIndex++] = "Type";
        headerColumns[headerIndex++] = "Plantation Date";
        headerColumns[headerIndex++] = "Count";
        headerColumns[headerIndex++] = "Action";
        return headerColumns;
    }


    @Override
    public void updateAttendanceLabelArea() {
        // Hides the screen title, enroll and submit controls that the base label area provides;
        // the title text is also emptied, matching the empty getScreenLabel.
        super.updateAttendanceLabelArea();
        tv_screen_name.setVisibility(View.GONE);
        tv_screen_name.setText("");
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public String getScreenLabel() {
        return "";
    }


    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are fractions of the screen width summing to 0.99, and every cell is 0.1 of the
        // width tall; on a 1000 px wide screen the columns are 210, 460, 180 and 140 px wide and
        // 100 px high. The int cast truncates, so 0.21 of 719 px gives 150.
        int adapterSize =4;
        LinearLayout.LayoutParams[] linearLayoutParamsRow = new LinearLayout.LayoutParams[adapterSize];
        linearLayoutParamsRow[0] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.21), (int)(MainContainer.mScreenWidth*0.1));
        linearLayoutParamsRow[1] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.46), (int)(MainContainer.mScreenWidth*0.1));
        linearLayoutParamsRow[2] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.18), (int)(MainContainer.mScreenWidth*0.1));
        linearLayoutParamsRow[3] = new LinearLayout.LayoutParams((int)(MainContainer.mScreenWidth*0.14), (int)(MainContainer.mScreenWidth*0.1));

        // Starts at 1 so only the columns after the first get a 2 px left gap.
        for (int i = 1; i < linearLayoutParamsRow.length; i++) {
            linearLayoutParamsRow[i].setMargins(2, 0, 0, 0);
        }
        return linearLayoutParamsRow;
    }

    @Override
    public void onItemClick(int position, View view) {
        // Runs only when the user confirms; the position is checked against the list again because
        // the list may have shrunk between the tap and the confirmation, and an out-of-range
        // position does nothing.
        SweetAlertDialog.OnSweetClickListener btnConfirmClick = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if(position<arr_entries_list.size()){
                    TreeDetails item = (TreeDetails) arr_entries_list.get(position);
                    processDelete(position,item);
                }
            }
        };

        SweetAlertDialog.OnSweetClickListener btnCancelClick = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(getActivity(), "Do you really want to delete this entry?",
                getString(R.string.confirm), getString(R.string.yes),
                btnConfirmClick, getString(R.string.dialog_cancel),
                btnCancelClick, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Shows a message with a single OK button and no click listeners, so it only informs the user.
     */
    private void showNeutralDialog(String title, String message, int dialogType) {
        AppUtil.showDialog(getActivity(), message,
                title, getString(R.string.dialog_ok),
                null, null, null,
                dialogType);
    }

    private void processDelete(int position,TreeDetails item) {
        HashMap<String, String> deleteReqParams = getDeleteReqParams(item);
        //Save request to offline if not connected or the tree has no id
        if (!Connectivity.isConnected(getContext()) || AppUtil.getValue(item.getTreeId()).isEmpty()) {
            AppUtil.saveToOffline(getActivity(), Constants.delete_tree_plantation, deleteReqParams,
                    "Your request for delete has been saved. Please sync when connected with internet.",
                    "Saved", (int)item.getLocalDbId(), false);

            //Do all the local db changes as well
            doLocalChangesOnDelete(position,item);
        } else {
            makeDeleteTreeAPICallToServer(deleteReqParams,position,item);
        }
    }

    private void doLocalChangesOnDelete(int position,TreeDetails item) {
        // The adapter and arr_entries_list are each trimmed only when the position is still inside
        // them, so a stale position leaves that collection untouched instead of throwing.
        if (position < baseAdapter.getItemCount()){
            baseAdapter.removeItem(position);
            baseAdapter.notifyDataSetChanged();
        }

        if (position < arr_entries_list.size()){
            arr_entries_list.remove(position);
        }

        // The entry is not removed from the database; it is written back with status 1 through
        // updatePlantationEntry.
        item.setStatus(1);
        DbHelper.getInstance().updatePlantationEntry(item);
    }

    private HashMap<String, String> getDeleteReqParams(TreeDetails item) {
        // Location ids come from integer preferences, default to 0 when unset and are sent as text
        // such as "0"; the school id is read from the "selected_schools" key.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        requestParams.put("districts_id", AppPreferences.getInt("districts", 0)+"");
        requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0)+"");
        requestParams.put("markazes_id", AppPreferences.getInt("markazes", 0)+"");
        requestParams.put("schools_id", AppPreferences.getInt("selected_schools", 0)+"");

        requestParams.put("tree_id", item.getTreeId());
        return requestParams;
    }

    private void makeDeleteTreeAPICallToServer(HashMap<String, String> requestParams,int position,TreeDetails item) {
        // The progress dialog is dismissed on every path below: a network error, any response, and
        // a JSONException thrown while building the request.
        showProgressDialog("Deleting");
        try {
            NetworkManager.getInstance().postRequestToServer(requestParams,
                    "https://school-portal.example/api/handle_trees/delete_tree",
                    new IResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            // A network failure only shows a connection error; the row stays in
                            // the list and the database, and nothing is queued offline.
                            dismissDialog();
                            String errorMessage = getString(R.string.error_connection_failure);
                            String alertTitle = getString(R.string.error);
                            showNeutralDialog(alertTitle, errorMessage, SweetAlertDialog.ERROR_TYPE);
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            String message = "";
                            String title = "";
                            try {
                                // The reply must be JSON with a boolean "success" and a string
                                // "message"; if either is missing or the body is not JSON, the
                                // catch shows an invalid-response error and nothing changes
                                // locally.
                                JSONObject respObj = new JSONObject(response);
                                boolean isSuccess = respObj.getBoolean("success");
                                message = respObj.getString("message");
                                if (!isSuccess) {
                                    title = getString(R.string.error);
                                    showNeutralDialog(title, message, SweetAlertDialog.ERROR_TYPE);
                                } else {
                                    title = getString(R.string.success);
                                    //Local changes
                                    doLocalChangesOnDelete(position,item);
                                    showNeutralDialog(title, message, SweetAlertDialog.SUCCESS_TYPE);
                                }
                            } catch (Exception e) {
                                String errorMessage = getString(R.string.error_invalid_response);
                                String alertTitle = getString(R.string.error);
                                showNeutralDialog(alertTitle, errorMessage, SweetAlertDialog.ERROR_TYPE);
                            }
                        }
                    });
        } catch (JSONException e) {
            String errorMessage = getString(R.string.error_invalid_response);
            String alertTitle = getString(R.string.error);
            dismissDialog();
            showNeutralDialog(alertTitle, errorMessage, SweetAlertDialog.ERROR_TYPE);
        }
    }


    @Override
    public String getEmptyText() {
        return "No data entered.";
    }



}
