/*
 * Lists the locally stored transfer-in requests in the base screen's four-column table and lets
 * the user resend or delete each one. Tapping a row opens a choice dialog; the chosen action and
 * row index go into actionType and position before the request is posted, and MyResponseListener
 * reads them back when the server answers. When the device is offline or the server can't be
 * reached, the action is queued through AppUtil.saveToOffline instead, and a delete also removes
 * the row from the list and the TRANSFER_REQUEST table at once. The base screen's enroll button is
 * reused to open TransferInActivity.
 */
package pk.gov.valletia.msis.views.students;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.teachers.EnrollTeacherFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.TransferAdapter;

public class TransferFragment extends EnrollTeacherFragment {

    /**
     * Adapter index of the row being acted on; it stays -1 until a row is chosen and is read by
     * deleteTransferRequest and onResponse.
     */
    private int position = -1;

    /**
     * Last action chosen in the dialog, which decides how a server reply or network failure is
     * handled; both listeners set it before any request is sent.
     */
    private ActionType actionType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getScreenLabel() {
        return getString(R.string.transfer_status);
    }

    @Override
    public String getEmptyText() {

        try {
            // getString throws when the fragment is not attached, and in that case an empty text
            // is returned.
            return getString(R.string.no_transfered);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public void populateScreenData() {
        // Cleared first so repeated calls don't duplicate rows.
        arr_students.clear();


        DbHelper mDbHelper = DbHelper.getInstance();
        // Keeps only rows whose request_type equals Constants.transfer_in; the filter is passed as
        // SQL where-clause text.
        arr_students.addAll(mDbHelper.getAllTransferRequests("request_type = '" + Constants.transfer_in + "'"));

    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        LinearLayout.LayoutParams param[] = new LinearLayout.LayoutParams[4];
        // Column widths are 10.5%, 34.5%, 34.5% and 20% of the screen width, which adds up to
        // 100%, and every height is 10% of the width. For a width of 1080, the int casts give
        // widths of 113, 372, 372 and 216, and a height of 108.
        param[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.105),
                (int) (MainContainer.mScreenWidth * 0.10));
        param[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.345),
                (int) (MainContainer.mScreenWidth * 0.10));
        param[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.345),
                (int) (MainContainer.mScreenWidth * 0.10));
        param[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.200),
                (int) (MainContainer.mScreenWidth * 0.10));
        // Starts at 1, so the first column has no left margin and each later column gets a 2 px
        // gap.
        for (int i = 1; i < param.length; i++) {
            param[i].setMargins(2, 0, 0, 0);
        }
        return param;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new TransferAdapter(getActivity(), generateLinearParamsRows(), arr_students, screenType,
                this, null);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_students;
    }

    @Override
    public String[] getHeaders() {
        // One header for each of the four column params above.
        return new String[]{"#", "Name", "Father/Guardian", "Status"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        tv_screen_name.setText(getString(R.string.transfer_status));
        if (textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);

        // The enroll button becomes the entry point for a new transfer-in and the submit button is
        // hidden.
        btn_enroll.setText(getString(R.string.transfer_in_student));
        btn_enroll.setOnClickListener(this);
        btn_enroll.setVisibility(View.VISIBLE);
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_enroll.getId()) {
            startActivity(new Intent(getActivity(), TransferInActivity.class));
        }
    }

    private enum ActionType {
        DELETE, RESEND
    }

    private void deleteTransferRequest() {
        DbHelper dbHelper = DbHelper.getInstance();
        // The row leaves the adapter before the database delete, so the list shrinks even if that
        // delete fails; a failure is only printed.
        TransferRequest request = (TransferRequest) baseAdapter.removeItem(position);
        try {
            dbHelper.deleteRecord("TRANSFER_REQUEST", "pk_id = " + request.getPk_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        baseAdapter.notifyDataSetChanged();
        toggleViews();
    }

    public class MyResponseListener implements IResponseListener {

        /**
         * The request params and row key are kept so a failed call can be queued for offline sync
         * with the same data.
         */
        private HashMap<String, String> params;
        private int pk_id;

        public MyResponseListener(HashMap<String, String> params, int pk_id) {
            this.params = params;
            this.pk_id = pk_id;
        }

        @Override
        public void onError(VolleyError volleyError) {
            if (isAdded()) {
                dialog.dismissWithAnimation();

                // Server unreachable: queue the action for offline sync
                if (volleyError != null && volleyError instanceof NoConnectionError ||
                        volleyError.getCause() != null && volleyError.getCause() instanceof UnknownHostException ||
                        volleyError != null && volleyError instanceof TimeoutError) {
                    String status;
                    String message;
                    // A queued resend leaves the local row as it is, while a queued delete removes
                    // it now, just as the offline branch of deleteListener does.
                    if (actionType == ActionType.RESEND) {
                        status = Constants.transfer_in_resend;
                        message = getString(R.string.transfer_in_request_resend);
                    } else {
                        status = Constants.transfer_in_deleted;
                        message = getString(R.string.transfer_in_request_deleted);
                        deleteTransferRequest();
                    }

                    AppUtil.saveToOffline(getActivity(), status, params, message, getString(R.string.success), pk_id, false);
                }
            }
        }

        @Override
        public void onResponse(String response) {
            if (isAdded()) {
                try {
                    // The reply must be JSON with a "message" string and a boolean "success"; bad
                    // JSON or a missing key lands in the catch and closes the dialog.
                    JSONObject jsonObject = new JSONObject(response);
                    dialog.setContentText(jsonObject.getString("message"));
                    if (jsonObject.getBoolean("success")) {
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        DbHelper.getInstance();
                        // On success, a resend marks the row Pending, saves it and redraws the
                        // list, while a delete removes the row.
                        if (actionType == ActionType.RESEND) {
                            TransferRequest request = (TransferRequest) baseAdapter.getItemAt(position);
                            updateTransferRequest(request);
                            baseAdapter.notifyDataSetChanged();
                        } else if (actionType == ActionType.DELETE) {
                            deleteTransferRequest();
                        }
                    } else {
                        // On failure the row is left unchanged and the server message is shown as
                        // an error.
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismissWithAnimation();
                }
            }
        }
    }

    private void showResendDeleteDialog(final int position) {
        final TransferRequest request = (TransferRequest) baseAdapter.getItemAt(position);
        // Default params plus the request's stl_id and its person id as s_id, shared by both
        // actions.
        final HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        params.put(Constants.stl_id, request.getStl_id());
        params.put(Constants.s_id, request.getPerson_id());

        SweetAlertDialog.OnSweetClickListener resendApproveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Row index and action are stored before posting so the response listener acts on
                // this row.
                TransferFragment.this.position = position;

                actionType = ActionType.RESEND;
                // When offline, the resend is queued and no request is sent.
                if (!Connectivity.isConnected(getActivity())) {
                    AppUtil.saveToOffline(getActivity(), Constants.transfer_in_resend, params, getString(R.string.transfer_in_request_resend), getString(R.string.success), request.getPk_id(), false);
                    return;
                }
                // The progress title is one string resource, formatted with "Resending" or
                // "Deleting".
                postRequestToServer(params, "https://school-portal.example/api/handle_students/resend_student_transfer_in",
                        new MyResponseListener(params, request.getPk_id()), getString(R.string.deleting_transfer_in_request, "Resending"));
            }
        };
        SweetAlertDialog.OnSweetClickListener deleteListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                actionType = ActionType.DELETE;
                TransferFragment.this.position = position;
                if (!Connectivity.isConnected(getActivity())) {
                    AppUtil.saveToOffline(getActivity(), Constants.transfer_in_deleted, params, getString(R.string.transfer_in_request_deleted), getString(R.string.success), request.getPk_id(), false);
                    deleteTransferRequest();
                    return;
                }

                postRequestToServer(params, "https://school-portal.example/api/handle_students/delete_student_transfer_in",
                        new MyResponseListener(params, request.getPk_id()), getString(R.string.deleting_transfer_in_request, "Deleting"));
            }
        };
        // A Pending request offers only Delete; any other status also offers Resend.
        if (request.getRequest_status().equals("Pending")) {
            AppUtil.showDialog(getActivity(), "Please select an action for transfer-in request", "Transfer-in",
                    "Delete", deleteListener, "Cancel", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        } else {
            AppUtil.showDialog(getActivity(), "Please select an action for transfer-in request", "Transfer-in",
                    "Resend", resendApproveListener, "Delete", deleteListener, "Cancel", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

        }
    }

    private void updateTransferRequest(TransferRequest request) {
        // After a successful resend the status becomes Pending, so the next tap on this row offers
        // only Delete.
        request.setRequest_status("Pending");
        DbHelper.getInstance().insertOrUpdateTransferRequest(request);
    }

    public void postRequestToServer(HashMap<String, String> params, String url, IResponseListener iResponseListener, String progressTitle) {
        try {
            // The progress dialog is shown before the call is sent; MyResponseListener later
            // changes or dismisses the dialog field.
            showProgressDialog(progressTitle, getString(R.string.please_wait));
            NetworkManager.getInstance().postRequestToServer(params, url, iResponseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping a row opens the resend/delete dialog for that adapter position.
        showResendDeleteDialog(position);
    }
}
