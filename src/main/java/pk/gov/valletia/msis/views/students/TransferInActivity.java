/*
 * Looks a student up on the server by the typed id and, once found, records a pending transfer-in
 * request for the user's school and sends it, or queues it when there is no connection.
 * searchStudent fills the request field and reveals the request button; sendRequest reads that
 * field, so a search must have succeeded first. sendRequest stores the request in the local
 * database before any network call, and stores it again with the server's stl_id once the server
 * accepts it. Both server calls go through post, which shows a progress dialog, parses the reply
 * and passes its data object to an OnData callback only when success is true.
 */
package pk.gov.valletia.msis.views.students;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

/**
 * Finds a student of another school by student id and asks for the student's transfer in; the
 * request is kept in TRANSFER_REQUEST, and queued offline when there is no connection.
 */
public class TransferInActivity extends BaseActivity {

    private EditText et_student_id;
    private TextView tv_student_info;
    private View btn_request;
    /**
     * Set by the last successful search and read by sendRequest; each new successful search
     * replaces it with a fresh object.
     */
    private TransferRequest request;

    @Override public boolean isNavigationShow() { return false; }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_in_screen);
        et_student_id = (EditText) findViewById(R.id.et_student_id);
        tv_student_info = (TextView) findViewById(R.id.tv_student_info);
        btn_request = findViewById(R.id.btn_request);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchStudent();
            }
        });
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    private void searchStudent() {
        // The search needs the server, so with no connection it only shows a dialog and returns;
        // no request is built.
        if (!Connectivity.isConnected(this)) {
            AppUtil.showDialog(this, getString(R.string.no_internet_title), getString(R.string.transfer_in_student),
                    getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
            return;
        }
        HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        // The typed id is trimmed, so stray spaces around it do not reach the server.
        params.put(Constants.s_id, et_student_id.getText().toString().trim());
        post(params, Constants.URL_SEARCH_STUDENT_TRANSFER, new OnData() {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // A fresh TransferRequest per search, so nothing from an earlier student is
                // carried over.
                request = new TransferRequest();
                AppUtil.updateStudentObj(data, request);
                request.setS_name(data.getString(Constants.s_name));
                // The school's name and EMIS code are read from the same data object; a missing
                // key throws JSONException, which post reports as a connection error.
                request.setS_emis_code(data.getString(Constants.s_emis_code));
                // Shown as "name / father name" on one line and "EMIS code school name" on the
                // next.
                tv_student_info.setText(request.getPerson_name() + " / " + request.getFather_name() + "\n"
                        + request.getS_emis_code() + " " + request.getS_name());
                // The request button becomes visible only after a student was found.
                btn_request.setVisibility(View.VISIBLE);
                // post leaves the progress dialog open on success, so each OnData callback closes
                // it itself.
                hideProgressDialog();
            }
        });
    }

    private void sendRequest() {
        HashMap<String, String> params = AppUtil.getDefaultParamsNew();
        params.put(Constants.s_id, request.getPerson_id());
        request.setRequest_type(Constants.transfer_in);
        request.setRequest_status("Pending");
        // The requesting school is the schools_id already in the default params, so the request is
        // made for the logged-in user's school.
        request.setRequest_school_id(params.get(Constants.schools_id));
        // Stored as Pending before the connection check, so the request exists locally whether it
        // is sent now or queued.
        DbHelper.getInstance().insertOrUpdateTransferRequest(request);
        // The reply callback keeps this object, so it updates the request that was sent even if a
        // later search replaces the request field.
        final TransferRequest saved = request;
        if (!Connectivity.isConnected(this)) {
            // With no connection the params are queued under transfer_in_request together with the
            // stored request's pk_id, and the method returns without posting.
            AppUtil.saveToOffline(this, Constants.transfer_in_request, params,
                    getString(R.string.transfer_in_request_saved), getString(R.string.success), saved.getPk_id(), true);
            return;
        }
        post(params, Constants.URL_TRANSFER_IN_REQUEST_STUDENT, new OnData() {
            @Override
            public void onData(JSONObject data) throws JSONException {
                // The server's stl_id is stored on the same local row, which is saved a second
                // time here.
                saved.setStl_id(data.getString(Constants.stl_id));
                DbHelper.getInstance().insertOrUpdateTransferRequest(saved);
                // The screen closes only when the user presses OK on the success dialog.
                AppUtil.showDialog(TransferInActivity.this, getString(R.string.transfer_in_request_sent), getString(R.string.success),
                        getString(R.string.dialog_ok), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }, null, null, SweetAlertDialog.SUCCESS_TYPE);
                hideProgressDialog();
            }
        });
    }

    /**
     * Receives the reply's data object; a JSONException thrown here is caught in post and shown as
     * a connection error.
     */
    private interface OnData {
        void onData(JSONObject data) throws JSONException;
    }

    /** Posts and hands on the reply's data on success; the server's message is shown otherwise. */
    private void post(HashMap<String, String> params, String url, final OnData onData) {
        showProgressDialog(getString(R.string.please_wait));
        try {
            NetworkManager.getInstance().postRequestToServer(params, url, new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The reply is expected as {"success": true, "data": {...}}, or with
                        // success false and a "message" to show.
                        if (object.getBoolean("success")) {
                            onData.onData(object.getJSONObject("data"));
                        } else {
                            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        // This catch covers bad JSON in the reply and also any JSONException
                        // raised inside the OnData callback.
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.connection_error));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.connection_error));
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the request is only logged.
            e.printStackTrace();
        }
    }
}
