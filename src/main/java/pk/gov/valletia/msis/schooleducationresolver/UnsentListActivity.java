/*
 * Lists the locally queued ClassComplaintUnsent records and lets the user submit them one at a
 * time. generateBody loads all rows into an AdapterUnsent and registers this activity as its
 * SendUnsentListener. A tap reaches submitComplaint(position), which calls sendComplaints to POST
 * that record. After a confirmed success the record is deleted from the database and the screen
 * closes when the user acknowledges. Each position indexes classComplaintUnsentList, which is
 * loaded once in onCreate.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orm.SugarContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.adapter.AdapterUnsent;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.dilaogues.AlertDialogs;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Constants;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.schooleducationresolver.interfaces.SendUnsentListener;

public class UnsentListActivity extends Activity implements SendUnsentListener {

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private RecyclerView mRecyclerView;
    private AdapterUnsent mAdapter;
    LinearLayoutManager mLayoutManager;

    List<ClassComplaintUnsent> classComplaintUnsentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Globals is set up first, because the dialogs and the request queue below are built from
        // Globals.getUsage().mContext.
        Globals.getInstance(this);
        setContentView(R.layout.activity_unsent_list);
        SugarContext.init(UnsentListActivity.this);
        ButterKnife.bind(UnsentListActivity.this);
        generateBody();
    }

    SweetAlertDialog progressDialog;

    private RequestQueue requestQueue;

    public void generateBody() {

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The same list is passed to the adapter, so an adapter position is also an index into
        // this list.
        classComplaintUnsentList = ClassComplaintUnsent.listAll(ClassComplaintUnsent.class);

        if (classComplaintUnsentList != null) {
            mAdapter = new AdapterUnsent(classComplaintUnsentList);
        }

        // Item taps come back to this activity through submitComplaint.
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);


    }


    private void startProfileActivity() {

        Intent openProfile = new Intent(Globals.getUsage().mActivity, ActivityUserProfile.class);
        (UnsentListActivity.this).startActivity(openProfile);

    }


    @Override
    public void submitComplaint(int position) {
        sendComplaints(position);
    }

    public void sendComplaints(final int position) {

        progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Updating Complaint Status...");
        progressDialog.setCancelable(false);
        // Not cancelable, so the user cannot trigger a second submission while this one is in
        // flight.
        progressDialog.show();

        String urlString;

        urlString = Constants.SUBMIT_URL;

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("submit response", response);

                progressDialog.dismiss();

                try {
                    // As on the splash screen, the status and message are read from the nested
                    // "data" object. Success is matched ignoring case and surrounding spaces.
                    JSONObject rootJson = new JSONObject(response).getJSONObject("data");
                    String status = rootJson.has("status") ? rootJson.getString("status") : "";
                    String message = rootJson.has("message") ? rootJson.getString("message") : "";
                    if (status.toLowerCase().trim().equals("success")) {

                        // The row is removed from the database only. The screen closes when the
                        // user taps OK, instead of the list being updated in place.
                        classComplaintUnsentList.get(position).delete();
                        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Complaint Status Submitted.", message, new AlertDialogs.OnDialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false);

                    } else {
                        // With no listener, the dialog just closes and the screen stays open, so
                        // the user can try again.
                        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "ERROR", message, null, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body without a "data" object, or one that is not JSON, shows the
                    // invalid-response message and leaves the screen open.
                    AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String error = volleyError.getMessage();

                progressDialog.dismiss();


                try {
                    // Authentication and parse failures are reported as an invalid server
                    // response. Network, timeout and no-connection failures get a connection
                    // message. Every branch closes the screen on OK.
                    if (volleyError instanceof AuthFailureError || volleyError instanceof ParseError) {

                        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.", new AlertDialogs.OnDialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
                    } else if (volleyError instanceof NetworkError || volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Connection Error", "No internet connection.", new AlertDialogs.OnDialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
                    } else {
                        AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.", new AlertDialogs.OnDialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
                    }
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }


                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                // Unlike the splash screen, which sends the record as a single json_data value,
                // getJSON writes the record's fields into the default parameter map.
                HashMap<String, String> params = Constants.getDefaultParams();

                classComplaintUnsentList.get(position).getJSON(params);

                return params;
            }
        };


        // 50-second timeout with no retries. The queue is created on the first submission and
        // stopped in onDestroy.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Globals.getUsage().mContext);
        }
        requestQueue.add(MyStringRequest);

    }


}
