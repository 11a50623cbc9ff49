/*
 * Shows the tablets recorded for the selected school or this device in a five-column table, and
 * lets a device register itself or have listed tablets verified or rejected. The enroll button
 * runs hardware checks (RAM, SIM slot, camera, GPS, resolution, screen size class). If every check
 * passes and no registration flag is set, a dialog collects a purchase date, fills the shared
 * tablet field from Build and AppUtil, and posts it. Row taps go through a connectivity check and
 * a confirmation before a status update is posted; a successful reply writes the tablet to
 * DbHelper and updates the adapter. Both network paths report results by changing the inherited
 * dialog field in place, and a successful registration logs the user out to the login screen.
 */
package pk.gov.valletia.msis.views.school_info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IAcceptReject;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.Tablet;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.aeos.SummaryStats;
import pk.gov.valletia.msis.views.aeos.WatchlistActivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.AddTabletDialog;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.HelveticaTextView;
import pk.gov.valletia.msis.widgets.RegisterTabletAdapter;

public class RegisterTabletFragment extends ThreeColumnFragment implements DatePickerDialog.OnDateSetListener,
        SummaryStats.onBackPressListener, IAcceptReject {

    /**
     * Rows behind the table. populateScreenData refills this list in place, and the same list
     * object is handed to the adapter and to getPopulatedData, so clearing it empties what both
     * see.
     */
    ArrayList<Object> arr_tablets = new ArrayList<>();

    /**
     * Purchase date field inside the registration dialog. It is assigned each time registerTablet
     * inflates that dialog, written by onDateSet and cleared after a registration reply.
     */
    private HelveticaEditText et_purchase_date;

    /**
     * Tablet being registered. onClick looks it up by IMEI once the hardware checks pass, and the
     * confirm handler creates a new one if none was found. getRequestParams reads it, and so does
     * the offline save in showErrorDialogOnUpdateStatus.
     */
    private Tablet tablet = null;

    @Override
    public String getScreenLabel() {
        return getString(R.string.registered_tablets);
    }

    @Override
    public String getEmptyText() {
        // The empty-list text stays blank while the device is unregistered. In that state
        // populateScreenData loads nothing and the add-tablet button is the only thing offered.
        String emptyMsg = AppPreferences.getBoolean(Constants.IS_TABLET_REGISTERED, false) ? "No data found"
                : "";

        return emptyMsg;
    }

    @Override
    protected void generateBody() {
        super.generateBody();
        // Hides the class selector and school label that the three-column layout provides; this
        // screen filters only by school and IMEI.
        linearLayoutClass.setVisibility(View.GONE);
        editTextSchoolLable.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registers for back presses only when hosted by WatchlistActivity; other hosts never call
        // onBackPress here.
        if (context instanceof WatchlistActivity) {

            WatchlistActivity parentActivity = (WatchlistActivity) context;
            if (parentActivity != null) {
                parentActivity.setListener(this);
            }
        }
    }

    @Override
    public void onBackPress() {

        // populateScreenData filters by "selected_schools", so copying the saved "schools" value
        // back (0 when absent) resets that filter before the activity closes.
        AppPreferences.putInt("selected_schools", AppPreferences.getInt("schools", 0));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void populateScreenData() {
        // Clearing first keeps repeated calls from duplicating rows; while the registration flag
        // is false the list stays empty.
        arr_tablets.clear();
        if (AppPreferences.getBoolean(Constants.IS_TABLET_REGISTERED, false)) {
            String imei = AppSystemServiceUtils.getDeviceIMEINumber(getActivity());
            // Matches rows of the selected school or this device's IMEI, and drops any row whose
            // srt_register is REJECTED in any letter case. For school 12 the clause starts
            // "(school_idFk = '12' OR imei = ...".
            String whereClause = "(school_idFk = '" +
                    AppPreferences.getInt("selected_schools", 0) + "' OR imei = '" + imei
                    + "') AND ( UPPER( srt_register) != 'REJECTED' )";
            arr_tablets.addAll(DbHelper.getInstance().getAllTablets(whereClause));
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        // Builds a new adapter on each call over the live arr_tablets list, using the column sizes
        // from generateLinearParamsRows.
        return new RegisterTabletAdapter(getActivity(), generateLinearParamsRows(), arr_tablets, screenType, this, this);
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_tablets;
    }

    @Override
    public String[] getHeaders() {
        // Five headers, one for each of the five column layouts built in generateLinearParamsRows.
        return new String[]{"#", "EMIS", "Make", "IMEI", "Action"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        tv_screen_name.setText(getString(R.string.registered_tablets));

        if(textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);
        // The enroll button becomes "add new tablet". It is wired to onClick and shown only while
        // the device is unregistered; once registered it is hidden.
        if(AppPreferences.getBoolean(Constants.IS_TABLET_REGISTERED, false)){
            btn_enroll.setVisibility(View.GONE);
        } else{
            btn_enroll.setText(getString(R.string.add_new_tablet));
            btn_enroll.setOnClickListener(this);
            btn_enroll.setVisibility(View.VISIBLE);
        }
        btn_submit.setVisibility(View.GONE);
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {

        // Each column width is a fraction of the screen width: 0.14, 0.16, 0.21, 0.27 and 0.21,
        // which sums to 0.99. Every cell is 0.1 of the screen width tall. On a 1000px-wide screen
        // that gives widths 140, 160, 210, 270 and 210 with a height of 100. The int cast
        // truncates, so 0.14 × 1234 = 172.76 becomes 172.
        LinearLayout.LayoutParams[] linearLayoutParamsRow = new LinearLayout.LayoutParams[5];

        double width = MainContainer.mScreenWidth * 0.14;
        double height = MainContainer.mScreenWidth * 0.1;
        linearLayoutParamsRow[0] = new LinearLayout.LayoutParams((int) width, (int) height);

        width = MainContainer.mScreenWidth * 0.16;
        height = MainContainer.mScreenWidth * 0.1;
        linearLayoutParamsRow[1] = new LinearLayout.LayoutParams((int) width, (int) height);

        width = MainContainer.mScreenWidth * 0.21;
        height = MainContainer.mScreenWidth * 0.1;
        linearLayoutParamsRow[2] = new LinearLayout.LayoutParams((int) width, (int) height);

        width = MainContainer.mScreenWidth * 0.27;
        height = MainContainer.mScreenWidth * 0.1;
        linearLayoutParamsRow[3] = new LinearLayout.LayoutParams((int) width, (int) height);

        width = MainContainer.mScreenWidth * 0.21;
        height = MainContainer.mScreenWidth * 0.1;
        linearLayoutParamsRow[4] = new LinearLayout.LayoutParams((int) width, (int) height);

        // Starts at index 1 so the first column has no left margin. Each of the other four gets a
        // 2px left gap.
        for (int i = 1; i < linearLayoutParamsRow.length; i++) {
            linearLayoutParamsRow[i].setMargins(2, 0, 0, 0);
        }

        return linearLayoutParamsRow;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == btn_enroll.getId()) {
            boolean ramAbove1gb = AppUtil.isRamAbove1GB(getActivity());
            boolean simSlotAvailable = AppUtil.isSimSlotAvailable(getActivity());
            AppUtil.isSimInserted(getActivity());
            String imei = AppSystemServiceUtils.getDeviceIMEINumber(getActivity());
            double deviceScreenSize = AppUtil.getScreenInches(getActivity());
            AppUtil.getPhoneNumber(getActivity());
            Point point = AppUtil.getRealScreenSize(getActivity());
            boolean hasCamera = AppUtil.hasCamera(getActivity());
            boolean hasGps = AppUtil.hasGps(getActivity());
            // Screen-size class test; deviceScreenSize above is used only to word the failure
            // message.
            boolean isAtLeast = getResources().getConfiguration().
                    isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
            // All six conditions must hold. Resolution is compared per axis against
            // Constants.TABLET_600x1024, so 800x1280 passes while 600x960 fails on height.
            if (ramAbove1gb && simSlotAvailable && hasCamera &&
                    hasGps && point.x >= Constants.TABLET_600x1024.x && point.y >= Constants.TABLET_600x1024.y
                    && isAtLeast) {
                // Loads any stored record for this IMEI. registerTablet then reuses it, so its
                // srt_id and location ids are sent with the request.
                String whereClause = "imei = '" + imei + "'";
                tablet = DbHelper.getInstance().getTablet(whereClause);
                // The stored registration flag decides the branch. Unregistered devices get the
                // register dialog; registered ones get a warning showing the stored tablet's EMIS
                // code.
                if (!AppPreferences.getBoolean(Constants.IS_TABLET_REGISTERED, false)) {
                    registerTablet();
                } else {
                    AppUtil.showDialog(getActivity(), getString(R.string.tablet_already_registered,
                            tablet.getEmis_code()), getString(R.string.already_registered), getString(R.string
                            .dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
                }
            } else {
                // Each failed check adds its own line, so the message lists every unmet
                // requirement; no GPS on a 480x800 screen gives two lines. The size line prints
                // the floored inch value as a double, so 6.8 inches shows as "6.0".
                StringBuilder sb = new StringBuilder();
                if (!ramAbove1gb) {
                    sb.append("- RAM is less than 1GB\n");
                }
                if (!simSlotAvailable) {
                    sb.append("- Sim slot is not available\n");
                }
                if (!hasCamera) {
                    sb.append("- Tablet does not have camera\n");
                }
                if (!hasGps) {
                    sb.append("- Tablet does not have GPS sensor\n");
                }
                if (point.x < 600 || point.y < 1024) {
                    sb.append("- Current resolution ( " + point.x + " x " + point.y +
                            " ) is less than the required resolution 600 x 1024\n");
                }
                if (!isAtLeast) {
                    sb.append("- Current tablet size (" + Math.floor(deviceScreenSize) +
                            ") is less than the required size 7\"");
                }

                showRegistrationFailure(sb.toString());
            }
        }
    }

    private void registerTablet() {
        // The custom view holds the confirmation checkbox and the date field. The date field is
        // made non-focusable, so no keyboard opens and a tap only opens the date picker.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tablet_register_success, null);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(getString(R.string.register_tablet));
        dialog.setCustomView(view);
        dialog.setConfirmText(getString(R.string.register_tablet));

        CheckBox cb_confirm = view.findViewById(R.id.cb_verify);
        et_purchase_date = view.findViewById(R.id.et_purchase_date);
        et_purchase_date.setFocusable(false);
        et_purchase_date.setFocusableInTouchMode(false);


        et_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Checks run in order, checkbox first and then a non-empty date. The dialog stays
                // open until both pass.
                if (!cb_confirm.isChecked()) {
                    Toast.makeText(getActivity(), "Please verify the statement.", Toast.LENGTH_SHORT).show();
                } else if (et_purchase_date.getText().length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.please_purchase_date), Toast.LENGTH_SHORT).show();
                    et_purchase_date.setError(getString(R.string.please_purchase_date));
                } else {
                    sweetAlertDialog.dismissWithAnimation();

                    // Reuses the record found by IMEI in onClick, keeping its ids, and otherwise
                    // starts a new Tablet.
                    if (tablet == null) {
                        tablet = new Tablet();
                    }

                    // os_version stores the SDK level as text, such as "28"; os_version_name below
                    // stores the release string.
                    tablet.setOs_version("" + Build.VERSION.SDK_INT);
                    tablet.setMake(Build.MANUFACTURER + " " + Build.PRODUCT);
                    tablet.setModel(Build.MODEL);
                    tablet.setPurchase_data(et_purchase_date.getText().toString());
                    tablet.setImei(AppSystemServiceUtils.getDeviceIMEINumber(getActivity()));
                    Point point = AppUtil.getRealScreenSize(getActivity());
                    double deviceScreenSize = AppUtil.getScreenInches(getActivity());
                    String phoneNumber = AppUtil.getPhoneNumber(getActivity());
                    tablet.setScreen_inch_size("" + deviceScreenSize);
                    tablet.setScreen_width("" + point.x);
                    tablet.setScreen_height("" + point.y);
                    tablet.setOs_version_name(Build.VERSION.RELEASE);
                    tablet.setRam_size("" + AppUtil.getDeviceRam(getActivity()));
                    tablet.setPhone_number(phoneNumber == null ? "" : phoneNumber);
                    // The EMIS code is filled only when online; offline it is saved as an empty
                    // string.
                    String emisCode = Connectivity.isConnected(getActivity()) ?
                            AppPreferences.getString(Constants.school_emis_code, "") : "";
                    tablet.setEmis_code(emisCode);

                    // The reply handlers in postRequestToServer later change the inherited
                    // dialog's type and text rather than opening new dialogs.
                    showProgressDialog(getString(R.string.registering_tablet), getString(R.string.please_wait));
                    postRequestToServer("https://portal.example/api/handle_school/save_school_tab", getRequestParams());
                }
            }
        });

        dialog.setCancelText(getString(R.string.dialog_cancel));
        dialog.show();
    }

    /**
     * Maps the shared tablet onto the server's form fields. Screen size is sent height first, so
     * width 600 and height 1024 go as "1024x600". srt_id is sent only when non-empty, which
     * happens only for a record found by IMEI that already carries one.
     */
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("srt_imei", tablet.getImei());
        params.put("srt_android_version", tablet.getOs_version_name());
        params.put("srt_screen_size", tablet.getScreen_height() + "x" + tablet.getScreen_width());
        params.put("srt_model", tablet.getModel());
        params.put("srt_company", tablet.getMake());
        params.put("srt_mobile_no", tablet.getPhone_number());
        params.put("srt_purchase_date", tablet.getPurchase_data());

        if (tablet.getSrt_id() != null && tablet.getSrt_id().length() > 0) {
            params.put("srt_id", tablet.getSrt_id());
        }
        params.put("schools_id", tablet.getSchool_idFK());
        params.put("markazes_id", tablet.getS_markaz_idFk());
        params.put("tehsils_id", tablet.getS_tehsil_idFk());
        params.put("districts_id", tablet.getS_district_idFk());

        return params;
    }


    public void showDatePickerDialog() {

        // The picker opens on today's date with years from 1902 through the current year. The
        // chosen date reaches onDateSet because this fragment is the listener.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, monthOfYear, dayOfMonth
                , true);
        datePickerDialog.setVibrate(true);
        datePickerDialog.setYearRange(1902, c.get(Calendar.YEAR));
        datePickerDialog.setCancelable(true);
        datePickerDialog.setUserVisibleHint(true);
        datePickerDialog.show(getFragmentManager(), "");

    }

    private void showRegistrationFailure(String message) {
        // Displays the requirement list built in onClick inside a custom view. No confirm listener
        // is set.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tablet_register_failure, null);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(getString(R.string.please_verify));
        HelveticaTextView tv_failure = view.findViewById(R.id.tv_tablet_failure);
        tv_failure.setText(message);
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Opens AddTabletDialog and dismisses it on the back key. Returning false lets the key event
     * continue to default handling.
     */
    private void addNewTablet() {
        final AlertDialog sectionsDialog = new AddTabletDialog(getActivity()).showSectionsViews();
        sectionsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    sectionsDialog.dismiss();
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int position, final View view) {

        // Verify and reject need the server, so when offline only a warning is shown and nothing
        // is sent.
        if (!Connectivity.isConnected(getContext())) {
            showConnectionFailureDialog();
        } else {
            showConfirmationPriorToVerifyReject(position, view);
        }
    }

    /**
     * The OK button only dismisses the warning.
     */
    private void showConnectionFailureDialog() {
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        AppUtil.showDialog(getContext(), getString(R.string.connection_error), "Error",
                getString(R.string.dialog_ok), listener, null, null, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * The position-only overload does nothing; row actions arrive through the overload that also
     * receives the view.
     */
    @Override
    public void onItemClick(int position) {
    }

    private void showConfirmationPriorToVerifyReject(final int position, final View view) {

        // The clicked view's tag is read when Yes is pressed and passed as the action code
        // together with the row position.
        SweetAlertDialog.OnSweetClickListener confirm = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                onConfirmAcceptReject((int) view.getTag(), position);
            }
        };

        SweetAlertDialog.OnSweetClickListener cancel = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        // A tag of 9999 words the prompt as verify, and any other value as reject.
        String message = (int) view.getTag() == 9999 ? getString(R.string.confirm_accept_reject_tablet, "verify") :
                getString(R.string.confirm_accept_reject_tablet, "reject");

        AppUtil.showDialog(getActivity(), message, getString(R.string.confirm),
                getString(R.string.yes), confirm, getString(R.string.dialog_cancel), cancel, SweetAlertDialog.WARNING_TYPE);
    }

    private void onConfirmAcceptReject(Integer accept, int position) {

        // The row's tablet is taken from the adapter, and its srt_register is set before the
        // request is sent. So the object already holds "registered" or "rejected" when the reply
        // handler stores it.
        final Tablet tablet = (Tablet) baseAdapter.getItemAt(position);
        String sectionLabel = getString(R.string.verifying_tablet_title);
        String sublabel = getString(R.string.verifying_tablet_msg);
        String srtType = "verify";
        tablet.setSrt_register("registered");
        // Any code other than 9999 switches labels, request type and local state to reject.
        if (accept != 9999) {
            sectionLabel = getString(R.string.rejecting_tablet_title);
            sublabel = getString(R.string.rejecting_tablet_msg);
            srtType = "reject";
            tablet.setSrt_register("rejected");
        }

        showProgressDialog(sectionLabel, sublabel);

        // Starts from AppUtil.getDefaultParamsNew and adds the tablet id and the action type,
        // "verify" or "reject".
        HashMap<String, String> request = AppUtil.getDefaultParamsNew();
        request.put("srt_id", tablet.getSrt_id());
        request.put("srt_register", srtType);

        postUpdateTabletStatusRequest("https://portal.example/api/handle_school/update_school_tab_status", request, tablet, position);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // Picker months are zero-based, so one is added. Day 5 with month index 2 in year Y
        // becomes "05-03-Y" after zero-padding.
        monthOfYear++;

        String dateOfBirth = "";
        String monthString = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;
        String dayString = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;

        dateOfBirth = dayString + "-" + monthString + "-" + year;


        et_purchase_date.setText(dateOfBirth);
    }

    private void postUpdateTabletStatusRequest(final String URL, final HashMap<String, String> params, final Tablet tablet, final int position) {

        try {

            IResponseListener responseListener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {

                    // No connection, an unknown-host cause and a timeout all show a connection
                    // failure in the dialog. Every other error goes to
                    // showErrorDialogOnUpdateStatus without the retry layout.
                    if (((error != null && error instanceof NoConnectionError) ||
                            (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) ||
                            (error != null && error instanceof TimeoutError))) {

                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setContentText(getString(R.string.error_connection_failure));
                    } else {
                        showErrorDialogOnUpdateStatus(params, error, false);
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        // A reply without "success" or "message" throws JSONException and is shown
                        // as an invalid response. Only a true success writes the tablet locally.
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {

                            DbHelper.getInstance().insertOrUpdateTablet(tablet);
                            // A rejected tablet is removed from the adapter at its position. The
                            // list is redrawn only when OK is tapped.
                            if (tablet.getSrt_register().contentEquals("rejected")) {
                                baseAdapter.removeItem(position);
                            }

                            dialog.setConfirmText(getString(R.string.dialog_ok));
                            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    baseAdapter.notifyDataSetChanged();
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });

                        } else {

                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {

                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setContentText(getString(R.string.error_invalid_response));
                    }
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, URL, responseListener);
        } catch (JSONException e) {
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            dialog.setContentText(getString(R.string.error_invalid_response));
        }
    }

    protected void postRequestToServer(String URL, final HashMap<String, String> params) {
        try {
            IResponseListener responseListener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {

                    // Connection-type errors clear the date field and show a connection failure;
                    // other errors show a registration error that names the device IMEI.
                    if (((error != null && error instanceof NoConnectionError) ||
                            (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) ||
                            (error != null && error instanceof TimeoutError))) {

                        et_purchase_date.getText().clear();
                        onRegistrationError(getString(R.string.error_connection_failure));
                    } else {
                        String message = getString(R.string.tablet_registration_error, AppSystemServiceUtils.
                                getDeviceIMEINumber(getActivity()));
                        onRegistrationError(message);
                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The date is cleared as soon as the reply parses as JSON, whatever its
                        // outcome.
                        et_purchase_date.getText().clear();
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("message");
                        // Success needs both a true flag and a message containing "submitted for
                        // approval", so success with any other message is treated as an error.
                        // Among errors, a message containing "already" is shown as sent; anything
                        // else gets the generic IMEI message.
                        if (success && message.contains("submitted for approval")) {
                            onSuccessRegistered(message);
                        } else {
                            String msg = "";
                            msg = !message.contains("already") ? getString(R.string.tablet_registration_error, AppSystemServiceUtils.getDeviceIMEINumber(getActivity())) : message;
                            onRegistrationError(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onRegistrationError(getString(R.string.error_invalid_response));
                    }
                }
            };

            NetworkManager networkManager = NetworkManager.getInstance();
            networkManager.postRequestToServer(params, URL, responseListener);
        } catch (JSONException e) {
            // Only logged; no dialog text changes in this case.
            e.printStackTrace();
        }
    }

    private void onSuccessRegistered(String message) {
        // Turns the inherited dialog into a success message whose OK button leads to onSuccess and
        // the login screen.
        dialog.setConfirmText(getString(R.string.dialog_ok));
        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        dialog.setContentText(message);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                onSuccess();
            }
        });
    }

    private void onSuccess() {
        showLoginScreen();
    }

    public void showLoginScreen() {
        // Clears the session with AppUtil.logout before showing the login screen.
        AppUtil.logout();
        AppUtil.showLoginScreen(getActivity());
    }

    private void updateTabletObj(JSONObject jsonObject) {

        try {
            // Every key is read through AppUtil.getValue before any setter runs, so a missing key
            // throws and leaves the shared tablet untouched. A malformed screen size throws after
            // imei, OS version name, make, purchase date and phone number are already set, and the
            // catch below only prints it.
            String srt_id = AppUtil.getValue(jsonObject.getString("srt_id"));
            String srt_imei = AppUtil.getValue(jsonObject.getString("srt_imei"));
            String srt_android_version = AppUtil.getValue(jsonObject.getString("srt_android_version"));
            String srt_screen_size = AppUtil.getValue(jsonObject.getString("srt_screen_size"));
            String srt_company = AppUtil.getValue(jsonObject.getString("srt_company"));
            String srt_mobile_no = AppUtil.getValue(jsonObject.getString("srt_mobile_no"));
            String srt_purchase_date = AppUtil.getValue(jsonObject.getString("srt_purchase_date"));
            String srt_model = AppUtil.getValue(jsonObject.getString("srt_model"));
            String srt_school_idFk = AppUtil.getValue(jsonObject.getString("srt_school_idFk"));
            String srt_district_idFk = AppUtil.getValue(jsonObject.getString("srt_district_idFk"));
            String srt_tehsil_idFk = AppUtil.getValue(jsonObject.getString("srt_tehsil_idFk"));
            String srt_markaz_idFk = AppUtil.getValue(jsonObject.getString("srt_markaz_idFk"));

            String srt_status = AppUtil.getValue(jsonObject.getString("srt_status"));
            String srt_created_at = AppUtil.getValue(jsonObject.getString("srt_created_at"));
            String srt_created_by_idFk = AppUtil.getValue(jsonObject.getString("srt_created_by_idFk"));
            String srt_updated_at = AppUtil.getValue(jsonObject.getString("srt_updated_at"));
            String srt_updated_by_idFk = AppUtil.getValue(jsonObject.getString("srt_updated_by_idFk"));
            String srt_register = AppUtil.getValue(jsonObject.getString("srt_register"));

            tablet.setImei(srt_imei);
            tablet.setOs_version_name(srt_android_version);
            tablet.setMake(srt_company);
            tablet.setPurchase_data(srt_purchase_date);
            tablet.setPhone_number(srt_mobile_no);
            // srt_screen_size is read as "height x width", the same order getRequestParams sends.
            // "1024x600" gives height 1024 and width 600. A value without "x" is treated like a
            // missing key.
            String[] sizeParts = srt_screen_size.split("x");
            if (sizeParts.length < 2) {
                throw new JSONException("srt_screen_size: " + srt_screen_size);
            }
            tablet.setScreen_height(sizeParts[0]);
            tablet.setScreen_width(sizeParts[1]);
            tablet.setModel(srt_model);

            tablet.setS_status(srt_status);
            tablet.setSchool_idFK(srt_school_idFk);
            tablet.setSrt_id(srt_id);

            tablet.setS_district_idFk(srt_district_idFk);
            tablet.setS_tehsil_idFk(srt_tehsil_idFk);
            tablet.setS_markaz_idFk(srt_markaz_idFk);
            tablet.setS_created_at(srt_created_at);
            tablet.setS_created_by(srt_created_by_idFk);
            tablet.setS_updated_at(srt_updated_at);
            tablet.setS_updated_by(srt_updated_by_idFk);
            tablet.setSrt_register(srt_register);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void showErrorDialogOnUpdateStatus(final HashMap<String, String> params, final VolleyError
            error, final boolean isRetryLayout) {

        // On OK, an AuthFailureError logs the user out to the login screen. No connection or an
        // unknown-host cause stores the shared tablet field (not the row tablet of the status
        // request) and queues the params through AppUtil.saveToOffline. Any other error only
        // dismisses.
        SweetAlertDialog.OnSweetClickListener listener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (error instanceof AuthFailureError) {
                    AppUtil.logout();
                    AppUtil.showLoginScreen(getActivity());
                } else if ((error != null && error instanceof NoConnectionError) ||
                        (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
                    // No connection: keep the tablet locally and queue the request for later sync
                    if (tablet != null) {
                        DbHelper.getInstance().insertOrUpdateTablet(tablet);
                        et_purchase_date.getText().clear();
                        AppUtil.saveToOffline(getActivity(), Constants.register_tablet,
                                params, getString(R.string.registered_school_tablet),
                                getString(R.string.success), tablet.getPk_id(), false);
                    }
                }
            }
        };

        // Passes the error, the inherited dialog, the listener and the retry flag to
        // AppUtil.processErrorResponse.
        AppUtil.processErrorResponse(error, getActivity(), dialog, listener, isRetryLayout);
    }

    private void onRegistrationError(String message) {
        // Shows the error in the inherited dialog; OK only dismisses, so the user stays on this
        // screen and can try again.
        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.setContentText(message);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }
}
