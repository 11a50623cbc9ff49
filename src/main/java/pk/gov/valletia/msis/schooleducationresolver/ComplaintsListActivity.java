/*
 * Lists the user's complaints and pages through them from the server. generateBody first shows
 * complaints cached in the local database. The status spinner, swipe refresh, load-more button and
 * onResume then trigger getComplaints, which posts the user ID, a 1-based start row and the
 * selected status IDs. The response sets totalRows and is handed to an asynchronous parser
 * together with handlerComplaintsLoaded, whose success path redraws the list through setList. The
 * list itself lives in Globals.getUsage().allForms and the status selection in
 * Globals.getUsage().selectedStatuses, both held in Globals rather than in this activity.
 */
package pk.gov.valletia.msis.schooleducationresolver;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.schooleducationresolver.adapter.ListAdaperComplaints;
import pk.gov.valletia.msis.schooleducationresolver.asynctask.AsyncTaskJSONParserComplaints;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassComplaintUnsent;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Status;
import pk.gov.valletia.msis.schooleducationresolver.dilaogues.AlertDialogs;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerDataSync;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Constants;
import pk.gov.valletia.msis.schooleducationresolver.helpers.Globals;
import pk.gov.valletia.msis.schooleducationresolver.view.MultiSelectionSpinner;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class ComplaintsListActivity extends BaseActivity implements MultiSelectionSpinner.OnMultipleItemsSelectedListener {

    LinearLayoutManager mLayoutManager;
    private ListAdaperComplaints mAdapter;
    private RecyclerView mRecyclerView;
    List<Status> statusList;
    ArrayList<String> statusStringArrayList;
    /**
     * This is the 1-based index of the next row to request. setList sets it to the shown list's
     * size plus one, so 20 loaded complaints make the next request start at row 21.
     */
    int startIndex = 1;
    /**
     * Holds the server-reported total for the current selection. It is -1 until the first response
     * arrives, and loadMoreClicked treats that value as an unknown total and fetches anyway.
     */
    int totalRows = -1;
    /**
     * Compared against Globals.getUsage().selectedStatuses to decide whether a reload is needed; a
     * selection equal to this string does not trigger a fetch.
     */
    String statusString = "";

    @BindView(R.id.btn_load_more)
    Button btn_load_more;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    SweetAlertDialog progressDialog;

    @Override
    public boolean isNavigationShow() {
        return true;
    }

    /**
     * Receives the outcome of AsyncTaskJSONParserComplaints. The progress dialog has already been
     * dismissed in the response listener before the parser starts.
     */
    private HandlerDataSync handlerComplaintsLoaded = new HandlerDataSync() {
        @Override
        public void onSyncSuccessful(boolean successful, String dataString) {

            if (successful) {
                // Replaces the whole displayed list with allForms and recomputes paging from its
                // size. An empty result still redraws, which clears the list, before the dialog
                // appears.
                setList(Globals.getUsage().allForms, false);
                if (Globals.getUsage().allForms.size() <= 0) {
                    AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                            "No Complaints", "There are no complaints for selected status list", null, false);
                }

            } else {
                // On failure the parser's message is shown, and confirming the dialog closes this
                // screen.
                new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Server Error")
                        .setContentText(dataString)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                            }
                        })
                        .show();
            }
        }

        @Override
        public void onSyncError(HandlerAction er) {

            if (er == null) {


                er = new HandlerAction();
                er.handlerErrorCode = 0;
                er.handlerActionString = "Server Error. Please Try Again Later";
            }
            // Confirming closes the activity, so after any sync error the user is sent back to the
            // previous screen.
            new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Server Error")
                    .setContentText("Invalid response from Server. Please contact admin.")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();

        }

        @Override
        public void onNoInternet(boolean internetError) {
            // As with the other failure dialogs, confirming closes this screen.
            new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Connection Error")
                    .setContentText("Please Check Your Internet Settings and Try Again")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    })
                    .show();

        }
    };

    @Override
    public void onResume() {
        Globals.getInstance(this);
        // When offline nothing is fetched, and the cached list stays on screen.
        if (Globals.getUsage().isInternetAvailable()) {
            Globals.getUsage().setComplaintListing();
            // Reloads from the first row only when a status selection exists and differs from
            // statusString; otherwise the current list is kept.
            if (!Globals.getUsage().selectedStatuses.equals("") && !Globals.getUsage().selectedStatuses.equals(statusString)) {
                startIndex = 1;
                getComplaints();
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Globals.getUsage().setComplaintListing();
        finish();
        super.onBackPressed();

    }

    /**
     * Selection changes alone do not fetch; only submitButtonClicked starts a request.
     */
    @Override
    public void selectedIndices(List<Integer> indices) {

    }

    @Override
    public void selectedStrings(List<String> strings) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and fragmentPositionCurrent are set before super.onCreate, so they are
        // already in place while the base class's onCreate runs.
        setContentView(R.layout.activity_complaints_list);
        fragmentPositionCurrent = 3;
        super.onCreate(savedInstanceState);
        Globals.getInstance(this);
        // Sugar ORM must be initialised before generateBody queries the Status and Complaints
        // tables.
        SugarContext.init(this);
        ButterKnife.bind(this);
        generateBody();
    }

    @OnClick(R.id.btn_load_more)
    public void loadMoreClicked() {
        // Decides whether to page, e.g. with 20 of 45 loaded the next page is fetched from row 21,
        // and with 45 of 45 the no-more-data dialog is shown. With no list, or a total of -1 or 0,
        // it fetches anyway.
        if (Globals.getUsage().allForms != null && totalRows > 0) {

            if (Globals.getUsage().allForms.size() < totalRows) {
                getComplaints();

            } else {
                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                        "No More Data", "There is no more data to load.", null, false);
            }
        } else {
            getComplaints();

        }
    }

    public void generateBody() {
        // Universal Image Loader's singleton must be initialised before it is used; here it gets a
        // default configuration.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        // Only statuses flagged filter_status = 1 are offered. Their list order fixes the spinner
        // indices that submitButtonClicked maps back to status IDs.
        statusList = Status.find(Status.class, "filter_status = ?", "1");
        statusStringArrayList = new ArrayList<>();
        for (int i = 0; i < statusList.size(); i++) {
            statusStringArrayList.add(statusList.get(i).status);
        }
        MultiSelectionSpinner spinner = (MultiSelectionSpinner) findViewById(R.id.mySpinner);
        spinner.setItems(statusStringArrayList);
        spinner.setListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        

        // Cached complaints from the local database are shown at once, before any server request.
        // If the table is empty, no adapter is set yet.
        Globals.getUsage().allForms = Complaints.listAll(Complaints.class);

        if (Globals.getUsage().allForms != null && Globals.getUsage().allForms.size() > 0) {
            setList(Globals.getUsage().allForms, false);


        }
        /**
         * Swipe to refresh to reload the complaints.
         * **/
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        swipeRefreshLayout.setColorSchemeColors(primaryColor);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull with no selection, or with an unchanged one, just stops the spinner;
                // otherwise the list is reloaded from row 1.
                if (!Globals.getUsage().selectedStatuses.equals("") && !Globals.getUsage().selectedStatuses.equals(statusString)) {
                    startIndex = 1;
                    Globals.getUsage().setComplaintListing();
                    getComplaints();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


    }

    /**
     * Keeps the complaints whose complaintId contains the given text, e.g. "12" matches both
     * "1203" and "4120". The flag stops setLoadMoreButtonVisibility from comparing the shorter
     * list against totalRows.
     */
    private void filterComplaints(String filterTitleNo) {
        if (Globals.getUsage().allForms != null && Globals.getUsage().allForms.size() > 0) {
            List<Complaints> filteredList = new ArrayList<Complaints>();
            for (int i = 0; i < Globals.getUsage().allForms.size(); i++) {
                if (Globals.getUsage().allForms.get(i).complaintId.contains(filterTitleNo)) {
                    filteredList.add(Globals.getUsage().allForms.get(i));
                }
            }
            setList(filteredList, true);
        }
    }

    /**
     * When unfiltered, the button hides if the loaded count equals totalRows or the total is 0,
     * e.g. 45 of 45 hides it and 20 of 45 shows it. When filtered, it shows for any total except
     * 0, including -1. The unfiltered path reads allForms, so allForms must not be null then.
     */
    public void setLoadMoreButtonVisibility(boolean isFilterApplied) {
        if (totalRows != 0) {
            btn_load_more.setVisibility(View.VISIBLE);
        } else {
            btn_load_more.setVisibility(View.GONE);
        }
        if (!isFilterApplied) {
            if (Globals.getUsage().allForms.size() == totalRows || totalRows == 0) {
                btn_load_more.setVisibility(View.GONE);
            } else {
                btn_load_more.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setList(List<Complaints> mDataList, boolean isFilterApplied) {

        // A new adapter is built on each call, so the displayed list is replaced rather than
        // appended to.
        mAdapter = new ListAdaperComplaints(mDataList);
        mRecyclerView.setAdapter(mAdapter);
        startIndex = mDataList.size() + 1;
        setLoadMoreButtonVisibility(isFilterApplied);

    }

    public void getComplaints() {

        // The dialog is not cancelable, so the user cannot act while the request is pending; both
        // response listeners dismiss it.
        progressDialog = new SweetAlertDialog(Globals.getUsage().mContext, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Updating complaints...");
        progressDialog.setCancelable(false);
        progressDialog.showConfirmButton(false);
        progressDialog.show();
        // The URL template is filled with the app language, and Locale.ENGLISH keeps the
        // formatting independent of the device locale.
        String url = String.format(Locale.ENGLISH, Constants.URL_COMPLAINTS, Globals.getUsage().sharedPreferencesEditor.getAppLanguage());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The full response body is logged at error level.
                        Log.e("data response", response);
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            /**Parsing Response **/
                            JSONObject jsonObjectResp = new JSONObject(response);
                            // Throws if "data" is missing or is not an object, which lands in the
                            // catch below.
                            JSONObject jsonObject = jsonObjectResp.getJSONObject("data");
                            // The key is case-sensitive. On any parse exception the error is logged
                            // and shown, the handler is never called and the list stays unchanged.
                            totalRows = jsonObject.getInt("total_Rows");

                            // Parsing of the complaints continues in the asynchronous task, which
                            // is given handlerComplaintsLoaded for its result.
                            new AsyncTaskJSONParserComplaints(handlerComplaintsLoaded, jsonObject).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext, "Server Error", "Invalid response from Server. Please contact admin.", null, false);
                        }
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        String body;
                        body = error.getMessage();
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);

                        // BadTokenException is raised when a dialog is shown after the activity's
                        // window has gone, for instance when the user left before the reply came.
                        // It is caught so the callback does not crash.
                        try {
                            // Auth and parse failures get the server-error text, and network,
                            // timeout and no-connection failures get the connection text. Any
                            // other error, such as an HTTP error status, falls to the last branch.
                            if (error instanceof AuthFailureError || error instanceof ParseError) {

                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                                        "Server Error", "Invalid response from Server. Please contact admin.", new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }, false);
                            } else if (error instanceof NetworkError || error instanceof TimeoutError ||
                                    error instanceof NoConnectionError) {
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                                        "Connection Error", "No internet connection.", new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }, false);
                            } else {
                                //Handle Server Error
                                AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                                        "Server Error", "Invalid response from Server. Please contact admin.", new AlertDialogs.OnDialogClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }, false);
                            }
                        } catch (WindowManager.BadTokenException ex) {
                            ex.printStackTrace();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                //adding parameters to the request
                Map<String, String> params = Constants.getDefaultParams();
                // Statuses is the comma-separated ID string built in submitButtonClicked, and
                // StartRowIndex is the 1-based paging offset. If any put throws, the parameters
                // added so far are still sent.
                try {
                    params.put("UserName", Globals.getUsage().sharedPreferencesEditor.getUserID());
                    params.put("StartRowIndex", startIndex + "");
                    params.put("Statuses", Globals.getUsage().selectedStatuses);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;


            }
        };
        // Sets a 30 second timeout with zero retries, so Volley does not resend the POST; the
        // backoff multiplier has no effect without retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The app's shared request queue, rather than a new one per request.
        NetworkManager.getInstance().addToRequestQueue(stringRequest);

    }


    @Override
    public void submitButtonClicked(List<Integer> selectedIndices) {

        // A new submission always starts again from row 1.
        startIndex = 1;

        // The selection is reset first, so an empty selection leaves none stored, and onResume and
        // swipe refresh stop fetching until a new one is submitted.
        Globals.getUsage().selectedStatuses = "";
        if (selectedIndices != null && selectedIndices.size() > 0) {
            // Old results are cleared before the new request is made.
            if (Globals.getUsage().allForms != null) {
                Globals.getUsage().allForms.clear();
            }
            for (int i = 0; i < selectedIndices.size(); i++) {
                // Builds the ID string with a trailing comma, e.g. indices 0 and 2 with status IDs
                // 3 and 5 give "3,5,", which is trimmed below to "3,5".
                Globals.getUsage().selectedStatuses += statusList.get(selectedIndices.get(i)).statusID + ",";

            }
            if (!Globals.getUsage().selectedStatuses.equals("") && !Globals.getUsage().selectedStatuses.equals(statusString)) {

                Globals.getUsage().selectedStatuses = Globals.getUsage().selectedStatuses.substring(0, Globals.getUsage().selectedStatuses.length() - 1);
                Globals.getUsage().setComplaintListing();
                getComplaints();
            }


        } else {
            AlertDialogs.getInstance().showDialogOK(Globals.getUsage().mContext,
                    getString(R.string.select_status), "Please select atleast one status to get complaints", null, false);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_complaints, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other item goes to the base class.
        if (item.getItemId() == R.id.item_unsent) {
            startUnsentActivity();
        } else if (item.getItemId() == R.id.item_profile) {
            startProfileActivity();
        } else if (item.getItemId() == R.id.item_complaints_logout) {
            logoutUser();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void startProfileActivity() {
        Intent intent = new Intent(Globals.getUsage().mActivity, ActivityUserProfile.class);
        startActivity(intent);
    }

    private void startUnsentActivity() {
        // Opens the unsent list only when the local database holds at least one
        // ClassComplaintUnsent row; otherwise a toast is shown.
        if (ClassComplaintUnsent.count(ClassComplaintUnsent.class) > 0) {
            Intent intent = new Intent(Globals.getUsage().mActivity, UnsentListActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "No Unsent Activities", Toast.LENGTH_SHORT).show();
        }
    }


    private void logoutUser() {
        // Marks the user as first-time before opening the login screen. finish removes this
        // screen, so Back does not return to it.
        Globals.getUsage().sharedPreferencesEditor.setFirstTimeUser(true);
        Intent intent = new Intent(Globals.getUsage().mActivity, LoginActivity.class);
        startActivity(intent);
        finish();
    }


}
