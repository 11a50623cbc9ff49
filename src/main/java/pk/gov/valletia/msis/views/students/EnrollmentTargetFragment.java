/*
 * Shows and edits the per-class enrollment targets and the enrollment capacity of the school whose
 * id is stored in preferences. When the view is created, it fetches targets from the server if the
 * device is connected. onDataPrepared then reads the rows from the local database, fills in the
 * deadline, capacity and list, and decides whether editing is locked. Each row's view holder
 * watches its text and writes edits into targetModelList and the read-only total. Saving checks
 * connectivity, validates against the minimum targets, asks for confirmation and posts every class
 * target; on success it replaces the local table and closes the activity.
 */
package pk.gov.valletia.msis.views.students;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessEnrollTargetResponseTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.EnrollTargetModel;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.SimpleDividerItemDecoration;

/**
 * targetModelList is shared by onDataPrepared, the adapter, the row watchers, validation and the
 * save request. Row index i is treated as Katchi when i is 0 and as Grade-i otherwise, and it is
 * sent under the name classesNames[i].
 */
public class EnrollmentTargetFragment extends Fragment {

    @BindView(R.id.contentLayout)
    RelativeLayout contentLayout;

    @BindView(R.id.deadlineLayout)
    LinearLayout deadlineLayout;

    @BindView(R.id.schoolCapacityEditor)
    HelveticaEditText schoolCapacityEditor;

    @BindView(R.id.deadlineTextView)
    TextView deadlineTextView;

    @BindView(R.id.totalTargetEditor)
    HelveticaEditText totalTargetEditor;

    @BindView(R.id.enrollTargetRecyclerView)
    RecyclerView enrollTargetRecyclerView;

    @BindView(R.id.btn_save_targets)
    HelveticaButton btn_save_targets;

    private SchoolInfo schoolInfo;

    private SweetAlertDialog dialog;

    /**
     * Thirteen names. Index i names the save parameter for row i, and the length is the bound up
     * to which missing rows are sent as zero.
     */
    private String[] classesNames = {"katchi", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve"};

    /**
     * Starts empty, so the adapter shows no rows until onDataPrepared replaces the list with the
     * one from the database.
     */
    private List<EnrollTargetModel> targetModelList = new ArrayList<>();

    /**
     * Read by onBindViewHolder each time a row binds, so the row editors follow the same lock as
     * the capacity field.
     */
    private boolean isDisabled = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Binding must run right after inflating, because onViewCreated and onDataPrepared use the
        // bound fields.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_enrollment_target, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden until the end of onDataPrepared. On the closing error path it
        // is never shown, so a half-filled form is not seen.
        contentLayout.setVisibility(View.GONE);
        prepareData();
    }

    private void prepareData() {
        // Offline, no request is made, and the screen goes straight to the local fallback with the
        // connection error message.
        if (Connectivity.isConnected(getActivity())) {
            fetchEnrollTargetDataFromServer();
        } else {
            onDataPrepared(false, getString(R.string.connection_error));
        }
    }

    /**
     * OK dismisses the dialog and finishes the hosting activity. This closes the screen both after
     * a fatal load error and after a successful save.
     */
    private void showActivityClosureDialog(String title, String msg, int type) {
        SweetAlertDialog.OnSweetClickListener sweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getActivity().finish();
            }
        };
        AppUtil.showDialog(getActivity(), msg, title, getString(R.string.dialog_ok), sweetClickListener, null, null, type);
    }

    private void onDataPrepared(boolean isSuccess, String msg) {
        // Without a stored level, the default is Constants.high_sec. The level picks which stored
        // target rows are loaded.
        String schoolLevel = AppPreferences.getString(Constants.school_level, Constants.high_sec);
        // The rows always come from the local database, whether or not the fetch succeeded.
        targetModelList = DbHelper.getInstance().getEnrollTargets(schoolLevel);

        // Without fresh data, fall back to locally stored targets if any exist
        if (!isSuccess) {
            // After a failure, any stored rows are still shown and msg is not displayed. Only an
            // empty or null result ends with the closing error dialog.
            if (targetModelList == null || targetModelList.size() == 0) {
                showActivityClosureDialog("Error", msg, SweetAlertDialog.ERROR_TYPE);
                return;
            }
        }

        String where = "school_idFk = " + AppPreferences.getInt("schools", 0);
        schoolInfo = DbHelper.getInstance().getSchoolInfo(where);

        // The deadline is split on dashes as year, month and day, then shown as day, month name
        // and year. A month number m picks months_array[m - 1], so month 3 uses the third entry. A
        // missing deadline, or one without a dash, hides the whole deadline row.
        String deadline = AppPreferences.getString("enrollment_target_deadline", "");
        if (!AppUtil.getValue(deadline).isEmpty() && deadline.contains("-")) {
            String[] arr = deadline.split("-");
            String dayStr = arr[2];
            String monthStr = arr[1];
            String yearStr = arr[0];

            int month = AppUtil.getIntValue(monthStr);

            String deadlineText = dayStr + " " + getContext().getResources().getStringArray(R.array.months_array)[(month - 1)] + " " + yearStr;
            deadlineTextView.setText(deadlineText);
        } else {
            deadlineLayout.setVisibility(View.GONE);
        }

        // Capacity stays empty when no school info row matches the stored school id.
        String capacity = "";
        if (schoolInfo != null) {
            capacity = AppUtil.getValue(schoolInfo.getS_max_enrollment_capacity());
        }
        schoolCapacityEditor.setText(capacity);

        bindAdapter();

        boolean hasEnrollmentDeadlinePassed = AppPreferences.getBoolean("has_enrollment_deadline_passed", false);

        // The form is locked only when a capacity has already been saved and the deadline-passed
        // flag is set. A school that never saved a capacity can still edit after the deadline.
        if (!capacity.isEmpty() && hasEnrollmentDeadlinePassed) {
            isDisabled = true;
        } else {
            isDisabled = false;
        }

        if (isDisabled) {
            schoolCapacityEditor.setEnabled(false);
            schoolCapacityEditor.setBackgroundResource(R.drawable.bg_edittext_disabled);
            btn_save_targets.setVisibility(View.INVISIBLE);
        } else {
            schoolCapacityEditor.setEnabled(true);
            schoolCapacityEditor.setBackgroundResource(R.drawable.bg_edittext);

            // An empty capacity means nothing has been saved yet, so the button offers Save;
            // otherwise it offers Update.
            if (capacity.isEmpty()) {
                btn_save_targets.setText("Save Enrollment Target");
            } else {
                btn_save_targets.setText("Update Enrollment Target");
            }

            btn_save_targets.setVisibility(View.VISIBLE);
        }

        contentLayout.setVisibility(View.VISIBLE);
    }

    private void bindAdapter() {
        // Each call builds a new adapter and adds another divider decoration.
        EnrollmentTargetAdapter adapter = new EnrollmentTargetAdapter();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        enrollTargetRecyclerView.setLayoutManager(mLayoutManager);
        enrollTargetRecyclerView.setAdapter(adapter);
        enrollTargetRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    @OnClick(R.id.btn_save_targets)
    public void saveTargetsClicked() {
        // Connectivity is checked before validation, so no validation dialog is shown while
        // offline.
        if (!Connectivity.isConnected(getActivity())) {
            showErrorDialogOnSave(getString(R.string.connection_error));
            return;
        }

        // isValid may show the higher-target confirmation itself and return false. A true result
        // therefore leads to the plain confirmation instead. In both cases the save runs only
        // after the user answers yes.
        if (isValid()) {
            showConfirmationDialog("Confirm", getString(R.string.enrollment_confirmation_msg));
        }
    }

    private boolean isValid() {
        // The capacity is required. The per-class checks run only once it is filled in.
        if (AppUtil.getValue(schoolCapacityEditor.getText().toString()).isEmpty()) {
            showErrorDialogOnSave(getString(R.string.invalid_school_enrollment_capacity_msg));
            return false;
        } else {
            int size = targetModelList.size();
            // Every row must reach its minimum target, and the first row that falls short stops
            // the check with its own message. For example, row 3 with a target of 40 and a minimum
            // of 45 produces a message naming Grade-3 and a Grade-2 enrollment of 45. An empty
            // list passes both loops.
            for (int i = 0; i < size; i++) {
                int curTarget = AppUtil.getIntValue(targetModelList.get(i).getInputTarget());
                int minTarget = AppUtil.getIntValue(targetModelList.get(i).getMinTarget());

                if (curTarget < minTarget) {
                    String msg;

                    if (i == 0) {
                        msg = getString(R.string.enrollment_msg_one) + " Katchi " +
                                getString(R.string.enrollment_msg_two) + " Katchi enrollment (" +
                                minTarget + ") " + getString(R.string.enrollment_msg_three);
                    } else if (i == 1) {
                        msg = getString(R.string.enrollment_msg_one) + " Grade-1 " +
                                getString(R.string.enrollment_msg_two) + " Katchi enrollment (" +
                                minTarget + ") " + getString(R.string.enrollment_msg_three);
                    } else {
                        msg = getString(R.string.enrollment_msg_one) + " Grade-" + i + " " +
                                getString(R.string.enrollment_msg_two) + " Grade-" + (i - 1) + " enrollment (" +
                                minTarget + ") " + getString(R.string.enrollment_msg_three);
                    }

                    showErrorDialogOnSave(msg);
                    return false;
                }
            }
        }

        // Collect classes whose target exceeds twice the minimum, to ask for confirmation
        int size = targetModelList.size();
        String classesInvolved = "";
        for (int i = 0; i < size; i++) {
            int curTarget = AppUtil.getIntValue(targetModelList.get(i).getInputTarget());
            int minTarget = AppUtil.getIntValue(targetModelList.get(i).getMinTarget());

            // A target counts as high when it is more than twice the minimum after the float
            // product is cut to an int. With a minimum of 10, a target of 21 is flagged and 20 is
            // not.
            if (curTarget > (int) (minTarget * 2.0F)) {
                if (i == 0) {
                    classesInvolved = "Katchi, ";
                } else {
                    classesInvolved += "Grade-" + i + ", ";
                }
            }
        }

        if (!classesInvolved.isEmpty()) {
            if (classesInvolved.contains(", ")) {
                // Drops the trailing separator, turning "Grade-2, Grade-5, " into "Grade-2,
                // Grade-5".
                classesInvolved = classesInvolved.substring(0, (classesInvolved.length() - 2));
            }

            showConfirmationDialog("Confirm", getString(R.string.higher_target_msg_one) + " " +
                    classesInvolved + " " + getString(R.string.higher_target_msg_two));
            // Returns false because the Yes button of this dialog starts the save directly. A true
            // result would make saveTargetsClicked show a second confirmation.
            return false;
        }

        return true;
    }

    /**
     * Yes dismisses the dialog and posts the targets; No only dismisses it, leaving the edits in
     * place.
     */
    private void showConfirmationDialog(String title, String msg) {
        SweetAlertDialog.OnSweetClickListener posSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                saveEnrollmentTargetToServer();
            }
        };

        SweetAlertDialog.OnSweetClickListener negSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(getActivity(), msg, title, getString(R.string.yes),
                posSweetClickListener, getString(R.string.no), negSweetClickListener,
                SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Stores the edited value on its row, then sums all rows again and overwrites the total field.
     * For example, rows holding 5, 7 and 3 show 15.
     */
    private void updateInputTargets(int index, String value) {
        targetModelList.get(index).setInputTarget(value);

        int total = 0;
        int targetListSize = targetModelList.size();
        for (int i = 0; i < targetListSize; i++) {
            total += AppUtil.getIntValue(targetModelList.get(i).getInputTarget());
        }

        totalTargetEditor.setText("" + total);
    }

    /**
     * Both buttons are hidden, so the dialog stays until hideDialog cancels it through the kept
     * reference.
     */
    private void showLoaderDialog(String msg) {
        dialog = AppUtil.showDialog(getActivity(), "Please wait for few moments", msg,
                getString(R.string.dialog_ok), null, null, null, 5);
        dialog.showConfirmButton(false);
        dialog.showCancelButton(false);
    }

    private void hideDialog() {
        if (dialog != null) {
            // Clearing the reference makes a later call do nothing when no loader is showing.
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Shows a loader and posts the session and location ids. Both callbacks return early if the
     * fragment is no longer attached, because getString and the bound views need an attached
     * fragment.
     */
    private void fetchEnrollTargetDataFromServer() {
        showLoaderDialog("Loading data");

        HashMap<String, String> params = geParamsForFetchReq();

        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://msis.example/api/handle_school/get_enrollment_target",
                    new IResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            if (!EnrollmentTargetFragment.this.isAdded()) {
                                return;
                            }

                            hideDialog();
                            onDataPrepared(false, getString(R.string.error_connection_failure));
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!EnrollmentTargetFragment.this.isAdded()) {
                                return;
                            }

                            hideDialog();

                            // The response is handed to ProcessEnrollTargetResponseTask, and its
                            // result feeds onDataPrepared. isAdded is checked again because the
                            // task reports later, when the fragment may have been removed.
                            ProcessEnrollTargetResponseTask task = new ProcessEnrollTargetResponseTask(response,
                                    new ITaskResultListener() {
                                        @Override
                                        public void onResult(boolean isSuccess, String msg) {
                                            if (!EnrollmentTargetFragment.this.isAdded()) {
                                                return;
                                            }

                                            onDataPrepared(isSuccess, msg);
                                        }
                                    });
                            task.execute();
                        }
                    });
        } catch (JSONException e) {
            // A JSONException from building the request hides the loader and takes the same local
            // fallback as a failed fetch.
            hideDialog();
            onDataPrepared(false, getString(R.string.error_invalid_response));
        }
    }

    /**
     * After the server accepts the save, the new capacity is copied into the in-memory schoolInfo.
     * The local target table is then emptied and refilled with the submitted rows, and the success
     * dialog closes the activity.
     */
    private void onDataSavedSuccess() {
        if (schoolInfo != null) {
            schoolInfo.setS_max_enrollment_capacity(AppUtil.getValue(schoolCapacityEditor.getText().toString()));
        }

        deletePreviousRow();
        DbHelper.getInstance().insertEnrollmentTarget(targetModelList);

        showActivityClosureDialog("Success", "Data saved successfully", SweetAlertDialog.SUCCESS_TYPE);
    }

    private void deletePreviousRow() {
        try {
            // A failed delete is only logged, and the insert still runs afterwards.
            DbHelper.getInstance().executeQuery("DELETE FROM table_enrollment_target");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialogOnSave(String msg) {
        AppUtil.showDialog(getActivity(), msg, "Error", getString(R.string.dialog_ok), null,
                null, null, SweetAlertDialog.ERROR_TYPE);
    }

    /**
     * The server reply must be JSON with a boolean "success" and a string "message". On failure
     * the server's message is shown. A missing key or unparsable body falls into the catch and
     * shows the invalid-response error.
     */
    private void saveEnrollmentTargetToServer() {
        showLoaderDialog("Saving data");

        HashMap<String, String> params = getParamsForSaveRequest();

        try {
            NetworkManager.getInstance().postRequestToServer(params, "https://msis.example/api/handle_school/update_enrollment_target",
                    new IResponseListener() {
                        @Override
                        public void onError(VolleyError error) {
                            if (!EnrollmentTargetFragment.this.isAdded()) {
                                return;
                            }

                            hideDialog();
                            showErrorDialogOnSave(getString(R.string.error_connection_failure));
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!EnrollmentTargetFragment.this.isAdded()) {
                                return;
                            }

                            hideDialog();

                            try {
                                JSONObject rootObj = new JSONObject(response);

                                boolean isSuccess = rootObj.getBoolean("success");
                                String msg = rootObj.getString("message");

                                if (!isSuccess) {
                                    showErrorDialogOnSave(msg);
                                } else {
                                    onDataSavedSuccess();
                                }
                            } catch (Exception e) {
                                showErrorDialogOnSave(getString(R.string.error_invalid_response));
                            }
                        }
                    });
        } catch (JSONException e) {
            hideDialog();
            showErrorDialogOnSave(getString(R.string.error_invalid_response));
        }
    }

    /**
     * The session id plus the district, tehsil, markaz and school ids are read from preferences. A
     * missing id is sent as "0".
     */
    private HashMap<String, String> geParamsForFetchReq() {
        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", "" + AppPreferences.getInt("districts", 0));
        params.put("tehsils_id", "" + AppPreferences.getInt("tehsils", 0));
        params.put("markazes_id", "" + AppPreferences.getInt("markazes", 0));
        params.put("schools_id", "" + AppPreferences.getInt("schools", 0));

        return params;
    }

    private HashMap<String, String> getParamsForSaveRequest() {
        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("districts_id", "" + AppPreferences.getInt("districts", 0));
        params.put("tehsils_id", "" + AppPreferences.getInt("tehsils", 0));
        params.put("markazes_id", "" + AppPreferences.getInt("markazes", 0));
        params.put("schools_id", "" + AppPreferences.getInt("schools", 0));

        // set_total_target carries the school capacity field, not the summed total shown below the
        // list.
        params.put("set_total_target", AppUtil.getValue(schoolCapacityEditor.getText().toString()));

        int size = targetModelList.size();
        for (int i = 0; i < size; i++) {
            // Row i is sent under its class name, so row 0 becomes set_katchi_input_target.
            params.put("set_" + classesNames[i] + "_input_target", targetModelList.get(i).getInputTarget());
        }

        // Classes not offered by the school are sent with a zero target
        for (int i = size; i < 13; i++) {
            // With 6 rows, indexes 6 to 12 (six through twelve) are sent as "0", so all 13 keys
            // are always present.
            params.put("set_" + classesNames[i] + "_input_target", "0");
        }

        return params;
    }

    /**
     * Reads targetModelList at each bind and count, so it reflects whichever list onDataPrepared
     * last assigned.
     */
    public class EnrollmentTargetAdapter extends RecyclerView.Adapter<EnrollmentTargetAdapter.EnrollmentTargetViewHolder> {

        @NonNull
        @Override
        public EnrollmentTargetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            @NonNull
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.row_enrollment_target, null);
            EnrollmentTargetViewHolder holder = new EnrollmentTargetViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull EnrollmentTargetViewHolder holder, int position) {
            // The first row is always labelled Katchi. Other rows show their model's class id.
            EnrollTargetModel model = targetModelList.get(position);

            if (position == 0) {
                holder.classTextView.setText("Katchi");
            } else {
                holder.classTextView.setText(model.getClassId());
            }

            holder.inputTargetEditor.setText(AppUtil.getValue(model.getInputTarget()));

            //Allow Hs section to enter more than 3 digits
            if (position > 8) {
                // setFilters replaces any earlier filters, and both branches set one. This keeps a
                // recycled holder from keeping the limit of its previous row: 4 digits for
                // positions 9 and above, 3 digits below.
                holder.inputTargetEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            } else {
                holder.inputTargetEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }

            // Enabled state and background are set on every bind, because a recycled holder keeps
            // whatever the previous row left.
            if (isDisabled) {
                holder.inputTargetEditor.setEnabled(false);
                holder.inputTargetEditor.setBackgroundResource(R.drawable.bg_edittext_disabled);
            } else {
                holder.inputTargetEditor.setEnabled(true);
                holder.inputTargetEditor.setBackgroundResource(R.drawable.bg_edittext);
            }
        }

        @Override
        public int getItemCount() {
            return targetModelList.size();
        }

        /**
         * Each holder is its own TextWatcher, registered once in the constructor, so every edit in
         * a row reaches updateInputTargets.
         */
        public class EnrollmentTargetViewHolder extends RecyclerView.ViewHolder implements TextWatcher {

            public TextView classTextView;

            public HelveticaEditText inputTargetEditor;

            public EnrollmentTargetViewHolder(@NonNull View itemView) {
                super(itemView);

                classTextView = itemView.findViewById(R.id.classTextView);
                inputTargetEditor = itemView.findViewById(R.id.inputTargetEditor);
                inputTargetEditor.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Bind-time setText also lands here, writing the same value back and refreshing
                // the total. The position is read on each change, so a recycled holder updates the
                // row it currently shows; a holder with no position is left out.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    updateInputTargets(position, value);
            }
        }
    }
}
