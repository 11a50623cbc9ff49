/*
 * Startup gate that checks runtime permissions, sends any locally queued ClassComplaintUnsent
 * records to the server, and then chooses the first screen. Control runs from onCreate to
 * requestPermission, through onRequestPermissionsResult when a prompt is shown, to checkForUnsent,
 * then sendUnsentData and submitUnsentData when records are queued, and finally
 * initializeApplication. initializeApplication sends first-time users to LoginActivity after one
 * second, syncs the status list when online, or opens ComplaintsListActivity. Queued records are
 * sent one at a time, each request started from the previous success and sharing allFormIncrement
 * and classComplaintUnsentList. The sync handler's failure callbacks set the sync-required
 * preference and a successful sync clears it, so an offline start after a failed sync is blocked.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.schooleducationresolver.asynctask.AsyncTaskJSONParserStatuses;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.dilaogues.AlertDialogs;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerDataSync;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Constants;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.schooleducationresolver.helpers.RequestPermissionsHelper;
import pk.gov.valletia.msis.schooleducationresolver.sharedPreference.SharedPreferencesEditor;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;
import pk.gov.valletia.msis.views.LoginActivity;

public class SplashScreen extends Activity {
    /**
     * Holds the background thread created by setToWait for the one-second delay before login.
     */
    Thread thread = null;
    SharedPreferencesEditor sharedPreferencesEditor = null;

    /**
     * Snapshot of the queued records, taken in sendUnsentData and indexed by allFormIncrement
     * while the chained submission runs.
     */
    List<ClassComplaintUnsent> classComplaintUnsentList;
    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult. Results carrying any
     * other request code are ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_list);
        SugarContext.init(this);
        ButterKnife.bind(this);
        // Must exist before requestPermission, because on devices below API 23 checkForUnsent, and
        // then initializeApplication, run at once and read these preferences.
        sharedPreferencesEditor = new SharedPreferencesEditor(this);
        requestPermission();

    }


    public void requestPermission() {

        // Runtime permissions exist only from API 23 (M). Older versions grant them at install, so
        // startup continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int res = RequestPermissionsHelper.requestPermission(this);
            // 212: permissions must be requested, 213: user must enable them in settings, 214: all granted
            if (res == 212) {
                ActivityCompat.requestPermissions(this, RequestPermissionsHelper.persmissionsStringArray, PERMISSION_REQUEST_CODE);
            } else if (res == 213) {
                showAlertDialogOK();
            }
            // Only the all-granted result continues here. A 212 result waits for
            // onRequestPermissionsResult, and a 213 result ends at the settings dialog.
            if (res == 214) {
                checkForUnsent();
            }
        } else {
            checkForUnsent();
        }
    }

    public void checkForUnsent() {
        // Globals is set up with this activity before the queue check, because
        // initializeApplication and the network callbacks read Globals.getUsage().
        Globals.getInstance(SplashScreen.this);
        // A count query avoids loading rows when nothing is queued. A non-empty queue is flushed
        // before any sync or navigation.
        if (ClassComplaintUnsent.count(ClassComplaintUnsent.class) > 0) {

            sendUnsentData();
        } else {
            initializeApplication();
        }
    }

    public void showAlertDialogOK() {
        // The only action offered is OK, which closes the splash screen. Startup does not continue
        // while permissions are blocked.
        AlertDialogs.getInstance().showDialogOK(SplashScreen.this, "Permission Denied", "Please allow all permissions in App Settings for additional functionality.", new AlertDialogs.OnDialogClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, false);
    }


    public void initializeApplication() {
        try {
            // Decision order: a first-time user goes to login; otherwise an online device syncs;
            // an offline device with a pending sync is blocked; an offline device with nothing
            // pending opens the list from local data.
            if (sharedPreferencesEditor.getFirstTimeUser()) {
                setToWait();
            } else {
                if (Globals.getUsage().isInternetAvailable()) {
                    syncData();
                } else if (sharedPreferencesEditor.getSyncRequired() && !Globals.getUsage().isInternetAvailable()) {
                    AlertDialogs.getInstance().showDialogOK(SplashScreen.this, "No Internet", "Please connect internet", new AlertDialogs.OnDialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }, false);
                } else {
                    startComplaintsListActivity();
                }
            }

        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
    }

    public void startLoginActivity() {
        startActivity(new Intent(SplashScreen.this, LoginActivity.class));
        // finish removes the splash screen from the back stack, so back from login does not return
        // here.
        finish();
    }

    public void setToWait() {

        // The sleep runs on a separate thread so the UI thread is not blocked. startLoginActivity
        // is then called from that thread.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    startLoginActivity();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();

    }


    /**
     * Receives the outcome from AsyncTaskJSONParserStatuses after it processes the sync response.
     * Every failure callback sets the sync-required preference so the next offline start is
     * blocked.
     */
    private HandlerDataSync handlerDataSync = new HandlerDataSync() {

        @Override
        public void onSyncSuccessful(boolean resultResponse, String message) {


            // With true, the sync is marked done and the list opens. With false, the server's
            // message is shown and the screen closes on confirm.
            if (resultResponse) {
                sharedPreferencesEditor.setSyncRequired(false);
                startComplaintsListActivity();
            } else {
                sharedPreferencesEditor.setSyncRequired(true);
                new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Server Error")
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        }).show();
            }

        }

        @Override
        public void onSyncError(HandlerAction action) {
            sharedPreferencesEditor.setSyncRequired(true);
            // syncData passes a null action when the response body is not valid JSON. It is
            // replaced by a default with error code 0 and a generic message.
            if (action == null) {
                action = new HandlerAction();
                action.handlerErrorCode = 0;
                action.handlerActionString = "Server Error. Please Try Again Later";
            }

            new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Server Error")
                    .setContentText("Invalid response from Server. Please contact admin.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
        }

        @Override
        public void onNoInternet(boolean isNetworkAvailable) {
            sharedPreferencesEditor.setSyncRequired(true);

            new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Connection Error")
                    .setContentText("Please Check Your Internet Settings and Try Again")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    }).show();
        }


    };


    /**
     * progressDialog covers the status sync and uProgressDialog covers the unsent submission. Both
     * are fields because the asynchronous response callbacks dismiss them.
     */
    SweetAlertDialog progressDialog;
    SweetAlertDialog uProgressDialog;


    public void syncData() {
        // Not cancelable and with no confirm button, so the user stays on the splash screen until
        // the request ends.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Syncing...");
        progressDialog.setCancelable(false);
        progressDialog.showConfirmButton(false);
        progressDialog.show();


        RequestQueue queue = getRequestQueue();
        // The user ID is put into the sync URL template with Locale.ENGLISH so the formatting is
        // not localised. The same ID is also sent as the userName POST parameter.
        String urlString = String.format(Locale.ENGLISH, Constants.SYNC_STATUS_LIST_URL, sharedPreferencesEditor.getUserID());

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                progressDialog.dismiss();

                try {
                    JSONObject webServiceResposne = new JSONObject(response);
                    Log.d("response list sync", "onResponse: " + webServiceResposne);
                    try {
                        // A response without a status key counts as success. Only "error" shows
                        // the authentication dialog, and any other value takes neither branch.
                        String status = webServiceResposne.has("status") ? webServiceResposne.getString("status") : "success";

                        if (status.equals("success")) {
                            try {
                                // Parsing and storing happen in the AsyncTask, which reports
                                // through handlerDataSync. That handler then navigates or shows an
                                // error.
                                AsyncTaskJSONParserStatuses asyncTaskJSONParserComplaints = new AsyncTaskJSONParserStatuses(handlerDataSync, webServiceResposne);
                                asyncTaskJSONParserComplaints.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status.equals("error")) {
                            // This dialog only dismisses itself and does not call finish, so the
                            // splash screen stays open.
                            String message = webServiceResposne.has("message") ? webServiceResposne.getString("message") : "";

                            new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Authentication Error")
                                    .setContentText(message)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    }).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlerDataSync.onSyncError(null);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("LOG", volleyError.toString());

                progressDialog.dismiss();

                String dialogMessage = "Server Error";

                // Network, timeout and no-connection failures change only the message to
                // "Connection Error". Other failures, such as HTTP errors, keep "Server Error",
                // and the title is "Server Error" in both cases.
                if (volleyError instanceof NetworkError || volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {

                    dialogMessage = "Connection Error";
                }

                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", dialogMessage, new AlertDialogs.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Default parameters plus userName. If reading the user ID throws, the defaults
                // are still sent.
                HashMap<String, String> param = Constants.getDefaultParams();
                try {

                    param.put("userName", sharedPreferencesEditor.getUserID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return param;
            }
        };

        // 60-second timeout, 0 retries and a backoff multiplier of 1.0, so the POST is attempted
        // exactly once.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        queue.add(MyStringRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        boolean allPermissionGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Android delivers empty results when the permission request is interrupted. This is
            // treated the same as a denial.
            if (grantResults.length > 0) {
                // Stops at the first denial. For example, [GRANTED, DENIED, GRANTED] gives false
                // after the second entry.
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        allPermissionGranted = false;
                        break;
                    }
                }
                if (allPermissionGranted) {
                    checkForUnsent();
                } else {
                    AlertDialogs.getInstance().showDialogOK(SplashScreen.this, "Permission Denied", "Allow all permissions to proceed.", new AlertDialogs.OnDialogClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
                }
            } else {
                AlertDialogs.getInstance().showDialogOK(SplashScreen.this, "Permission Denied", "Allow all permissions to proceed.", new AlertDialogs.OnDialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
            }
        }
    }

    public void startComplaintsListActivity() {
        Intent intentMainList = new Intent(Globals.getUsage().mActivity, ComplaintsListActivity.class);
        startActivity(intentMainList);
        // Finishing keeps back from the list from returning to the splash screen.
        finish();
    }

    /*----------------------------------/ unsent list will be called if app have unsent data /---------------------------------*/

    private void sendUnsentData() {

        // Resets the index and re-reads all queued rows, so each pass starts at the first record.
        // checkForUnsent has already counted at least one row.
        classComplaintUnsentList = null;
        allFormIncrement = 0;
        classComplaintUnsentList = ClassComplaintUnsent.listAll(ClassComplaintUnsent.class);
        uProgressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);

        uProgressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progressBarLoaderColor));
        uProgressDialog.setTitleText("sending unsent data...");
        uProgressDialog.setCancelable(false);
        uProgressDialog.showConfirmButton(false);
        uProgressDialog.show();
        // Only the first record is sent here. Each successful response sends the next one.
        submitUnsentData(classComplaintUnsentList.get(allFormIncrement));

    }

    int allFormIncrement = 0;

    public void submitUnsentData(final ClassComplaintUnsent classComplaintUnsent) {

        // Progress is shown 1-based. Index 0 with 3 queued records reads "sending unsent data...1
        // of 3".
        uProgressDialog.setTitleText("sending unsent data..." + (allFormIncrement + 1) + " of " + classComplaintUnsentList.size());


        String urlString;

        urlString = Constants.SUBMIT_URL;

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, urlString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("submit response", response);


                try {
                    // The status is read from a nested "data" object. A missing "data" key or a
                    // non-JSON body throws JSONException, which is handled below by continuing
                    // startup.
                    JSONObject rootJson = new JSONObject(response).getJSONObject("data");
                    String status = rootJson.has("status") ? rootJson.getString("status") : "";
                    // The comparison ignores case and surrounding spaces, so " Success " matches.
                    if (status.toLowerCase().trim().equals("success")) {
                        // The record is deleted only after the server confirms it. A record that
                        // fails stays stored for the next launch.
                        classComplaintUnsent.delete();

                        // Trace with 3 records: success on index 0 moves to 1 and sends it; after
                        // the third success the index is 3, equal to the size, so the dialog
                        // closes and startup continues.
                        allFormIncrement++;
                        if (allFormIncrement < classComplaintUnsentList.size()) {
                            submitUnsentData(classComplaintUnsentList.get(allFormIncrement));
                        } else {
                            uProgressDialog.dismiss();
                            initializeApplication();
                        }

                    } else {
                        // Any status other than success stops the chain. The remaining records
                        // stay stored and startup continues without them.
                        uProgressDialog.dismiss();
                        initializeApplication();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    uProgressDialog.dismiss();
                    initializeApplication();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                String error = volleyError.getMessage();

                // A transport failure also abandons the remaining records for this launch and
                // continues startup.
                uProgressDialog.dismiss();
                initializeApplication();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // json_data is added outside the try block, so the record's own JSON is always
                // sent. If a later lookup throws, the fields already added are kept.
                params.put("json_data", classComplaintUnsent.getJSON());

                try {
                    PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
                    String version = pInfo.versionName;
                    params.put(pk.gov.valletia.msis.helpers.Constants.app_version_name, version);
                    params.put(pk.gov.valletia.msis.helpers.Constants.imei, AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()));
                    params.put(pk.gov.valletia.msis.helpers.Constants.app_version_code, "" + pInfo.versionCode);
                    params.put(pk.gov.valletia.msis.helpers.Constants.us_session_id, AppPreferences.getString(pk.gov.valletia.msis.helpers.Constants.u_session_id, ""));
                    params.put("X-API-KEY", "YOUR_API_KEY");

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };


        // 50-second timeout with no retries, so a submission is sent once per attempt.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        getRequestQueue().add(MyStringRequest);

    }

    private RequestQueue requestQueue;

    /**
     * Created lazily on the application context and shared by the sync and submit requests.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the activity is destroyed. The null check covers runs
        // where no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


}
