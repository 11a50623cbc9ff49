/*
 * Lets a teacher apply for a mutual transfer, view an application, withdraw it or download it. On
 * view creation it reads the teacher, and any application submitted since the phase start, from
 * the local database. With none, it shows a cascading district, tehsil and school picker whose
 * last choice loads candidate teachers from the server; with one, it shows the application
 * read-only. Tapping a candidate and confirming posts a new application, while the withdraw and
 * download buttons post the stored application id. The configuration from the arguments, the
 * loaded teacher, the application model and the last candidate list are shared state that later
 * steps read.
 */
package pk.gov.valletia.msis.views.teachers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.MutualTransferConfigurations;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferMutualTeacher;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.CustomSpinnerAdapter;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.TransferMutualTeachersAdapter;

/**
 * Spinner positions throughout this class count a title row at 0, so real items start at position
 * 1.
 */
public class MutualTransferFragment extends BaseSummaryFragment {

    @BindView(R.id.withdrawActionView)
    TextView withdrawActionView;

    @BindView(R.id.transferPhaseMsgView)
    TextView transferPhaseMsgView;

    @BindView(R.id.mutualTransferOutputLayout)
    LinearLayout mutualTransferOutputLayout;

    @BindView(R.id.mutualTransferInputLayout)
    LinearLayout mutualTransferInputLayout;

    @BindView(R.id.actionButtonsLayout)
    LinearLayout actionButtonsLayout;

    @BindView(R.id.mutualTehsilLayout)
    LinearLayout mutualTehsilLayout;

    @BindView(R.id.mutualSchoolLayout)
    LinearLayout mutualSchoolLayout;

    @BindView(R.id.teachersRecyclerView)
    RecyclerView teachersRecyclerView;

    @BindView(R.id.noTeacherFoundTextView)
    TextView noTeacherFoundTextView;

    @BindView(R.id.sp_mutual_district)
    Spinner sp_mutual_district;
    @BindView(R.id.sp_mutual_tehsil)
    Spinner sp_mutual_tehsil;
    @BindView(R.id.sp_mutual_school)
    Spinner sp_mutual_school;

    @BindView(R.id.et_mutual_district)
    HelveticaEditText et_mutual_district;
    @BindView(R.id.et_mutual_tehsil)
    HelveticaEditText et_mutual_tehsil;
    @BindView(R.id.et_mutual_school)
    HelveticaEditText et_mutual_school;
    @BindView(R.id.et_mutual_teacher)
    HelveticaEditText et_mutual_teacher;
    @BindView(R.id.et_mutual_status)
    HelveticaEditText et_mutual_status;

    /**
     * Request code passed with the storage permission request in downloadApplicationActionClicked.
     */
    private static final int PERMISSIONS_CODE = 10;
    /**
     * Null until onViewCreated finds an application or one is composed before posting. Withdrawal
     * and PDF download read its id.
     */
    private TransferApplicationModel transferApplicationModel;
    private MutualTransferConfigurations mutualTransferConfigurations;
    private Teacher teacher;
    /**
     * Replaced only when a non-empty teacher list arrives; the row click listener indexes into it.
     */
    private ArrayList<TransferMutualTeacher> currentLoadedTeachersList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Read before the view is built. Later steps call methods on it without a null check, so
        // the arguments must carry it under this key.
        if (getArguments() != null) {
            mutualTransferConfigurations = (MutualTransferConfigurations) getArguments().getSerializable("key_mutual_transfer_config");
        }

        View view = inflater.inflate(R.layout.fragment_mutual_transfer, null);
        ScalingUtil scalingUtil = new ScalingUtil(getActivity());
        scalingUtil.scaleRootView(view);
        // After this call the @BindView fields are set, so code from onViewCreated onward can use
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The teacher id defaults to 0 when nothing is stored. It is used both for the teacher
        // lookup and as the applicant id in the application search.
        int teacherId = AppPreferences.getInt("st_id", 0);
        String condition = "teacher_id" + " = " + teacherId;
        teacher = (Teacher) DbHelper.getInstance().getTeacherWhere(condition);

        // Only applications submitted on or after the phase start date count; an older one leaves
        // the model null, and the new-application form is shown. Comparing with date() drops any
        // time part, so an application sent on the start day itself still matches.
        String applicationSearchQuery = "applicant_id" + " ='" + teacherId + "'";
        applicationSearchQuery = applicationSearchQuery + " AND " + "date(" + "application_submission_date" + ") >= '" + mutualTransferConfigurations.getPhaseStartDate() + "'";

        transferApplicationModel = DbHelper.getInstance().getTransferApplication(applicationSearchQuery);

        // Everything is hidden first because the bind methods only switch on the layouts their
        // case needs.
        hideAllLayouts();

        bindViewsWithData();
    }

    private void hideAllLayouts() {
        mutualTransferInputLayout.setVisibility(View.GONE);
        mutualTransferOutputLayout.setVisibility(View.GONE);
        actionButtonsLayout.setVisibility(View.GONE);
        mutualTehsilLayout.setVisibility(View.GONE);
        mutualSchoolLayout.setVisibility(View.GONE);
        teachersRecyclerView.setVisibility(View.GONE);
        noTeacherFoundTextView.setVisibility(View.GONE);
        withdrawActionView.setVisibility(View.GONE);
    }

    private void bindViewsWithData() {
        // The phase message is rendered as HTML and is set in every case, even when phase 0 shows
        // nothing else.
        transferPhaseMsgView.setText(Html.fromHtml(mutualTransferConfigurations.getTransferPhaseMsg()));
        if (transferApplicationModel == null) {
            bindNewApplication();
        } else {
            bindExistingApplication();
        }

    }

    /**
     * Shows the stored application read-only. The input layout stays hidden, so no new candidate
     * can be chosen.
     */
    private void bindExistingApplication() {
        et_mutual_district.setText(AppUtil.getValue(transferApplicationModel.getMutualDistrictName()));
        et_mutual_tehsil.setText(AppUtil.getValue(transferApplicationModel.getMutualTehsilName()));
        et_mutual_school.setText(AppUtil.getValue(transferApplicationModel.getMutualSchoolName()));

        // The mutual teacher is shown as personal number and name joined by a spaced dash.
        et_mutual_teacher.setText(AppUtil.getValue(transferApplicationModel.getMutualPersonalNo())
                + " - " + AppUtil.getValue(transferApplicationModel.getMutualPersonName()));
        et_mutual_status.setText(AppUtil.getValue(transferApplicationModel.getMutualTransferStatus()));

        // The comparison is exact and case-sensitive, so withdrawal is offered only when the
        // status text is Awaiting.
        if (AppUtil.getValue(transferApplicationModel.getMutualTransferStatus()).contentEquals("Awaiting")) {
            withdrawActionView.setVisibility(View.VISIBLE);
        }

        mutualTransferOutputLayout.setVisibility(View.VISIBLE);
        actionButtonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the picker differently per phase. Phase 1 fixes the district to the teacher's own and
     * lists its tehsils. Phase 2 offers every district except the teacher's own. Any other
     * non-zero phase offers all districts with the teacher's own preselected.
     */
    private void bindNewApplication() {

        //is phase not started
        if (mutualTransferConfigurations.getTransferPhase() == 0) {
            return;
        }

        ArrayList<SpinnerItem> districtSpinnerModelList = DbHelper.getInstance().getAllDistricts();
        // The stored district id becomes text so it can be matched against item ids; for example,
        // 7 becomes "7".
        String userDistrictValue = "" + AppPreferences.getInt("districts", 0);
        int selectedIndex = AppUtil.getIndex(districtSpinnerModelList, userDistrictValue);

        if (mutualTransferConfigurations.getTransferPhase() == 1) {
            setSpinnerAdapter(sp_mutual_district, "Select District", districtSpinnerModelList);
            sp_mutual_district.setSelection(selectedIndex);
            // Disabled so the teacher cannot leave their own district in this phase. No district
            // listener is set here, so the tehsils are loaded directly below.
            sp_mutual_district.setEnabled(false);
            //TEHSIL DATA
            ArrayList<SpinnerItem> tehsilIntraList = DbHelper.getInstance().getTehsilsOfDistrict(userDistrictValue);
            // The tehsils come from the local database for the teacher's own district.
            setSpinnerAdapter(sp_mutual_tehsil, "Select Tehsil", tehsilIntraList);
            mutualTehsilLayout.setVisibility(View.VISIBLE);
        } else if (mutualTransferConfigurations.getTransferPhase() == 2) {
            // The same selectedIndex is used with setSelection on the titled adapter, where the
            // title takes position 0. Subtracting one points at the same district in the untitled
            // list, which removes the teacher's own district from the choices. Index 0 means it is
            // not in the list, and nothing is removed.
            if (selectedIndex > 0)
                districtSpinnerModelList.remove(selectedIndex - 1);
            setSpinnerAdapter(sp_mutual_district, "Select District", districtSpinnerModelList);
            // With no preselection the spinner starts on the title row, so the tehsil row stays
            // hidden until a district is picked.
            sp_mutual_district.setOnItemSelectedListener(districtItemSelectListener);
        } else {
            setSpinnerAdapter(sp_mutual_district, "Select District", districtSpinnerModelList);
            // The listener is attached after the preselection. Android reports the spinner's
            // current selection to it once the spinner is laid out, which loads the tehsils for
            // that district.
            sp_mutual_district.setSelection(selectedIndex);
            sp_mutual_district.setOnItemSelectedListener(districtItemSelectListener);
        }

        // These two listeners are set in every non-zero phase, so each tehsil or school choice
        // drives the next step.
        sp_mutual_tehsil.setOnItemSelectedListener(tehsilItemSelectedListener);
        sp_mutual_school.setOnItemSelectedListener(schoolItemSelectedListener);

        // The layout manager is set once here; the adapter is set only when a teacher list
        // arrives.
        teachersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mutualTransferInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the options so that inserting the title never changes the caller's list. With a
     * non-empty title, a row with id -1 goes at position 0. For example, three districts give four
     * rows, with the districts at positions 1 to 3.
     */
    private void setSpinnerAdapter(Spinner spinner, String title, ArrayList<SpinnerItem> optionList) {

        ArrayList<SpinnerItem> items = new ArrayList<>();
        items.addAll(optionList);

        if (title != null && !title.isEmpty()) {
            SpinnerItem spinnerModel = new SpinnerItem();
            spinnerModel.setItem_id("-1");
            spinnerModel.setItem_name(title);
            items.add(0, spinnerModel);
        }


        CustomSpinnerAdapter adapter =
                new CustomSpinnerAdapter(getActivity(), R.layout.row_custom_spinner, items);

        // The same row layout serves both the closed spinner and its dropdown.
        adapter.setDropDownViewResource(R.layout.row_custom_spinner);

        spinner.setAdapter(adapter);


    }

    /**
     * START SPINNER CLICK HANDLING LOGIC
     */

    private AdapterView.OnItemSelectedListener districtItemSelectListener
            = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the title row: the tehsil spinner is emptied down to its own title and
            // hidden.
            if (position == 0) {
                setSpinnerAdapter(sp_mutual_tehsil, "Select Tehsil", new ArrayList<SpinnerItem>());
                mutualTehsilLayout.setVisibility(View.GONE);
                return;
            }

            // getSelectedItem returns the chosen SpinnerItem from the adapter, so its id is the
            // district id used to query the tehsils.
            SpinnerItem selectedDistrict = (SpinnerItem) sp_mutual_district.getSelectedItem();
            ArrayList<SpinnerItem> tehsilList = DbHelper.getInstance().getTehsilsOfDistrict(selectedDistrict.getItem_id());
            setSpinnerAdapter(sp_mutual_tehsil, "Select Tehsil", tehsilList);
            mutualTehsilLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener tehsilItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The school spinner is reset to only its title before anything else. Schools of a
            // previously chosen tehsil can then no longer be picked while the new list loads.
            setSpinnerAdapter(sp_mutual_school, "Select School", new ArrayList<SpinnerItem>());
            if (position == 0) {
                // INVISIBLE keeps the school row's space in the layout, unlike the GONE used for
                // the tehsil row.
                mutualSchoolLayout.setVisibility(View.INVISIBLE);
            } else {
                SpinnerItem selectedTehsil = (SpinnerItem) sp_mutual_tehsil.getSelectedItem();
                // Schools come from the server, unlike districts and tehsils, which are read from
                // the local database.
                fetchSchoolsForMutualTransfer(selectedTehsil.getItem_id());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener schoolItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Any earlier teacher list is hidden on every change, including a switch back to the
            // title row.
            teachersRecyclerView.setVisibility(View.GONE);
            if (position > 0) {
                SpinnerItem selectedTehsil = (SpinnerItem) sp_mutual_tehsil.getSelectedItem();
                SpinnerItem selectedSchool = (SpinnerItem) sp_mutual_school.getSelectedItem();
                // Both the tehsil id and the school id are sent, read from the current spinner
                // selections.
                fetchTeachers(selectedTehsil.getItem_id(), selectedSchool.getItem_id());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * END SPINNER CLICK HANDLING LOGIC
     */


    /**
     * START API FETCH SCHOOLS LOGIC
     */

    private void fetchSchoolsForMutualTransfer(String tehsilId) {
        // The request carries the teacher id and the chosen tehsil id. The reply goes to
        // onSchoolsFetched, which parses it and fills the school spinner.
        showProgressDialog("Getting data");
        HashMap<String, String> params = new HashMap<>();
        params.put("st_id", "" + AppPreferences.getInt("st_id", 0));
        params.put("tehsils_id", tehsilId);
        String URL = "https://api.example/api/handle_school_teachers/get_schools_for_mutual_transfer";

        NetworkManager networkManager = NetworkManager.getInstance();

        networkManager.postRequestToServerSync(params, URL, new ServerApiResponseListener() {
            @Override
            public void onError(String onErrorKey, String onErrorMessage) {
                // A reply can arrive after the fragment is detached, and its views and getString
                // would then be unusable. The same guard appears in every callback.
                if (!isAdded()) {
                    return;
                }
                // Only the message is shown; the error key is not used.
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, onErrorMessage);
            }

            @Override
            public void onResponse(String responseEntity, String responseDataJSONObject) {
                if (!isAdded()) {
                    return;
                }

                onSchoolsFetched(responseDataJSONObject);

            }
        });
    }

    /**
     * Expects an object with success, message and data. The message must be present even on
     * success, or the parse throws and the generic invalid-response alert is shown.
     */
    private void onSchoolsFetched(String responseDataJSONObject) {
        try {
            JSONObject object = new JSONObject(responseDataJSONObject);
            boolean success = object.getBoolean("success");

            String message = object.getString("message");

            if (!success) {
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                return;
            }

            // Each data entry must carry s_id and s_name. A single missing key makes the whole
            // reply count as invalid.
            JSONArray schools = object.getJSONArray("data");

            ArrayList<SpinnerItem> schoolsList = new ArrayList<>();

            for (int y = 0; y < schools.length(); y++) {
                JSONObject jsonObject = schools.getJSONObject(y);
                SpinnerItem spinnerModel = new SpinnerItem();
                spinnerModel.setItem_id(jsonObject.getString("s_id"));
                spinnerModel.setItem_name(jsonObject.getString("s_name"));
                schoolsList.add(spinnerModel);
            }
            // An empty data array still reaches onSchoolsListPopulated, which leaves the school
            // spinner with only its title row.
            onSchoolsListPopulated(schoolsList);
        } catch (Exception e) {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }
    }

    /**
     * END API FETCH SCHOOLS LOGIC
     */


    /**
     * START API FETCH TEACHERS LOGIC
     */

    private void fetchTeachers(String tehsilId, String schoolId) {

        // Old results are hidden before the request so that they are not shown for a school they
        // no longer match.
        teachersRecyclerView.setVisibility(View.GONE);
        noTeacherFoundTextView.setVisibility(View.GONE);

        showProgressDialog("Getting data");


        HashMap<String, String> params = new HashMap<>();
        params.put("st_id", "" + AppPreferences.getInt("st_id", 0));
        params.put("schools_id", schoolId);
        params.put("tehsils_id", tehsilId);
        String URL = "https://api.example/api/handle_school_teachers/get_teachers_for_mutual_transfer";

        NetworkManager networkManager = NetworkManager.getInstance();

        networkManager.postRequestToServerSync(params, URL, new ServerApiResponseListener() {
            @Override
            public void onError(String onErrorKey, String onErrorMessage) {
                if (!isAdded()) {
                    return;
                }
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, onErrorMessage);
            }

            @Override
            public void onResponse(String responseEntity, String responseDataJSONObject) {
                if (!isAdded()) {
                    return;
                }

                onTeachersFetched(responseDataJSONObject);

            }
        });
    }

    /**
     * Parses each candidate. st_id, st_name, st_personal_no and is_eligible are required, and a
     * missing one turns the whole reply into the invalid-response alert.
     */
    private void onTeachersFetched(String responseDataJSONObject) {
        try {
            JSONObject object = new JSONObject(responseDataJSONObject);
            boolean success = object.getBoolean("success");

            String message = object.getString("message");

            if (!success) {
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                return;
            }

            JSONArray teachers = object.getJSONArray("data");

            ArrayList<TransferMutualTeacher> transferMutualTeachers = new ArrayList<>();

            for (int y = 0; y < teachers.length(); y++) {
                JSONObject jsonObject = teachers.getJSONObject(y);
                TransferMutualTeacher transferMutualTeacher = new TransferMutualTeacher();
                transferMutualTeacher.setTeacherId(jsonObject.getString("st_id"));
                transferMutualTeacher.setTeacherName(jsonObject.getString("st_name"));
                transferMutualTeacher.setPersonalNumber(jsonObject.getString("st_personal_no"));
                boolean isEligible = jsonObject.getBoolean("is_eligible");
                transferMutualTeacher.setEligible(isEligible);
                // Defaults to an empty message when the server omits error_message.
                String ineligibleMessage = "";
                if (jsonObject.has("error_message")) {
                    ineligibleMessage = jsonObject.getString("error_message");
                }
                transferMutualTeacher.setIneligibleMsg(ineligibleMessage);

                transferMutualTeachers.add(transferMutualTeacher);
            }
            onTeacherListPopulated(transferMutualTeachers);
        } catch (Exception e) {
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }
    }

    private void onSchoolsListPopulated(ArrayList<SpinnerItem> schoolList) {
        // On success the progress dialog is closed here; the error paths call
        // changeAlertTypeWithMessage instead.
        hideProgressDialog();
        setSpinnerAdapter(sp_mutual_school, "Select School", schoolList);
        mutualSchoolLayout.setVisibility(View.VISIBLE);
    }

    private void onTeacherListPopulated(ArrayList<TransferMutualTeacher> transferMutualTeachers) {
        hideProgressDialog();

        // An empty reply shows the no-teacher text and leaves currentLoadedTeachersList holding
        // the previous list, whose rows are hidden along with the recycler.
        if (transferMutualTeachers == null || transferMutualTeachers.size() == 0) {
            noTeacherFoundTextView.setVisibility(View.VISIBLE);
            teachersRecyclerView.setVisibility(View.GONE);
            return;
        }

        this.currentLoadedTeachersList = transferMutualTeachers;
        // The adapter gets the same list instance that the click listener reads, so a clicked
        // position indexes the list the rows were built from.
        teachersRecyclerView.setAdapter(new TransferMutualTeachersAdapter(getActivity(), currentLoadedTeachersList, teacherSelectListener));
        teachersRecyclerView.setVisibility(View.VISIBLE);
        noTeacherFoundTextView.setVisibility(View.GONE);

    }

    /**
     * END API FETCH TEACHERS LOGIC
     */

    /**
     * START ITEM CLICK LISTENER
     */

    private IClickListener teacherSelectListener = new IClickListener() {
        @Override
        public void onItemClick(int position) {
            // Positions past the end are ignored instead of throwing.
            if (position >= currentLoadedTeachersList.size()) {
                return;
            }
            TransferMutualTeacher transferMutualTeacher = currentLoadedTeachersList.get(position);
            // Nothing is sent until the teacher confirms in the dialog.
            showConfirmationDialogBeforeSubmission(transferMutualTeacher);
        }
    };

    /**
     * END ITEM CLICK LISTENER
     */

    @OnClick(R.id.withdrawActionView)
    public void withdrawApplication() {
        showConfirmationDialogBeforeWithdrawal();
    }


    @OnClick(R.id.downloadApplicationActionView)
    public void downloadApplicationActionClicked() {
        // Connectivity is checked before permissions, so the permission prompt never appears while
        // offline.
        if (!Connectivity.isConnected(getActivity())) {
            showConnectionFailureDialog();
        } else {
            if (arePermissionsGranted()) {
                goAheadWithPdfDownload();
            } else {
                // The request goes through the activity with PERMISSIONS_CODE. No download is
                // started in this branch.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_CODE);
            }
        }
    }

    public boolean arePermissionsGranted() {
        // Runtime permissions exist only from API 23; earlier versions grant them at install, so
        // true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private void showDataInPdfFile(byte[] pdfData) {
        String pdfFileFormat = ".pdf";
        // The name depends only on the teacher id; for example, id 42 gives
        // transfer_application_42.pdf. A new download therefore replaces the earlier file.
        String pdfFileName = "transfer_application_" + AppPreferences.getInt("st_id", 0) + pdfFileFormat;
        File pdfFile = new File(AppUtil.getAppPath(getActivity()) + "/" + pdfFileName);
        // The file is opened only when writing succeeded; a failed write has already shown its
        // alert.
        if (writeDataToPdfFile(pdfFile, pdfData)) {
            openFile(pdfFile);
        }
    }

    private boolean writeDataToPdfFile(File pdfFile, byte[] pdfData) {
        boolean isWriteSuccess;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(pdfFile);
            // The inner finally closes the stream even when write throws. An IOException from
            // opening, writing or closing lands in the catch and returns false.
            try {
                fileOutputStream.write(pdfData);
            } finally {
                fileOutputStream.close();
            }
            isWriteSuccess = true;
        } catch (IOException e) {
            isWriteSuccess = false;
            onPdfFailure("Pdf download failed.");
        }
        return isWriteSuccess;
    }

    private boolean openFile(File pdfFile) {
        boolean isOpened;
        try {
            // Any exception while opening, not only a missing viewer, gives the same
            // install-a-viewer message and a false result.
            AppUtil.openPdfFile(getActivity(), pdfFile);
            isOpened = true;
        } catch (Exception e) {
            isOpened = false;
            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
        }
        return isOpened;
    }

    private void onPdfFailure(String message) {
        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
    }

    private void showConnectionFailureDialog() {
        SweetAlertDialog.OnSweetClickListener positiveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        // The two nulls sit where the other calls pass the negative button text and listener, so
        // this dialog has only an OK button.
        AppUtil.showDialog(getActivity(),
                getString(R.string.connection_error),
                "Error",
                getString(R.string.dialog_ok),
                positiveListener,
                null,
                null,
                SweetAlertDialog.WARNING_TYPE
        );
    }

    private void showConfirmationDialogBeforeSubmission(TransferMutualTeacher mutualTeacherForTransfer) {

        SweetAlertDialog.OnSweetClickListener positiveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // The dialog is dismissed before posting, and the post then opens its own progress
                // dialog.
                goAheadWithPostingApplication(mutualTeacherForTransfer);
            }
        };

        SweetAlertDialog.OnSweetClickListener negativeListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };


        // The text names the chosen teacher's personal number and name, so the choice can be
        // checked before anything is posted.
        String title = "Please confirm that you are going to apply for mutual transfer with" + "\n\n";
        title += "Personal No:" + mutualTeacherForTransfer.getPersonalNumber() + "\n";
        title += "Name:" + mutualTeacherForTransfer.getTeacherName();

        AppUtil.showDialog(
                getContext(),
                title,
                getString(R.string.confirm),
                "Confirm",
                positiveListener,
                getString(R.string.no),
                negativeListener,
                SweetAlertDialog.WARNING_TYPE
        );
    }

    private void showConfirmationDialogBeforeWithdrawal() {
        SweetAlertDialog.OnSweetClickListener positiveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithWithdrawl();
            }
        };

        SweetAlertDialog.OnSweetClickListener negativeListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };


        AppUtil.showDialog(
                getContext(),
                "Are you sure that you want to withdraw your transfer application?",
                getString(R.string.confirm),
                "Yes",
                positiveListener,
                getString(R.string.no),
                negativeListener,
                SweetAlertDialog.WARNING_TYPE
        );
    }

    /**
     * START SUBMIT APPLICATION LOGIC
     */

    private void goAheadWithPostingApplication(TransferMutualTeacher mutualTeacherForTransfer) {
        // The order matters: the params are read from the model that composeNewTransferApplication
        // has just created.
        composeNewTransferApplication(mutualTeacherForTransfer);
        HashMap<String, String> fields = getParamsForMutualApplication();
        postTransferApplicationToServer(fields);
    }

    private void composeNewTransferApplication(TransferMutualTeacher transferMutualTeacher) {
        // Replaces the field, which is null on this path because the input form is shown only when
        // no application was found.
        transferApplicationModel = new TransferApplicationModel();
        transferApplicationModel.setTransferType("mutual");
        // The applicant id is the teacher's person id from the local record, not the stored st_id.
        transferApplicationModel.setApplicantId(teacher.getPerson_id());
        transferApplicationModel.setMutualPersonalNo(transferMutualTeacher.getPersonalNumber());
        transferApplicationModel.setApplication_store_status("submitted");
    }

    private HashMap<String, String> getParamsForMutualApplication() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sttr_teacher_idFk", transferApplicationModel.getApplicantId());
        params.put("sttr_type", transferApplicationModel.getTransferType());

        params.put("sttr_other_personal_number", AppUtil.getValue(transferApplicationModel.getMutualPersonalNo()));
        params.put("application_store_status", transferApplicationModel.getApplication_store_status());
        // Fields that a mutual application does not fill are sent as empty strings.
        params.put("sttr_is_disable", "");
        params.put("sttr_is_divorce", "");
        params.put("sttr_is_widow", "");
        params.put("sttr_is_wedlock", "");


        params.put("sttr_preference_one_school", "");
        params.put("sttr_preference_one_post", "");

        params.put("sttr_preference_two_school", "");
        params.put("sttr_preference_two_post", "");

        params.put("sttr_preference_three_school", "");
        params.put("sttr_preference_three_post", "");

        params.put("sttr_preference_four_school", "");
        params.put("sttr_preference_four_post", "");

        params.put("sttr_preference_five_school", "");
        params.put("sttr_preference_five_post", "");


        return params;
    }

    private void postTransferApplicationToServer(HashMap<String, String> params) {
        showProgressDialog("Submitting Application");
        String URL = "https://api.example/api/handle_school_teachers/save_transfer_request";

        NetworkManager networkManager = NetworkManager.getInstance();

        networkManager.postRequestToServerSync(params, URL, new ServerApiResponseListener() {
            @Override
            public void onError(String onErrorKey, String onErrorMessage) {
                if (!isAdded()) {
                    return;
                }
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, onErrorMessage);
            }

            @Override
            public void onResponse(String responseEntity, String responseDataJSONObject) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseDataJSONObject);

                    // The message is read before success is checked, so a reply without it counts
                    // as invalid even when it reports success.
                    String message = object.getString("message");
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        // On success the progress dialog is closed before the success dialog
                        // opens.
                        hideProgressDialog();
                        onSuccessfulFromServer("Your application has been submitted successfully.");
                    } else {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });
    }

    private void onSuccessfulFromServer(String message) {

        SweetAlertDialog.OnSweetClickListener positiveListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // OK returns RESULT_OK to the activity and finishes it, so the screen closes after
                // either a submission or a withdrawal.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        };
        AppUtil.showDialog(getContext(), message,
                getString(R.string.success),
                getString(R.string.ok),
                positiveListener,
                null,
                null,
                SweetAlertDialog.SUCCESS_TYPE
        );

    }

    /**
     * END SUBMIT APPLICATION LOGIC
     */

    /**
     * START WITHDRAW LOGIC
     */

    private void goAheadWithWithdrawl() {


        HashMap<String, String> params = new HashMap<>();
        // Reachable only through the withdraw button, which bindExistingApplication shows for an
        // Awaiting application, so the model here is the one loaded from the database.
        params.put("application_id", transferApplicationModel.getTransferApplicationId());
        showProgressDialog("Withdrawing Application");
        String URL = "https://api.example/api/handle_school_teachers/delete_transfer_request";

        NetworkManager networkManager = NetworkManager.getInstance();

        networkManager.postRequestToServerSync(params, URL, new ServerApiResponseListener() {
            @Override
            public void onError(String onErrorKey, String onErrorMessage) {
                if (!isAdded()) {
                    return;
                }
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, onErrorMessage);
            }

            @Override
            public void onResponse(String responseEntity, String responseDataJSONObject) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseDataJSONObject);

                    String message = object.getString("message");
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        hideProgressDialog();
                        // After the server confirms, local rows whose applicant_id equals the
                        // model's applicant id are deleted, so the search in onViewCreated no
                        // longer finds the application.
                        String applicationSearchQuery = "applicant_id" + "='" + transferApplicationModel.getApplicantId() + "'";

                        DbHelper.getInstance().deleteTransferApplication(applicationSearchQuery);

                        onSuccessfulFromServer("Your application has been withdrawn.");
                    } else {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });
    }

    /**
     * END WITHDRAW LOGIC
     */


    /**
     * START FETCH PDF LOGIC
     */

    private void goAheadWithPdfDownload() {

        // The PDF comes back base64-encoded in the data field of the JSON reply.
        showProgressDialog("Downloading Pdf");


        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", "" + transferApplicationModel.getTransferApplicationId());
        String URL = "https://api.example/api/handle_transfer/transfer_application_pdf";

        NetworkManager networkManager = NetworkManager.getInstance();

        networkManager.postRequestToServerSync(params, URL, new ServerApiResponseListener() {
            @Override
            public void onError(String onErrorKey, String onErrorMessage) {
                if (!isAdded()) {
                    return;
                }
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, onErrorMessage);
            }

            @Override
            public void onResponse(String responseEntity, String responseDataJSONObject) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseDataJSONObject);
                    boolean isSuccess = object.getBoolean("success");
                    String message = object.getString("message");
                    if (isSuccess) {
                        hideProgressDialog();
                        // Malformed base64 makes decode throw IllegalArgumentException, which the
                        // catch below reports as an invalid response.
                        byte[] pdfData = Base64.decode(object.getString("data"), Base64.DEFAULT);
                        showDataInPdfFile(pdfData);
                    } else {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }
                } catch (Exception e) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });
    }


    /**
     * END FETCH PDF LOGIC
     */

}
