/*
 * Lists class 5 or class 8 students so that a chosen group can be registered, then drives
 * registration through a background preparation step and a server call. A class tab reloads
 * `summary_list` from the local database as `PecStudent` wrappers. Submit saves the ticked ids
 * into `checkedStudentIds`, checks connectivity, asks for confirmation, opens a progress dialog
 * and starts `PecRegistrationPrepService`. The service's outcome comes back through a local
 * broadcast to `onPrepareResult`, which either shows the failure or posts the saved ids. A
 * successful reply marks those students "Pending" locally and clears every tick. The `dialog`
 * field is the one loader reused across all of these asynchronous steps.
 */
package pk.gov.valletia.msis.views.students;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.PecStudent;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.services.PecRegistrationPrepService;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.FourColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.PecRegistrationStudentsAdapter;

public class PecRegistrationFragment extends FourColumnFragment {

    /**
     * The single loader shared by the asynchronous steps. `showLoaderDialog` creates it,
     * `goAheadWithRegisterApiCall` retitles it, and the result handlers turn it into an error or
     * success dialog. It is null until the first preparation starts.
     */
    private SweetAlertDialog dialog;
    /**
     * Holds only `PecStudent` objects, because `loadStudents` adds nothing else. The raw casts in
     * `getCheckedStudentIds`, `updateStudentsRegistrationStatus` and `onRegistrationSuccess`
     * depend on that.
     */
    protected ArrayList<Object> summary_list = new ArrayList<>();
    /**
     * A snapshot taken when submit is clicked, in the form ",id1,id2,". The later request and the
     * local status update both read this snapshot rather than the live checkboxes.
     */
    private String checkedStudentIds = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only broadcasts with this action reach `registrationPrepareReceiver`. It stays
        // registered until `onDestroy`, so the preparation result can arrive while the dialog is
        // still showing.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(registrationPrepareReceiver, new IntentFilter("com.sis.preparepec.broadcast"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `onCreateView`.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(registrationPrepareReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public String[] getHeaders() {
        // The four headers line up with the four layout params built in
        // `generateLinearParamsRows`.
        return new String[]{ "Student Name", "Father Name", "Section", "Action"};
    }

    @Override
    protected void populateScreenData() {
        super.populateScreenData();
        // No students are loaded here, so the list stays empty until a class tab is tapped and
        // `changeClassTab` fills it.
        if (summary_list == null) summary_list = new ArrayList<>();

    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return summary_list;
    }

    @Override
    public BaseListAdapter getAdapter() {
        // The adapter is given the same `summary_list` instance, and `refreshView` later pushes
        // that list again through `updateData`.
        return new PecRegistrationStudentsAdapter(getActivity(), generateLinearParamsRows(),
                summary_list, screenType, this);
    }

    @Override
    public String getEmptyText() {
        return "";
    }

    @Override
    public String getScreenLabel() {
        return "";
    }


    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows(){
        // Widths are fractions of the screen width (0.99 in total) and every row is 0.1 of the
        // width tall. For a width of 1080 this gives 356, 356, 151 and 205 px wide by 108 px tall.
        LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[4];
        params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .33), (int) (MainContainer.mScreenWidth * .1));
        params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .33), (int) (MainContainer.mScreenWidth * .1));
        params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .14), (int) (MainContainer.mScreenWidth * .1));
        params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * .19), (int) (MainContainer.mScreenWidth * .1));

        // The first column keeps no margin, and each later column gets a 2 px left gap as a
        // separator.
        for (int i = 1; i < params.length; i++) {
            params[i].setMargins(2, 0, 0, 0);
        }

        return params;
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();
        ll_header.setBackgroundColor(getResources().getColor(R.color.border_normal_enrollment));
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setText("Register Selected Students");
        showTabs();
        // The tab buttons are the only path that fills the list, and each one routes to
        // `changeClassTab` with its class name.
        tabsLayout.findViewById(R.id.btn_class_five).setOnClickListener(loadClassFiveStudentsListener);
        tabsLayout.findViewById(R.id.btn_class_eight).setOnClickListener(loadClassEightStudentsListener);
        btn_submit.setOnClickListener(registerStudentsClickListener);
    }

    @Override
    public void onItemClick(int pos) {
        // A position past the end of the list is ignored.
        if (pos < summary_list.size()) {
            // Unwraps the `ClassStudent` from its `PecStudent` wrapper and opens it in
            // `EnrollStudentActivity` in edit mode.
            ClassStudent obj = ((PecStudent) summary_list.get(pos)).student;
            Intent intent = new Intent(getActivity(), EnrollStudentActivity.class);
            intent.putExtra(Constants.student_id, obj.getPerson_id());
            intent.putExtra(Constants.status, obj.getStatusType().ordinal());
            intent.putExtra(Constants.pk_id, obj.getPk_id());
            intent.putExtra(Constants.class_section_id, obj.getSection_id());
            intent.putExtra(Constants.edit, true);
            startActivity(intent);
        }
    }

    private View.OnClickListener loadClassFiveStudentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeClassTab("5");
        }
    };

    private View.OnClickListener loadClassEightStudentsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeClassTab("8");
        }
    };

    private View.OnClickListener registerStudentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Stored in the field because the preparation broadcast and the server reply use the
            // ids later, asynchronously.
            checkedStudentIds = getCheckedStudentIds();
            // An empty string means no row is ticked, since `getCheckedStudentIds` returns "" in
            // that case.
            if (checkedStudentIds.isEmpty()) {
                Toast.makeText(getActivity(), "Select atleast one student for registration", Toast.LENGTH_SHORT).show();
                return;
            }

            // When the device is offline, an error dialog is shown and no confirmation appears.
            if (hasInternetCheckPassed()) {
                showConfirmationDialogBeforeRegistration();
            }
        }
    };

    private void prepareRegistration() {
        // The loader must exist before the service starts, because `onPrepareResult` ignores any
        // result that arrives while `dialog` is null.
        showLoaderDialog("Preparing PEC Registration");

        Intent intent = new Intent(getActivity(), PecRegistrationPrepService.class);
        // The service reports back only through the broadcast handled by
        // `registrationPrepareReceiver`.
        getActivity().startService(intent);
    }

    private BroadcastReceiver registrationPrepareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag defaults to false and is handled as a failed preparation.
            boolean result = intent.getBooleanExtra("KEY_PREPARE_RESULT_FLAG", false);
            String errorMessage = intent.getStringExtra("KEY_PREPARE_RESULT_MSG");
            onPrepareResult(result, errorMessage);
        }
    };

    private void onPrepareResult(boolean success, String errorMessage) {
        // A result for a preparation this instance did not start has no loader.
        if (dialog == null) return;
        if (!success) {
            // The loader is replaced by a warning dialog, so from here on `dialog` refers to that
            // warning.
            dialog.dismissWithAnimation();
            dialog = AppUtil.showDialog(getActivity(), errorMessage, "Preparation Failed", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
            return;
        }

        // On success the same loader keeps showing while the server request runs.
        goAheadWithRegisterApiCall();
    }

    private void goAheadWithRegisterApiCall() {
        // Relies on `dialog` having been set by `showLoaderDialog` and still being the loader.
        dialog.setTitleText("Registering PEC Students");
        registerPecStudentsOnServer(checkedStudentIds);
    }

    // Builds ",id1,id2," from the checked students, or "" when none is checked
    private String getCheckedStudentIds() {
        String idsText = "";
        // The list is typed as `Object`, so the double cast through the raw `ArrayList` treats
        // every entry as a `PecStudent`.
        for(PecStudent student : (ArrayList<PecStudent>) (ArrayList) summary_list) {
            if (student.isChecked) idsText += "," + student.student.getPerson_id();
        }
        // For example, ticked ids 12 and 40 give ",12,40" inside the loop and ",12,40," after the
        // closing comma is added.
        return !idsText.isEmpty() ? idsText + "," : idsText;
    }

    private void changeClassTab(String className) {
        // "5" highlights the class-five button, and any other value highlights the class-eight
        // button.
        if (className.contentEquals("5")) {
            tabsLayout.findViewById(R.id.btn_class_five).setBackgroundResource(R.drawable.button_bg_next);
            tabsLayout.findViewById(R.id.btn_class_eight).setBackgroundResource(R.drawable.button_bg_dark_grey);
        }
        else {
            tabsLayout.findViewById(R.id.btn_class_five).setBackgroundResource(R.drawable.button_bg_dark_grey);
            tabsLayout.findViewById(R.id.btn_class_eight).setBackgroundResource(R.drawable.button_bg_next);
        }
        // The list must be reloaded before `refreshView` hands it to the adapter.
        loadStudents(className);
        refreshView();
    }

    private void loadStudents(String className) {
        // Clearing first makes a tab switch replace the rows instead of appending to them.
        summary_list.clear();
        // If the query returns null or an empty list, `summary_list` simply stays empty.
        List allStudentsList = DbHelper.getInstance().getAllStudentsWhere(getClassWhereClass(className));
        if (allStudentsList != null && allStudentsList.size() > 0) {
            for (Person instance : (List<Person>) allStudentsList) {
                ClassStudent stu =  (ClassStudent) instance;
                PecStudent pecStu = new PecStudent(stu);
                summary_list.add(pecStu);
            }
        }
    }

    private void refreshView() {
        if (baseAdapter != null) {
            baseAdapter.updateData(summary_list);
            baseAdapter.notifyDataSetChanged();
            toggleViews();

            // This method shows the submit button when rows exist; it does not hide it when the
            // list is empty.
            if (summary_list.size() > 0) {
                btn_submit.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getClassWhereClass(String className) {
        // The school id comes from preferences and defaults to 0.
        String schoolId = String.valueOf(AppPreferences.getInt("schools", 0));

        String studentStatusFilter = " and (status != " + Constants.StatusType.REJECTED.ordinal() + ")";

        // For class "8" and school 345 this yields "class_name = '8' and school_id = 345 and
        // (status != …)". Rows are then sorted by section name, then by student name ignoring
        // case, then by newest `pk_id` first.
        return "class_name = '" + className + "' and school_id = " + schoolId + studentStatusFilter + " ORDER BY class_section_name ASC, student_name COLLATE NOCASE, pk_id DESC";
    }

    private boolean hasInternetCheckPassed() {
        if (!Connectivity.isConnected(getActivity())) {
            // This warning is not stored in `dialog`.
            AppUtil.showDialog(getActivity(), getString(R.string.error_connection_failure), "Error", getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.WARNING_TYPE);
            return false;
        }
        return true;
    }

    private void showConfirmationDialogBeforeRegistration() {
        SweetAlertDialog.OnSweetClickListener yesListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The confirmation closes before `prepareRegistration` opens the loader.
                sweetAlertDialog.dismissWithAnimation();

                prepareRegistration();
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(getActivity(),
                "I certify that I have carefully reviewed all data of students including PEC Subject (Islamiat/Ethics) ",
                getString(R.string.confirm), getString(R.string.yes), yesListener,
                getString(R.string.dialog_cancel), cancelListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void registerPecStudentsOnServer(String checkedIds) {
        HashMap<String, String> params = getReqParams(checkedIds);

        try {
            NetworkManager.getInstance().postRequestToServer(
                    params,
                    "https://msis.punjab.gov.pk/api/handle_pec/mark_pec_students",
                    new IResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            // Replies can arrive after the fragment is detached. The `isAdded`
                            // check skips them, because `getString` needs an attached fragment.
                            if (isAdded()) {
                                onRegistrationFailure(getString(R.string.error_connection_failure));
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (isAdded()) {
                                processResponse(response);
                            }
                        }
                    }
            );
        } catch (JSONException e) {
            // A `JSONException` raised while building the request is reported as an invalid
            // response on the loader.
            onRegistrationFailure(getString(R.string.error_invalid_response));
        }
    }

    private void processResponse(String response) {
        try {
            // If `success` is true but "message" is missing, `getString` throws after the local
            // statuses were already updated. The generic catch then shows the invalid-response
            // error.
            JSONObject resObj = new JSONObject(response);
            // A response without success=true shows the server's message as an error and changes
            // nothing locally.
            if (resObj.has("success") && resObj.getBoolean("success")) {
                updateStudentsRegistrationStatus();
                onRegistrationSuccess(resObj.getString("message"));
            } else {
                onRegistrationFailure(resObj.optString("message", getString(R.string.error_invalid_response)));
            }

        } catch (Exception ex) {
            onRegistrationFailure(getString(R.string.error_invalid_response));
        }
    }

    private void updateStudentsRegistrationStatus() {
        for (PecStudent instance : (ArrayList<PecStudent>) (ArrayList) summary_list) {
            // The surrounding commas prevent partial matches. For example, id 4 builds ",4,",
            // which is not found in ",14,40,".
            String studentIdText = "," + instance.student.getPerson_id() + ",";
            // Matches ",id," against the ticked list saved at click time, not the current
            // checkboxes.
            if (checkedStudentIds.contains(studentIdText)) {
                // The new status is written to the student object and then saved through
                // `insert(null)`.
                instance.student.setPec_registration_status("Pending");
                instance.student.insert(null);
            }
        }
    }

    private void showLoaderDialog(String title) {
        // Both buttons are hidden, so the loader offers no button until a result handler changes
        // its type.
        dialog = AppUtil.showDialog(getActivity(), "Please wait for few moments", title, getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.PROGRESS_TYPE);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
    }

    private void onRegistrationFailure(String errorMessage) {
        // The null check covers a failure that occurs while no loader exists.
        if (dialog != null) {
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            dialog.setTitleText("Error");
            dialog.setContentText(errorMessage);
        }
    }

    private void onRegistrationSuccess(String message) {
        if (dialog != null) {
            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            dialog.setTitleText("Success");
            dialog.setContentText(message);
        }

        // Every row is unticked, so the next submit needs a fresh selection.
        for (Object instance : summary_list) {
            ((PecStudent) instance).isChecked = false;

        }
        baseAdapter.notifyDataSetChanged();
    }

    private HashMap<String, String> getReqParams(String checkedIds) {
        HashMap<String, String> map = new HashMap<>();
        // The session and location ids come from preferences. Integer preferences default to 0 and
        // are sent as strings.
        map.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        map.put("district_id", AppPreferences.getInt("districts", 0) + "");
        map.put("tehsil_id", AppPreferences.getInt("tehsils", 0) + "");
        map.put("markaz_id", AppPreferences.getInt("markazes", 0) + "");
        map.put("school_id", AppPreferences.getInt("schools", 0) + "");

        // strip the leading and trailing commas
        map.put("student_ids", checkedIds.substring(1, checkedIds.length() - 1));
        // "student_ids" is the snapshot with its outer commas removed, so ",12,40," becomes
        // "12,40". The submit check guarantees a non-empty snapshot, which keeps the substring
        // bounds valid.
        return map;
    }

}
