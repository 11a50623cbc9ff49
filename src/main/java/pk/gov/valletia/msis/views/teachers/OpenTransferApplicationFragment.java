/*
 * Drives a teacher's transfer application screen. It loads the teacher and any saved application
 * for the current phase from the local database, then either starts a new application or replays
 * the saved one into the views. The user picks open merit or special circumstances and attaches
 * the documents those need. The user then builds up to five school-and-post preferences through
 * district and tehsil spinners, a server school search and a broadcast that returns the chosen
 * post, and each confirmed or deleted preference is written back as a local draft. Submission
 * uploads up to three documents one after another and then posts the application, while
 * isUpdaingPrefUI keeps spinner callbacks quiet during programmatic updates.
 */
package pk.gov.valletia.msis.views.teachers;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.OpenTransferConfigurations;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferDocument;
import pk.gov.valletia.msis.models.TransferPrefModel;
import pk.gov.valletia.msis.models.TransferSchoolModel;
import pk.gov.valletia.msis.models.TransferSchoolPost;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.CustomSpinnerAdapter;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.TransferSchoolsListAdapter;

public class OpenTransferApplicationFragment extends BaseSummaryFragment {

    /**
     * Request code passed with the storage permission request made before a PDF download.
     */
    private static final int PERMISSIONS_CODE = 10;
    /**
     * Request code for the gallery pick; onActivityResult only acts on results that carry this
     * code.
     */
    public static final int GALLERY_REQUEST_CODE = 12;
    private Teacher teacher;
    private TransferApplicationModel transferApplicationModel;
    private OpenTransferConfigurations openTransferConfigurations;
    private ArrayList<SpinnerItem> allDistrictsList;
    /**
     * District and tehsil ids of the most recent school search, set in
     * fetchSchoolsOptionsForTransfer. prefSelectedReceiver stamps them onto the preference it
     * receives, so a preference records the area of the last search, not a value read from its own
     * row's spinners.
     */
    private String selectedDistrictId, selectedTehsilId;
    /**
     * Dialog created by showLoadingDialog and reused by changeProgressDialog and
     * dismissProgressDialog. Each showLoadingDialog call replaces it, and both helpers do nothing
     * while it is still null.
     */
    private SweetAlertDialog progressDialog;


    @BindView(R.id.openTransferActionsLayout)
    LinearLayout openTransferActionsLayout;

    @BindView(R.id.transferPhaseMsgView)
    TextView transferPhaseMsgView;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.specialCircumstancesLayout)
    RelativeLayout specialCircumstancesLayout;

    @BindView(R.id.openMeritTransferLayout)
    LinearLayout openMeritTransferLayout;

    @BindView(R.id.openMeritRadioButton)
    RadioButton openMeritRadioButton;

    @BindView(R.id.compWedlockRadioButton)
    RadioButton compWedlockRadioButton;

    @BindView(R.id.openMeritUnavailableTextView)
    TextView openMeritUnavailableTextView;

    @BindView(R.id.wedlockOptionCheckbox)
    CheckBox wedlockOptionCheckbox;

    @BindView(R.id.divorcedOptionCheckbox)
    CheckBox divorcedOptionCheckbox;

    @BindView(R.id.disabilityOptionCheckbox)
    CheckBox disabilityOptionCheckbox;

    @BindView(R.id.widowOptionCheckbox)
    CheckBox widowOptionCheckbox;

    @BindView(R.id.openMeritReasonHiphenView)
    TextView openMeritReasonHiphenView;

    @BindView(R.id.wedlockUnavailableReasonTextView)
    TextView wedlockUnavailableReasonTextView;

    @BindView(R.id.divorcedUnavailableReasonTextView)
    TextView divorcedUnavailableReasonTextView;

    @BindView(R.id.disabilityUnavailableReasonTextView)
    TextView disabilityUnavailableReasonTextView;

    @BindView(R.id.widowUnavailableReasonTextView)
    TextView widowUnavailableReasonTextView;

    @BindView(R.id.documentOneLabelView)
    TextView documentOneLabelView;

    @BindView(R.id.documentOneAttachedView)
    ImageView documentOneAttachedView;

    @BindView(R.id.documentTwoLabelView)
    TextView documentTwoLabelView;

    @BindView(R.id.documentTwoAttachedView)
    ImageView documentTwoAttachedView;

    @BindView(R.id.disabilityDocLabelView)
    TextView disabilityDocLabelView;

    @BindView(R.id.disabilityDocAttachedView)
    ImageView disabilityDocAttachedView;

    @BindView(R.id.disabilityDocLayout)
    RelativeLayout disabilityDocLayout;

    @BindView(R.id.documentOneLayout)
    RelativeLayout documentOneLayout;

    @BindView(R.id.documentTwoLayout)
    RelativeLayout documentTwoLayout;

    /**
     * One slot per preference row, index 0 to 4, filled by findViewsByIdFromXml rather than by
     * ButterKnife. All the per-row arrays below share this row number, which is also the position
     * of the preference in selectedPrefPostsList.
     */
    LinearLayout[] preferencesInfoLayouts = new LinearLayout[5];

    @BindView(R.id.transferPreferencesLayout)
    LinearLayout transferPreferencesLayout;

    @BindView(R.id.documentsLayout)
    RelativeLayout documentsLayout;

    // prefs layouts arrays
    LinearLayout[] prefTehsilsLayouts = new LinearLayout[5];
    LinearLayout[] prefSchoolsLayouts = new LinearLayout[5];
    LinearLayout[] prefPostsLayouts = new LinearLayout[5];
    LinearLayout[] prefStatusLayouts = new LinearLayout[5];
    LinearLayout[] prefActionsLayouts = new LinearLayout[5];

    //pref spinners and editors
    Spinner[] prefDistrictsSpinners = new Spinner[5];
    Spinner[] prefTehsilsSpinners = new Spinner[5];

    /**
     * Text fields showing the school, post and status of a confirmed row; changeUIOnPrefConfirmed
     * fills them.
     */
    HelveticaEditText[] prefSchoolsEditors = new HelveticaEditText[5];
    HelveticaEditText[] prefPostsEditors = new HelveticaEditText[5];
    HelveticaEditText[] prefStatusEditors = new HelveticaEditText[5];

    /**
     * Per-row delete icons; populateExistingPreferences shows them only when deletion is allowed
     * and more than one preference exists.
     */
    TextView[] prefDeleteTextViews = new TextView[5];

    View[] prefDivViews = new View[5];

    @BindView(R.id.addPrefActionView)
    TextView addPrefActionView;

    @BindView(R.id.schoolsListView)
    RecyclerView schoolsListView;

    @BindView(R.id.restartActionButton)
    TextView restartActionButton;

    @BindView(R.id.submitActionView)
    TextView submitActionView;

    /**
     * Confirmed preferences in order, at most five. Its size is the row index used for the next
     * added preference, and it is replaced by the saved list when an application is reopened.
     */
    private ArrayList<TransferPrefModel> selectedPrefPostsList = new ArrayList<>();

    /**
     * Schools of the last non-empty search. schoolItemClickedListener looks up clicked positions
     * here, so it has to match the adapter set in displaySchoolsList.
     */
    private ArrayList<TransferSchoolModel> currentLoadedSchoolsList = new ArrayList<>();

    /**
     * True while the code itself moves spinner selections or adapters. Both spinner listeners
     * return early while it is set, so programmatic changes do not load tehsils or start school
     * searches; resetUiUpdateFlag clears it after a delay.
     */
    private boolean isUpdaingPrefUI = false;

    /**
     * Attached documents in attach order. showDocuments reads positions 0, 1 and 2, and the
     * submission chain uploads positions 0 to 2.
     */
    private ArrayList<TransferDocument> transferDocuments = new ArrayList<>();

    /**
     * View id of the document button last tapped; it is set before the gallery opens and read when
     * the pick returns, to choose which slot receives the image.
     */
    private int clickedDocumentId;

    /**
     * Step counter of the submission chain: values 0 to 2 select a document position to upload,
     * and 3 triggers the application post.
     */
    private int apiCallNumber = 0;

    /**
     * Logical enabled state of the add-preference button. The view stays tappable and only its
     * background and this flag change, so addPreferenceButtonClick checks the flag.
     */
    private boolean isPrefButtonEnabled = false;

    /**
     * Row whose tehsil spinner last started a school search; it is sent as the preference number
     * when a school's posts screen opens.
     */
    private int currentSelectedPrefNumber = 0;

    /**
     * Blocks a second submission chain while one runs. Only the failure paths clear it, so a retry
     * can start again.
     */
    private boolean isSubmissionInProgress = false;


    @BindView(R.id.deleteUnverifyActionButton)
    TextView deleteUnverifyActionButton;

    @BindView(R.id.downloadApplicationActionView)
    TextView downloadApplicationActionView;

    @BindView(R.id.disabilityDocumentActionView)
    TextView disabilityDocumentActionView;

    @BindView(R.id.documentOneActionView)
    TextView documentOneActionView;

    @BindView(R.id.documentTwoActionView)
    TextView documentTwoActionView;

    /**
     * Click handler shared by the two transfer-type radio buttons.
     */
    private View.OnClickListener transferModeChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each click unchecks the other button, so the pair behaves as one exclusive choice.
            if (view.getId() == R.id.openMeritRadioButton)
                compWedlockRadioButton.setChecked(false);
            else if (view.getId() == R.id.compWedlockRadioButton)
                openMeritRadioButton.setChecked(false);

            // if any transfer special category is enabled. check that
            if (compWedlockRadioButton.isChecked()) {
                // Special circumstances need documents first, so the add-preference button stays
                // disabled until areAllRequiredDocsAttached passes in onDocumentPickedFromGallery.
                disableAddPrefButton();
                specialCircumstancesLayout.setVisibility(View.VISIBLE);
            } else if (openMeritRadioButton.isChecked()) {
                // Clearing a checked box runs specialCheckChangeListener's unchecked branch. Once
                // all four are clear, that branch hides the documents and the preferences layout,
                // and only then is the button re-enabled below.
                wedlockOptionCheckbox.setChecked(false);
                disabilityOptionCheckbox.setChecked(false);
                divorcedOptionCheckbox.setChecked(false);
                widowOptionCheckbox.setChecked(false);
                hideAllDocuments();
                specialCircumstancesLayout.setVisibility(View.GONE);
                enableAddPrefButton();
            }
        }
    };

    /**
     * Handler for the four special-option checkboxes. An uncheck may disable the add button and
     * trims the document slots. A check runs that option's handler, which unchecks conflicting
     * options and shows the option's document slots.
     */
    private CompoundButton.OnCheckedChangeListener specialCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (!isChecked) {
                controlPrefButtonEnableDisableOnUncheck();
                onUnCheckOption();
            } else {
                switch (compoundButton.getId()) {
                    case R.id.widowOptionCheckbox:
                        onWidowOptionSelected();
                        break;

                    case R.id.divorcedOptionCheckbox:
                        onDivorcedOptionSelected();
                        break;

                    case R.id.disabilityOptionCheckbox:
                        onDisabilityOptionSelected();
                        break;

                    case R.id.wedlockOptionCheckbox:
                        onWedlockOptionSelected();
                        break;
                }
            }
        }
    };

    /**
     * District handler shared by the five district spinners; the spinner's view id selects the
     * preference row 0 to 4.
     */
    private AdapterView.OnItemSelectedListener districtItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Any district change hides the current school list, even during programmatic updates,
            // because that list came from the previous search.
            schoolsListView.setVisibility(View.GONE);
            if (isUpdaingPrefUI)
                return;
            SpinnerItem selectedItem = (SpinnerItem) adapterView.getItemAtPosition(i);
            switch (adapterView.getId()) {
                case R.id.sp_district_one:
                    onDistrictSelected(0, i, selectedItem);
                    break;

                case R.id.sp_district_two:
                    onDistrictSelected(1, i, selectedItem);
                    break;

                case R.id.sp_district_three:
                    onDistrictSelected(2, i, selectedItem);
                    break;

                case R.id.sp_district_four:
                    onDistrictSelected(3, i, selectedItem);
                    break;

                case R.id.sp_district_five:
                    onDistrictSelected(4, i, selectedItem);
                    break;

            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Tehsil handler shared by the five tehsil spinners; a tehsil chosen by the user starts a
     * school search for that row's district and tehsil.
     */
    private AdapterView.OnItemSelectedListener tehsilItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            schoolsListView.setVisibility(View.GONE);
            if (isUpdaingPrefUI)
                return;

            // Stored so the posts screen later opens with this row as its preference number.
            currentSelectedPrefNumber = getIndexOfTehsilSpinnerFromId(adapterView.getId());
            proceedToGetSchoolsForPreference(prefDistrictsSpinners[currentSelectedPrefNumber], prefTehsilsSpinners[currentSelectedPrefNumber]);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Click handler for the school list; the bounds check ignores positions outside
     * currentLoadedSchoolsList.
     */
    private IClickListener schoolItemClickedListener = new IClickListener() {
        @Override
        public void onItemClick(int position) {
            if (position < currentLoadedSchoolsList.size())
                showPostsScreenOfSelectedSchool(currentLoadedSchoolsList.get(position));
        }
    };

    /**
     * Receives a chosen post as a TransferPrefModel under
     * TransferVacanciesActivity.KEY_SELECTED_PREF. It completes the model with the last searched
     * district and tehsil and a "Not Submitted" status, appends it, and confirms it in the row
     * equal to its new index. Example: with two preferences held, the new one goes to index 2 and
     * row 2 is filled.
     */
    private BroadcastReceiver prefSelectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TransferPrefModel selectedPrefModel = (TransferPrefModel) intent.getSerializableExtra(TransferVacanciesActivity.KEY_SELECTED_PREF);
            selectedPrefModel.setDistrictId(selectedDistrictId);
            selectedPrefModel.setTehsilId(selectedTehsilId);
            selectedPrefModel.setStatus("Not Submitted");
            selectedPrefPostsList.add(selectedPrefPostsList.size(), selectedPrefModel);
            onPrefConfirmed(selectedPrefPostsList.size() - 1, selectedPrefModel);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The configuration arrives in the arguments under this key; onViewCreated and most flows
        // dereference it.
        if (getArguments() != null)
            openTransferConfigurations = (OpenTransferConfigurations) getArguments().getSerializable("key_open_transfer_config");

        // Registered on the application's local broadcast manager from view creation until
        // onDestroy, so preferences chosen on another screen reach this fragment.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).registerReceiver(prefSelectedReceiver, new IntentFilter(Constants.ACTION_TRANSFER_PREFERENCE));

        View view = inflater.inflate(R.layout.fragment_my_open_transfer, null);

        // Binds the annotated view fields and @OnClick methods to the inflated view before any of
        // them is used.
        ButterKnife.bind(this, view);
        new ScalingUtil(getActivity()).scaleRootView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreateView.
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).unregisterReceiver(prefSelectedReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arrays must be filled before handleFlow, because hideAllPreferencesLayouts loops
        // over every slot.
        findViewsByIdFromXml(view);

        // The teacher id stored under "st_id" selects the teacher row and is the applicant id in
        // the application filter and in the local delete.
        int teacherId = AppPreferences.getInt("st_id", 0);
        teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("teacher_id = " + teacherId);

        // Finds this teacher's application for the current phase. A row matches when its
        // submission date is on or after the phase start date, or when that date is empty, as
        // newApplicationFlow sets for drafts.
        String applicationFilter = "applicant_id ='" + teacherId + "' AND (date(application_submission_date) >= '" + openTransferConfigurations.getPhaseStartDate() + "' OR application_submission_date ='')";
        transferApplicationModel = DbHelper.getInstance().getTransferApplication(applicationFilter);
        allDistrictsList = DbHelper.getInstance().getAllDistricts();

        // The phase message is rendered as HTML.
        transferPhaseMsgView.setText(Html.fromHtml(openTransferConfigurations.getTransferPhaseMsg()));

        handleFlow();
    }

    /**
     * Fills each per-row array with five views from the layout, in row order one to five.
     */
    private void findViewsByIdFromXml(View view) {

        preferencesInfoLayouts[0] = view.findViewById(R.id.prefOneInfoLayout);
        preferencesInfoLayouts[1] = view.findViewById(R.id.prefTwoInfoLayout);
        preferencesInfoLayouts[2] = view.findViewById(R.id.prefThreeInfoLayout);
        preferencesInfoLayouts[3] = view.findViewById(R.id.prefFourInfoLayout);
        preferencesInfoLayouts[4] = view.findViewById(R.id.prefFiveInfoLayout);

        prefTehsilsLayouts[0] = view.findViewById(R.id.tehsilOneLayout);
        prefTehsilsLayouts[1] = view.findViewById(R.id.tehsilTwoLayout);
        prefTehsilsLayouts[2] = view.findViewById(R.id.tehsilThreeLayout);
        prefTehsilsLayouts[3] = view.findViewById(R.id.tehsilFourLayout);
        prefTehsilsLayouts[4] = view.findViewById(R.id.tehsilFiveLayout);

        prefSchoolsLayouts[0] = view.findViewById(R.id.schoolOneLayout);
        prefSchoolsLayouts[1] = view.findViewById(R.id.schoolTwoLayout);
        prefSchoolsLayouts[2] = view.findViewById(R.id.schoolThreeLayout);
        prefSchoolsLayouts[3] = view.findViewById(R.id.schoolFourLayout);
        prefSchoolsLayouts[4] = view.findViewById(R.id.schoolFiveLayout);

        prefPostsLayouts[0] = view.findViewById(R.id.postOneLayout);
        prefPostsLayouts[1] = view.findViewById(R.id.postTwoLayout);
        prefPostsLayouts[2] = view.findViewById(R.id.postThreeLayout);
        prefPostsLayouts[3] = view.findViewById(R.id.postFourLayout);
        prefPostsLayouts[4] = view.findViewById(R.id.postFiveLayout);

        prefStatusLayouts[0] = view.findViewById(R.id.prefOneStatusLayout);
        prefStatusLayouts[1] = view.findViewById(R.id.prefTwoStatusLayout);
        prefStatusLayouts[2] = view.findViewById(R.id.prefThreeStatusLayout);
        prefStatusLayouts[3] = view.findViewById(R.id.prefFourStatusLayout);
        prefStatusLayouts[4] = view.findViewById(R.id.prefFiveStatusLayout);

        prefActionsLayouts[0] = view.findViewById(R.id.prefOneActionLayout);
        prefActionsLayouts[1] = view.findViewById(R.id.prefTwoActionLayout);
        prefActionsLayouts[2] = view.findViewById(R.id.prefThreeActionLayout);
        prefActionsLayouts[3] = view.findViewById(R.id.prefFourActionLayout);
        prefActionsLayouts[4] = view.findViewById(R.id.prefFiveActionLayout);

        prefDivViews[0] = view.findViewById(R.id.prefOneDiv);
        prefDivViews[1] = view.findViewById(R.id.prefTwoDiv);
        prefDivViews[2] = view.findViewById(R.id.prefThreeDiv);
        prefDivViews[3] = view.findViewById(R.id.prefFourDiv);
        prefDivViews[4] = view.findViewById(R.id.prefFiveDiv);

        prefDistrictsSpinners[0] = view.findViewById(R.id.sp_district_one);
        prefDistrictsSpinners[1] = view.findViewById(R.id.sp_district_two);
        prefDistrictsSpinners[2] = view.findViewById(R.id.sp_district_three);
        prefDistrictsSpinners[3] = view.findViewById(R.id.sp_district_four);
        prefDistrictsSpinners[4] = view.findViewById(R.id.sp_district_five);

        prefTehsilsSpinners[0] = view.findViewById(R.id.sp_tehsil_one);
        prefTehsilsSpinners[1] = view.findViewById(R.id.sp_tehsil_two);
        prefTehsilsSpinners[2] = view.findViewById(R.id.sp_tehsil_three);
        prefTehsilsSpinners[3] = view.findViewById(R.id.sp_tehsil_four);
        prefTehsilsSpinners[4] = view.findViewById(R.id.sp_tehsil_five);

        prefSchoolsEditors[0] = view.findViewById(R.id.et_pref_one_school);
        prefSchoolsEditors[1] = view.findViewById(R.id.et_pref_two_school);
        prefSchoolsEditors[2] = view.findViewById(R.id.et_pref_three_school);
        prefSchoolsEditors[3] = view.findViewById(R.id.et_pref_four_school);
        prefSchoolsEditors[4] = view.findViewById(R.id.et_pref_five_school);

        prefPostsEditors[0] = view.findViewById(R.id.et_pref_one_post);
        prefPostsEditors[1] = view.findViewById(R.id.et_pref_two_post);
        prefPostsEditors[2] = view.findViewById(R.id.et_pref_three_post);
        prefPostsEditors[3] = view.findViewById(R.id.et_pref_four_post);
        prefPostsEditors[4] = view.findViewById(R.id.et_pref_five_post);

        prefStatusEditors[0] = view.findViewById(R.id.et_pref_one_status);
        prefStatusEditors[1] = view.findViewById(R.id.et_pref_two_status);
        prefStatusEditors[2] = view.findViewById(R.id.et_pref_three_status);
        prefStatusEditors[3] = view.findViewById(R.id.et_pref_four_status);
        prefStatusEditors[4] = view.findViewById(R.id.et_pref_five_status);

        prefDeleteTextViews[0] = view.findViewById(R.id.prefOneDeleteView);
        prefDeleteTextViews[1] = view.findViewById(R.id.prefTwoDeleteView);
        prefDeleteTextViews[2] = view.findViewById(R.id.prefThreeDeleteView);
        prefDeleteTextViews[3] = view.findViewById(R.id.prefFourDeleteView);
        prefDeleteTextViews[4] = view.findViewById(R.id.prefFiveDeleteView);

    }

    /**
     * Resets every optional view first, then chooses a path. A null result from the filter in
     * onViewCreated means this phase has no application yet.
     */
    private void handleFlow() {

        hideAllOptionalLayouts();

        if (transferApplicationModel == null) {
            //case, first time application
            newApplicationFlow();
        } else {
            // re visiting scenario
            existingApplicationFlow();

        }

    }

    /**
     * Starts an open-merit model with an empty submission date, so a draft saved from it matches
     * the empty-date branch of the onViewCreated filter on the next visit.
     */
    private void newApplicationFlow() {
        transferApplicationModel = new TransferApplicationModel();
        transferApplicationModel.setApplicantId(teacher.getPerson_id());
        transferApplicationModel.setTransferType("openmerit");
        transferApplicationModel.setApplicationSubmissionDate("");
        bindViewsForNewApplication();
    }

    /**
     * Replays a saved application: it restores the special flags, the transfer type choice, the
     * documents and preferences, and the actions that fit the stored status. No checkbox or radio
     * listeners are attached on this path, so the setChecked calls below run no handlers.
     */
    private void existingApplicationFlow() {
        wedlockOptionCheckbox.setChecked(transferApplicationModel.isWedlock());
        divorcedOptionCheckbox.setChecked(transferApplicationModel.isDivorced());
        widowOptionCheckbox.setChecked(transferApplicationModel.isWidow());
        disabilityOptionCheckbox.setChecked(transferApplicationModel.isDisable());

        // Any saved special flag selects special circumstances; otherwise open merit is shown as
        // chosen.
        if (!areAllOptionsUnChecked()) {
            specialCircumstancesLayout.setVisibility(View.VISIBLE);
            compWedlockRadioButton.setChecked(true);
        } else
            openMeritRadioButton.setChecked(true);

        // The saved documents and preferences become the working lists for later edits, drafts and
        // submission.
        transferDocuments = transferApplicationModel.getTransferDocuments();
        selectedPrefPostsList = transferApplicationModel.getTransferPreferences();

        showDocuments();
        bindPreferencesForSavedApplication();

        // A status other than "submitted" keeps the action layout visible. A submitted application
        // offers only the download, plus delete when the model allows it.
        if (!transferApplicationModel.getApplication_store_status().contentEquals("submitted")) // application not submitted yet
            openTransferActionsLayout.setVisibility(View.VISIBLE);
        else {
            openTransferActionsLayout.setVisibility(View.GONE);
            downloadApplicationActionView.setVisibility(View.VISIBLE);
            if (transferApplicationModel.isDeleteAble())
                deleteUnverifyActionButton.setVisibility(View.VISIBLE);
        }

        openMeritTransferLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Fills the preference rows from the saved list while isUpdaingPrefUI mutes the spinner
     * listeners. Only a draft gets delete icons and an enabled add button.
     */
    private void bindPreferencesForSavedApplication() {

        isUpdaingPrefUI = true;
        boolean enableDeleteButton = false;

        if (transferApplicationModel.getApplication_store_status().contentEquals("draft")) {
            enableDeleteButton = true;
            enableAddPrefButton();
        }

        // The spinner adapters must exist before populateExistingPreferences sets selections on
        // them.
        initDistrictSpinners();
        populateExistingPreferences(enableDeleteButton);

        resetUiUpdateFlag();

    }

    /**
     * Maps saved documents by position: index 0 to the first slot, 1 to the second and 2 to the
     * disability slot. Each present document shows its slot and the documents section; for
     * example, a list of two fills the first two slots and leaves the disability slot hidden.
     */
    private void showDocuments() {

        TransferDocument firstDocument = transferApplicationModel.getTransferDocuments().size() >= 1 ? transferApplicationModel.getTransferDocuments().get(0) : null;
        TransferDocument secondDocument = transferApplicationModel.getTransferDocuments().size() >= 2 ? transferApplicationModel.getTransferDocuments().get(1) : null;
        TransferDocument disabilityDocument = transferApplicationModel.getTransferDocuments().size() >= 3 ? transferApplicationModel.getTransferDocuments().get(2) : null;

        if (firstDocument != null) {
            documentOneLabelView.setText(firstDocument.getDocumentName());
            loadSavedDocumentImage(documentOneAttachedView, firstDocument);
            documentOneLayout.setVisibility(View.VISIBLE);
            documentsLayout.setVisibility(View.VISIBLE);
        }

        if (secondDocument != null) {
            documentTwoLabelView.setText(secondDocument.getDocumentName());
            loadSavedDocumentImage(documentTwoAttachedView, secondDocument);
            documentTwoLayout.setVisibility(View.VISIBLE);
            documentsLayout.setVisibility(View.VISIBLE);
        }

        if (disabilityDocument != null) {
            disabilityDocLabelView.setText(disabilityDocument.getDocumentName());
            loadSavedDocumentImage(disabilityDocAttachedView, disabilityDocument);
            disabilityDocLayout.setVisibility(View.VISIBLE);
            documentsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A document with a URL is fetched by Picasso without memory or network caching and fitted
     * inside 100 by 100 pixels. A document with an empty URL is decoded from its stored bytes.
     */
    private void loadSavedDocumentImage(ImageView imageView, TransferDocument document) {
        if (!document.getDocumentUrl().isEmpty()) {
            Picasso.with(getActivity()).load(document.getDocumentUrl()).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).resize(100, 100).centerInside().into(imageView);
        } else
            imageView.setImageBitmap(AppUtil.decodeBytesToBitmap(document.getDocumentBytes()));

    }

    /**
     * Puts the screen in its base state, with every optional section hidden, the add button
     * disabled and all actions hidden. It also gives the school RecyclerView a vertical linear
     * layout and turns off its nested scrolling, so it scrolls with the surrounding
     * NestedScrollView.
     */
    private void hideAllOptionalLayouts() {
        openMeritTransferLayout.setVisibility(View.GONE);
        specialCircumstancesLayout.setVisibility(View.GONE);
        openMeritUnavailableTextView.setVisibility(View.GONE);
        openMeritReasonHiphenView.setVisibility(View.GONE);
        wedlockUnavailableReasonTextView.setVisibility(View.GONE);
        disabilityUnavailableReasonTextView.setVisibility(View.GONE);
        divorcedUnavailableReasonTextView.setVisibility(View.GONE);
        widowUnavailableReasonTextView.setVisibility(View.GONE);
        transferPreferencesLayout.setVisibility(View.GONE);
        documentsLayout.setVisibility(View.GONE);
        disabilityDocLayout.setVisibility(View.GONE);
        documentOneLayout.setVisibility(View.GONE);
        documentTwoLayout.setVisibility(View.GONE);
        hideAllPreferencesLayouts();
        disableAddPrefButton();
        openTransferActionsLayout.setVisibility(View.GONE);
        deleteUnverifyActionButton.setVisibility(View.GONE);
        downloadApplicationActionView.setVisibility(View.GONE);

        schoolsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        schoolsListView.setNestedScrollingEnabled(false);
    }

    /**
     * Hides every preference row and its parts and re-enables the spinners so rows can be reused.
     * updateUIOnDeletePref calls it before redrawing the shortened list.
     */
    private void hideAllPreferencesLayouts() {

        for (int i = 0; i < prefDivViews.length; i++)
            prefDivViews[i].setVisibility(View.GONE);

        for (int i = 0; i < preferencesInfoLayouts.length; i++)
            preferencesInfoLayouts[i].setVisibility(View.GONE);

        for (int i = 0; i < prefSchoolsLayouts.length; i++)
            prefSchoolsLayouts[i].setVisibility(View.GONE);

        for (int i = 0; i < prefPostsLayouts.length; i++)
            prefPostsLayouts[i].setVisibility(View.GONE);

        for (int i = 0; i < prefStatusLayouts.length; i++)
            prefStatusLayouts[i].setVisibility(View.GONE);

        for (int i = 0; i < prefActionsLayouts.length; i++)
            prefActionsLayouts[i].setVisibility(View.GONE);

        // District spinners are only re-enabled in phases 2 and 3; in phase 1 initDistrictSpinners
        // keeps them fixed at the teacher's district.
        if (openTransferConfigurations.getTransferPhase() == 2 || openTransferConfigurations.getTransferPhase() == 3) {
            for (int i = 0; i < prefDistrictsSpinners.length; i++)
                prefDistrictsSpinners[i].setEnabled(true);
        }

        for (int i = 0; i < prefTehsilsSpinners.length; i++)
            prefTehsilsSpinners[i].setEnabled(true);


        schoolsListView.setVisibility(View.GONE);

        // INVISIBLE keeps their space in the layout; populateExistingPreferences or
        // onPrefConfirmed shows them once a preference exists.
        restartActionButton.setVisibility(View.INVISIBLE);
        submitActionView.setVisibility(View.INVISIBLE);

        addPrefActionView.setVisibility(View.VISIBLE);
    }

    /**
     * Phase 0 shows the options but disables both radio buttons and leaves the actions and
     * spinners unset, so no application can be started. Other phases wire up the options and the
     * district spinners.
     */
    private void bindViewsForNewApplication() {

        openMeritTransferLayout.setVisibility(View.VISIBLE);

        if (openTransferConfigurations.getTransferPhase() == 0) {
            openMeritRadioButton.setEnabled(false);
            compWedlockRadioButton.setEnabled(false);
        } else {
            openTransferActionsLayout.setVisibility(View.VISIBLE);
            bindTransferOptionsForNewApplication();
            initDistrictSpinners();
        }

    }

    /**
     * Applies each option's availability from the configuration, then attaches the radio and
     * checkbox listeners; only this new-application path attaches them.
     */
    private void bindTransferOptionsForNewApplication() {
        configureOpenTransferOption();
        configureWedlockOption();
        configureDivorceOption();
        configureDisabilityOption();
        configureWidowOption();
        openMeritRadioButton.setOnClickListener(transferModeChangeListener);
        compWedlockRadioButton.setOnClickListener(transferModeChangeListener);
        setSpecialCheckChangeListener(specialCheckChangeListener);
    }

    /**
     * When open merit is not offered, the radio button is disabled and the configured reason is
     * shown with its separator. Nothing here re-enables it when the option is offered.
     */
    private void configureOpenTransferOption() {
        if (!openTransferConfigurations.isOpenMerit()) {
            openMeritRadioButton.setEnabled(false);
            openMeritUnavailableTextView.setText(openTransferConfigurations.getOpenMeritMsg());
            openMeritUnavailableTextView.setVisibility(View.VISIBLE);
            openMeritReasonHiphenView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each special option follows the same pattern: disabled with its configured reason shown when
     * not offered, enabled otherwise.
     */
    private void configureWedlockOption() {
        if (!openTransferConfigurations.isWedlock()) {
            disableCheckbox(wedlockOptionCheckbox);
            wedlockUnavailableReasonTextView.setText(openTransferConfigurations.getWedlockMsg());
            wedlockUnavailableReasonTextView.setVisibility(View.VISIBLE);
        } else
            wedlockOptionCheckbox.setEnabled(true);
    }

    private void configureDivorceOption() {
        if (!openTransferConfigurations.isDivorced()) {
            disableCheckbox(divorcedOptionCheckbox);
            divorcedUnavailableReasonTextView.setText(openTransferConfigurations.getDivorceMsg());
            divorcedUnavailableReasonTextView.setVisibility(View.VISIBLE);
        } else
            divorcedOptionCheckbox.setEnabled(true);
    }

    private void configureDisabilityOption() {
        if (!openTransferConfigurations.isDisable()) {
            disableCheckbox(disabilityOptionCheckbox);
            disabilityUnavailableReasonTextView.setText(openTransferConfigurations.getDisabilityMsg());
            disabilityUnavailableReasonTextView.setVisibility(View.VISIBLE);
        } else
            disabilityOptionCheckbox.setEnabled(true);
    }

    private void configureWidowOption() {
        if (!openTransferConfigurations.isWidow()) {
            disableCheckbox(widowOptionCheckbox);
            widowUnavailableReasonTextView.setText(openTransferConfigurations.getWidowMsg());
            widowUnavailableReasonTextView.setVisibility(View.VISIBLE);
        } else
            widowOptionCheckbox.setEnabled(true);
    }

    private void disableCheckbox(CheckBox checkBox) {
        checkBox.setEnabled(false);
    }

    /**
     * Passing null detaches the handler from all four boxes; the option handlers do this around
     * their own setChecked calls.
     */
    private void setSpecialCheckChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        wedlockOptionCheckbox.setOnCheckedChangeListener(listener);
        disabilityOptionCheckbox.setOnCheckedChangeListener(listener);
        widowOptionCheckbox.setOnCheckedChangeListener(listener);
        divorcedOptionCheckbox.setOnCheckedChangeListener(listener);
    }

    /**
     * Runs after any uncheck. With nothing left checked, all documents and the preference list are
     * hidden. Otherwise the disability slot hides when disability is off, and the two shared slots
     * hide when only disability remains.
     */
    private void onUnCheckOption() {

        if (areAllOptionsUnChecked()) {
            hideAllDocuments();
            transferPreferencesLayout.setVisibility(View.GONE);
            return;
        }

        if (!disabilityOptionCheckbox.isChecked())
            disabilityDocLayout.setVisibility(View.GONE);

        if (areSpecialOptionsUnChecked()) {
            documentOneLayout.setVisibility(View.GONE);
            documentTwoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * True when none of the four special boxes is checked.
     */
    private boolean areAllOptionsUnChecked() {
        return (!widowOptionCheckbox.isChecked() && !divorcedOptionCheckbox.isChecked() && !disabilityOptionCheckbox.isChecked() && !wedlockOptionCheckbox.isChecked());
    }

    /**
     * Same test without disability, which has its own document slot.
     */
    private boolean areSpecialOptionsUnChecked() {
        return (!widowOptionCheckbox.isChecked() && !divorcedOptionCheckbox.isChecked() && !wedlockOptionCheckbox.isChecked());
    }

    /**
     * Disables the button only when every option is cleared; unchecking one of two options leaves
     * its state unchanged.
     */
    private void controlPrefButtonEnableDisableOnUncheck() {
        if (areAllOptionsUnChecked())
            disableAddPrefButton();
    }

    /**
     * Widow excludes every other option, disability included. The handler is detached while the
     * others are unchecked, so those changes skip the unchecked branch, and is reattached
     * afterwards. The two widow slots replace any attached documents, and the add button waits for
     * new attachments.
     */
    private void onWidowOptionSelected() {
        setSpecialCheckChangeListener(null);
        unCheckDisability();
        divorcedOptionCheckbox.setChecked(false);
        wedlockOptionCheckbox.setChecked(false);
        showSpecialDocumentLayout(getString(R.string.widow_document_one_label), getString(R.string.widow_document_two_label));
        setSpecialCheckChangeListener(specialCheckChangeListener);
        disableAddPrefButton();
    }

    /**
     * Divorced follows the same rule as widow: it clears the three other options and shows its own
     * two document slots.
     */
    private void onDivorcedOptionSelected() {
        setSpecialCheckChangeListener(null);
        unCheckDisability();
        widowOptionCheckbox.setChecked(false);
        wedlockOptionCheckbox.setChecked(false);
        showSpecialDocumentLayout(getString(R.string.divorced_document_one_label), getString(R.string.divorced_document_two_label));
        setSpecialCheckChangeListener(specialCheckChangeListener);
        disableAddPrefButton();
    }

    /**
     * Disability clears widow and divorced, together with their documents, but keeps wedlock, so
     * disability with wedlock is the one allowed pair. Example: wedlock checked and then
     * disability checked shows three slots, and three attachments are needed.
     */
    private void onDisabilityOptionSelected() {
        setSpecialCheckChangeListener(null);
        if (widowOptionCheckbox.isChecked() || divorcedOptionCheckbox.isChecked()) {
            widowOptionCheckbox.setChecked(false);
            divorcedOptionCheckbox.setChecked(false);
            hideSpecialDocumentLayout();
        }
        showDisabilityDocumentLayout();
        setSpecialCheckChangeListener(specialCheckChangeListener);
        disableAddPrefButton();
    }

    /**
     * Wedlock clears widow and divorced but not disability. showSpecialDocumentLayout empties
     * transferDocuments, so every earlier attachment, a disability certificate included, has to be
     * picked again before the add button is enabled.
     */
    private void onWedlockOptionSelected() {
        setSpecialCheckChangeListener(null);
        widowOptionCheckbox.setChecked(false);
        divorcedOptionCheckbox.setChecked(false);
        showSpecialDocumentLayout(getString(R.string.wedlock_document_one_label), getString(R.string.wedlock_document_two_label));
        setSpecialCheckChangeListener(specialCheckChangeListener);
        disableAddPrefButton();
    }

    /**
     * Empties the attachments and images, then hides every document slot and the documents
     * section.
     */
    private void hideAllDocuments() {
        hideSpecialDocumentLayout();
        disabilityDocLayout.setVisibility(View.GONE);
        disabilityDocAttachedView.setImageDrawable(null);
        documentsLayout.setVisibility(View.GONE);
    }

    private void showDisabilityDocumentLayout() {
        disabilityDocLayout.setVisibility(View.VISIBLE);
        documentsLayout.setVisibility(View.VISIBLE);
    }

    private void unCheckDisability() {
        disabilityOptionCheckbox.setChecked(false);
        disabilityDocLayout.setVisibility(View.GONE);
    }

    /**
     * Relabels the two shared slots for the chosen option, empties all attachments and both slot
     * images, and shows the slots.
     */
    private void showSpecialDocumentLayout(String firstDocument, String secondDocument) {
        transferDocuments.clear();
        documentOneAttachedView.setImageDrawable(null);
        documentTwoAttachedView.setImageDrawable(null);
        documentOneLabelView.setText(firstDocument);
        documentTwoLabelView.setText(secondDocument);
        documentOneLayout.setVisibility(View.VISIBLE);
        documentTwoLayout.setVisibility(View.VISIBLE);
        documentsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also empties the whole transferDocuments list, including any disability entry.
     */
    private void hideSpecialDocumentLayout() {
        transferDocuments.clear();
        documentOneLayout.setVisibility(View.GONE);
        documentTwoLayout.setVisibility(View.GONE);
        documentOneAttachedView.setImageDrawable(null);
        documentTwoAttachedView.setImageDrawable(null);
    }

    /**
     * Shows the tehsil rows from position through the last row.
     */
    private void showTehsilLayouts(int position) {

        for (int i = position; i < prefTehsilsLayouts.length; i++)
            prefTehsilsLayouts[i].setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the district spinners for the current phase. Phase 1 fixes all five to the
     * teacher's district and gives every tehsil spinner that district's tehsils. Phase 2 offers
     * only the other districts on the first spinner. Other phases offer all districts with the
     * teacher's own preselected. Rows after the first get their adapters when a preference is
     * confirmed, through bindRemainigDistrictSpinners.
     */
    private void initDistrictSpinners() {

        // The district id is stored as an int under "districts" and turned into a string to match
        // SpinnerItem ids.
        String uId = AppPreferences.getInt("districts", 0) + "";

        int index = AppUtil.getIndex(allDistrictsList, uId);

        ArrayList<SpinnerItem> userTehsils = DbHelper.getInstance().getTehsilsOfDistrict(uId);

        if (openTransferConfigurations.getTransferPhase() == 1) {
            for (int i = 0; i < prefDistrictsSpinners.length; i++) {
                setSpinnerAdapter(prefDistrictsSpinners[i], "Select District", allDistrictsList);
                prefDistrictsSpinners[i].setSelection(index);
                // Disabled so that the district cannot change in phase 1.
                prefDistrictsSpinners[i].setEnabled(false);
            }

            for (int i = 0; i < prefTehsilsSpinners.length; i++)
                setSpinnerAdapter(prefTehsilsSpinners[i], "Select Tehsil", userTehsils);

            // Phase 1 attaches no district listener, so the tehsil rows are revealed here instead
            // of by onDistrictSelected.
            showAllTehsilsLayouts();
        } else if (openTransferConfigurations.getTransferPhase() == 2) {
            // AppUtil.getIndex is used here as a spinner position. Position 0 is the "Select
            // District" placeholder added by setSpinnerAdapter, so list entry k sits at position k
            // + 1. Removing index - 1 drops the teacher's own district; for example, position 4 is
            // list entry 3. Index 0 means the district is not in the list and nothing is removed.
            // This changes the field itself, so every later adapter built from allDistrictsList
            // also lacks that district.
            if (index > 0)
                allDistrictsList.remove(index - 1);
            setSpinnerAdapter(prefDistrictsSpinners[0], "Select District", allDistrictsList);
            setDistrictSpinnerListeners();
        } else {
            setSpinnerAdapter(prefDistrictsSpinners[0], "Select District", allDistrictsList);
            prefDistrictsSpinners[0].setSelection(index);
            setDistrictSpinnerListeners();
        }

        // Tehsil listeners are attached in every phase; they are the only trigger of school
        // searches.
        setTehsilsSpinnerListeners();

    }

    private void showAllTehsilsLayouts() {
        showTehsilLayouts(0);
    }

    private void setDistrictSpinnerListeners() {
        for (int i = 0; i < prefDistrictsSpinners.length; i++)
            prefDistrictsSpinners[i].setOnItemSelectedListener(districtItemSelectedListener);
    }

    private void setTehsilsSpinnerListeners() {
        for (int i = 0; i < prefTehsilsSpinners.length; i++)
            prefTehsilsSpinners[i].setOnItemSelectedListener(tehsilItemSelectedListener);
    }

    private void lockRadioButtons() {
        compWedlockRadioButton.setEnabled(false);
        openMeritRadioButton.setEnabled(false);
    }

    private void lockAllCheckBoxes() {
        wedlockOptionCheckbox.setEnabled(false);
        disabilityOptionCheckbox.setEnabled(false);
        divorcedOptionCheckbox.setEnabled(false);
        widowOptionCheckbox.setEnabled(false);
    }

    private void lockDocumentButtons() {
        documentOneActionView.setClickable(false);
        documentTwoActionView.setClickable(false);
        disabilityDocumentActionView.setClickable(false);
    }

    /**
     * Freezes the transfer type, the special options and the document buttons once a preference
     * exists. This keeps the flags sent with every school search the same for all preferences of
     * the application.
     */
    private void lockPrePrefFields() {
        lockDocumentButtons();
        lockAllCheckBoxes();
        lockRadioButtons();
    }

    /**
     * Redraws every row from the shortened list, so preferences after the deleted one move up a
     * row, then saves the new draft. Example: deleting row 1 of three moves the third preference
     * into row 1 and leaves row 2 hidden.
     */
    private void updateUIOnDeletePref() {
        isUpdaingPrefUI = true;
        hideAllPreferencesLayouts();
        populateExistingPreferences(true);
        saveDraftIntoLocalDb();
        resetUiUpdateFlag();
    }

    /**
     * Keeps one local row per teacher: the model is refreshed as a draft, any row for the "st_id"
     * applicant is deleted, and the model is inserted.
     */
    private void saveDraftIntoLocalDb() {
        composeNewTransferApplication("draft");
        deletePreviousEntry();
        DbHelper.getInstance().insertTransferApplication(transferApplicationModel);
    }

    /**
     * Draws each saved preference into its row. For each row it selects and locks the district and
     * tehsil, fills the texts, and then rebuilds the later rows' adapters through
     * bindRemainigDistrictSpinners. The next iteration sets its own row on those fresh adapters,
     * so the loop has to run in order. A null or empty list returns before any view changes.
     */
    private void populateExistingPreferences(boolean deleteEnable) {

        if (selectedPrefPostsList == null || selectedPrefPostsList.size() == 0)
            return;

        int districtIndex, tehsilIndex;

        transferPreferencesLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < selectedPrefPostsList.size(); i++) {
            TransferPrefModel preference = selectedPrefPostsList.get(i);
            districtIndex = AppUtil.getIndex(allDistrictsList, preference.getDistrictId());
            prefDistrictsSpinners[i].setSelection(districtIndex);
            prefDistrictsSpinners[i].setEnabled(false);
            final ArrayList<SpinnerItem> tehsilsList = DbHelper.getInstance().getTehsilsOfDistrict(preference.getDistrictId());
            setSpinnerAdapter(prefTehsilsSpinners[i], "Select Tehsil", tehsilsList);
            tehsilIndex = AppUtil.getIndex(tehsilsList, preference.getTehsilId());
            prefTehsilsSpinners[i].setSelection(tehsilIndex);

            prefTehsilsSpinners[i].setEnabled(false);
            changeUIOnPrefConfirmed(i, preference);
            bindRemainigDistrictSpinners(i, preference.getDistrictId());

            // A single preference cannot be deleted here, so the list keeps at least one entry,
            // which isValid requires for submission.
            if (deleteEnable && selectedPrefPostsList.size() > 1)
                prefDeleteTextViews[i].setVisibility(View.VISIBLE);
            else
                prefDeleteTextViews[i].setVisibility(View.INVISIBLE);
        }

        lockPrePrefFields();

        restartActionButton.setVisibility(View.VISIBLE);
        submitActionView.setVisibility(View.VISIBLE);

        // Five is the row limit, so the add button disappears when all rows are used.
        if (selectedPrefPostsList.size() == 5)
            addPrefActionView.setVisibility(View.GONE);
        else
            addPrefActionView.setVisibility(View.VISIBLE);

    }

    /**
     * Shows a new preference in its row while the spinner listeners are muted, prepares the later
     * rows, hides the school list and saves a draft.
     */
    private void onPrefConfirmed(int prefPosition, TransferPrefModel selectedPrefModel) {

        isUpdaingPrefUI = true;

        changeUIOnPrefConfirmed(prefPosition, selectedPrefModel);

        if (prefPosition == 0) { // first pref is compulsory so hide its delete icon
            lockPrePrefFields();
            prefDeleteTextViews[0].setVisibility(View.INVISIBLE);
            // The host activity's result becomes RESULT_OK as soon as the first preference is
            // confirmed, before any submission.
            getActivity().setResult(Activity.RESULT_OK);
        } else
            prefDeleteTextViews[0].setVisibility(View.VISIBLE);

        // The later rows are prepared from this preference's district.
        bindRemainigDistrictSpinners(prefPosition, selectedPrefModel.getDistrictId());

        schoolsListView.setVisibility(View.GONE);
        restartActionButton.setVisibility(View.VISIBLE);
        submitActionView.setVisibility(View.VISIBLE);
        // Saving after each confirmation lets a reopened screen restore this preference.
        saveDraftIntoLocalDb();
        resetUiUpdateFlag();
    }

    /**
     * Fills the row's texts, with the status capitalised, then locks its spinners and shows its
     * parts.
     */
    private void changeUIOnPrefConfirmed(int prefPosition, TransferPrefModel selectedPrefModel) {

        prefPostsEditors[prefPosition].setText(selectedPrefModel.getPostName());
        prefSchoolsEditors[prefPosition].setText(selectedPrefModel.getSchoolName());
        prefStatusEditors[prefPosition].setText(AppUtil.capitalizeFirstLetter(selectedPrefModel.getStatus()));

        //UI changes
        prefDistrictsSpinners[prefPosition].setEnabled(false);
        prefTehsilsSpinners[prefPosition].setEnabled(false);
        showPreferenceUiFields(prefPosition);

    }

    private void showPreferenceUiFields(int prefPosition) {
        prefDivViews[prefPosition].setVisibility(View.VISIBLE);
        prefSchoolsLayouts[prefPosition].setVisibility(View.VISIBLE);
        prefPostsLayouts[prefPosition].setVisibility(View.VISIBLE);
        prefStatusLayouts[prefPosition].setVisibility(View.VISIBLE);
        prefActionsLayouts[prefPosition].setVisibility(View.VISIBLE);
        preferencesInfoLayouts[prefPosition].setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the rows after row chosenPrefDistrictIndex by rebuilding their district adapters.
     * Phase 1 reselects the teacher's district on them. In other phases, when multiple districts
     * are not allowed, they are fixed to the chosen district, get its tehsils and show their
     * tehsil rows. When multiple districts are allowed, they keep the fresh adapter and the user
     * picks again.
     */
    private void bindRemainigDistrictSpinners(int chosenPrefDistrictIndex, String chosenDistrictId) {
        String teacherTransferDistrictId = AppPreferences.getInt("districts", 0) + "";
        resetDistrictSpinnersAdapter(chosenPrefDistrictIndex + 1);

        if (openTransferConfigurations.getTransferPhase() == 1)
            setSelectionToDistrictSpinners(chosenPrefDistrictIndex + 1, AppUtil.getIndex(allDistrictsList, teacherTransferDistrictId));
        else if (!openTransferConfigurations.isAllowMultipleDistricts()) {
            setSelectionAndLockDistrictSpinners(chosenPrefDistrictIndex + 1, AppUtil.getIndex(allDistrictsList, chosenDistrictId));
            setAdaptersToTehsilsSpinner(chosenPrefDistrictIndex + 1, DbHelper.getInstance().getTehsilsOfDistrict(chosenDistrictId));
            showTehsilLayouts(chosenPrefDistrictIndex + 1);
        }
    }

    /**
     * Spinner selection callbacks arrive after the next layout, not inside setSelection or
     * setAdapter. The flag is therefore cleared two seconds later, so those callbacks still find
     * it set.
     */
    private void resetUiUpdateFlag() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUpdaingPrefUI = false;
            }
        }, 2000);
    }

    /**
     * The button is tappable even when shown as disabled. The flag chooses between a hint and
     * revealing the next empty row, whose index equals the number of preferences.
     */
    @OnClick(R.id.addPrefActionView)
    public void addPreferenceButtonClick() {

        if (!isPrefButtonEnabled)
            Toast.makeText(getActivity(), "Please choose transfer type (with relevant documents)", Toast.LENGTH_SHORT).show();
        else
            showPrefUiOnAddClick(selectedPrefPostsList.size());

    }

    /**
     * Reveals the row's info layout and divider; the spinners inside it drive the rest. On the
     * fifth row, index 4, the add button is hidden because no further row exists.
     */
    private void showPrefUiOnAddClick(int prefNumber) {
        preferencesInfoLayouts[prefNumber].setVisibility(View.VISIBLE);
        prefDivViews[prefNumber].setVisibility(View.VISIBLE);
        if (prefNumber == 4)
            hidePrefButton();
        transferPreferencesLayout.setVisibility(View.VISIBLE);
        scrollToBottom();
    }

    /**
     * Posted so that the scroll runs after the newly shown row is laid out and the content height
     * includes it.
     */
    private void scrollToBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    /**
     * Posted for the same reason; it scrolls down 200 pixels after the school list appears.
     */
    private void scrollPartial() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollBy(0, 200);
            }
        });


    }

    @OnClick(R.id.prefOneDeleteView)
    public void deleteFirstPrefClicked() {
        // Each delete icon asks for confirmation with its own row index.
        showConfirmationDialogBeforeDeletion(0);
    }

    @OnClick(R.id.prefTwoDeleteView)
    public void deleteSecondPrefClicked() {
        showConfirmationDialogBeforeDeletion(1);
    }

    @OnClick(R.id.prefThreeDeleteView)
    public void deleteThirdPrefClicked() {
        showConfirmationDialogBeforeDeletion(2);
    }

    @OnClick(R.id.prefFourDeleteView)
    public void deleteFourthPrefClicked() {
        showConfirmationDialogBeforeDeletion(3);
    }

    @OnClick(R.id.prefFiveDeleteView)
    public void deleteFifthPrefClicked() {
        showConfirmationDialogBeforeDeletion(4);
    }

    /**
     * Removes the preference at that index; updateUIOnDeletePref redraws the rows and saves the
     * draft.
     */
    private void deletePref(int prefIndex) {
        selectedPrefPostsList.remove(prefIndex);
        updateUIOnDeletePref();
    }

    @OnClick(R.id.prefOneViewDetailView)
    public void onPrefOneViewDetailClicked() {
        // Each detail link opens the posts screen in view mode for its row's preference.
        showPrefPostDetails(0);
    }

    @OnClick(R.id.prefTwoViewDetailView)
    public void onPrefTwoViewDetailClicked() {
        showPrefPostDetails(1);
    }

    @OnClick(R.id.prefThreeViewDetailView)
    public void onPrefThreeViewDetailClicked() {
        showPrefPostDetails(2);
    }

    @OnClick(R.id.prefFourViewDetailView)
    public void onPrefFourViewDetailClicked() {
        showPrefPostDetails(3);
    }

    @OnClick(R.id.prefFiveViewDetailView)
    public void onPrefFiveViewDetailClicked() {
        showPrefPostDetails(4);
    }

    @OnClick(R.id.restartActionButton)
    public void restartClicked() {
        // Restart only deletes the local draft and closes the screen after confirmation; nothing
        // is sent to the server.
        showConfirmationDialogBeforeRestart();
    }

    @OnClick(R.id.deleteUnverifyActionButton)
    public void deleteAndUnverifyButtonClicked() {
        showConfirmationDialogBeforeDeleteAndUnVerify();
    }

    @OnClick(R.id.documentOneActionView)
    public void documentOneActionViewClicked() {
        // Each document button records which slot it fills before opening the gallery.
        clickedDocumentId = R.id.documentOneActionView;
        fireGalleryIntent();
    }

    @OnClick(R.id.documentTwoActionView)
    public void documentTwoActionViewClicked() {
        clickedDocumentId = R.id.documentTwoActionView;
        fireGalleryIntent();
    }

    @OnClick(R.id.disabilityDocumentActionView)
    public void disabilityDocActionView() {
        clickedDocumentId = R.id.disabilityDocumentActionView;
        fireGalleryIntent();
    }

    @OnClick(R.id.mySchoolApplicantsActionView)
    public void mySchoolApplicantsActionView() {
        startActivity(new Intent(getActivity(), MySchoolApplicantsListActivity.class));
    }

    @OnClick(R.id.downloadApplicationActionView)
    public void downloadApplicationActionClicked() { // check internet and permissions necessary to download
        // Needs a connection and then storage permissions. Without the permissions this method
        // only requests them and does not start the download.
        if (!Connectivity.isConnected(getActivity())) {
            showConnectionFailureDialog();
            return;
        }

        if (arePermissionsGranted())
            goAheadWithPdfDownload();
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_CODE);
    }

    /**
     * Runtime permissions exist from API 23, so earlier versions count as granted. Later versions
     * need both read and write storage.
     */
    public boolean arePermissionsGranted() {
        if (Build.VERSION.SDK_INT < 23)
            return true;
        else {
            return (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Writes the PDF to a file named after the "st_id" teacher id in the app path, replacing any
     * earlier file, and opens it only when the write succeeded.
     */
    private void showDataInPdfFile(byte[] byteContent) {
        String filePath = AppUtil.getAppPath(getActivity()) + "/" + "transfer_application_" + AppPreferences.getInt("st_id", 0) + ".pdf";
        final File file = new File(filePath);

        if (writeDataToPdfFile(file, byteContent)) {
            openFile(file);
        }
    }

    private boolean writeDataToPdfFile(File file, byte[] byteContent) {
        boolean success = false;
        // try-with-resources closes the stream on both paths; a write failure is reported through
        // onPdfFailure and returns false.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(byteContent);
            fileOutputStream.flush();
            success = true;
        } catch (IOException e) {
            success = false;
            onPdfFailure("Pdf download failed.");
        }

        return success;
    }

    private boolean openFile(File file) {
        boolean success = false;
        // Any exception while opening the file, such as having no PDF viewer, is reported as an
        // error alert.
        try {
            AppUtil.openPdfFile(getActivity(), file);
            success = true;
        } catch (Exception e) {
            onPdfFailure("Pdf could not be opened.Install some pdf viewer from play store.");
        }

        return success;
    }

    private void onPdfFailure(String message) {
        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
    }

    /**
     * Gallery pick limited to JPEG and PNG images; the result returns through onActivityResult.
     */
    private void fireGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code is ignored.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK)
            onDocumentPickedFromGallery(data.getData());
    }

    /**
     * Turns a gallery pick into a TransferDocument. The MediaStore file path gives the size check
     * and the extension, while the image itself is read through the URI. The clicked slot decides
     * the document type and name, and the add button is enabled once every visible slot has an
     * attachment. Example: widow shows two slots; the first pick gives 1 of 2, and the second
     * gives 2 of 2 and enables the button.
     */
    private void onDocumentPickedFromGallery(Uri selectedImage) {

        String filePath = getPhotoFilePath(selectedImage);
        if (filePath == null || !checkFileSizeLimit(filePath))
            return;

        TransferDocument document = new TransferDocument();
        // The extension is everything after the last dot; for example "/x/scan.png" gives "png".
        String fileExt = filePath.substring(filePath.lastIndexOf(".") + 1);
        document.setDocumentExt(fileExt);
        document.setDocumentBytes(getBytesOfImage(selectedImage, fileExt));

        switch (clickedDocumentId) {
            case R.id.disabilityDocumentActionView:
                disabilityDocAttachedView.setImageURI(selectedImage);
                document.setDocumentType("disability");
                document.setDocumentName(getString(R.string.disability_certificate));
                addOrReplaceDocument(document);
                break;

            case R.id.documentOneActionView:
                documentOneAttachedView.setImageURI(selectedImage);
                populateDocumentTypeAndName(document, 1);
                addOrReplaceDocument(document);
                break;

            case R.id.documentTwoActionView:
                documentTwoAttachedView.setImageURI(selectedImage);
                populateDocumentTypeAndName(document, 2);
                addOrReplaceDocument(document);
                break;

        }

        if (areAllRequiredDocsAttached())
            enableAddPrefButton();

    }

    /**
     * Documents are matched by name, so a second pick for the same slot replaces the earlier entry
     * instead of adding one. A new name is appended, and null entries are skipped.
     */
    private void addOrReplaceDocument(TransferDocument document) {
        for (int i = 0; i < transferDocuments.size(); i++) {
            if (transferDocuments.get(i) != null && TextUtils.equals(transferDocuments.get(i).getDocumentName(), document.getDocumentName())) {
                transferDocuments.set(i, document);
                return;
            }
        }
        transferDocuments.add(document);
    }

    /**
     * Shows the size error itself and returns false when the file is too large.
     */
    private boolean checkFileSizeLimit(String filePath) {
        boolean isFileWithinLimit = isFileWithinSizeLimit(filePath);

        if (!isFileWithinLimit) {
            AppUtil.showDialog(getActivity(), "Size of file should not be greater than 500 kb", getString(R.string.error), getString(R.string.ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
            return false;
        }


        return true;
    }

    /**
     * Size is measured in whole kilobytes by integer division. 513,023 bytes gives 500 and passes,
     * while 513,024 gives 501 and fails. File.length returns 0 for a missing file, which passes.
     */
    private boolean isFileWithinSizeLimit(String path) {

        try {
            return new File(path).length() / 1024 <= 500;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares attached documents with visible slots, so the result depends on which options are
     * checked at that moment.
     */
    private boolean areAllRequiredDocsAttached() {
        int totalRequiredDocs = getVisibleDocsLayoutsCount();
        int totalAttachedDocs = getAttachedDocCount();
        return totalAttachedDocs == totalRequiredDocs;
    }

    /**
     * Counts the visible slots among the three, giving 0 to 3.
     */
    private int getVisibleDocsLayoutsCount() {

        int count = 0;
        if (documentOneLayout.getVisibility() == View.VISIBLE)
            count++;
        if (documentTwoLayout.getVisibility() == View.VISIBLE)
            count++;
        if (disabilityDocLayout.getVisibility() == View.VISIBLE)
            count++;

        return count;
    }

    private int getAttachedDocCount() {
        int count = 0;
        for (TransferDocument document : transferDocuments) {
            if (document != null)
                count++;
        }
        return count;
    }

    /**
     * Reads the DATA column of the picked image; returns null when the query yields no cursor.
     */
    private String getPhotoFilePath(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);

        if (cursor == null)
            return null;

        cursor.moveToFirst();

        String filePath = cursor.getString(0);
        cursor.close();

        return filePath;
    }

    /**
     * The image bytes come back as a String, the form held by TransferDocument and sent as
     * doc_text.
     */
    private String getBytesOfImage(Uri selectedImage, String extension) {
        return AppUtil.getBytesFromBitmap(AppUtil.getBitmapFromUri(getActivity(), selectedImage), extension);
    }

    /**
     * Type and name follow whichever of wedlock, divorced or widow is checked. The checkbox
     * handlers keep those three exclusive, and with none checked both stay unset. Slot 1 gets the
     * first label; any other value gets the second.
     */
    private String populateDocumentTypeAndName(TransferDocument document, int type) {

        if (wedlockOptionCheckbox.isChecked()) {
            document.setDocumentType("wedlock");
            if (type == 1)
                document.setDocumentName(getString(R.string.wedlock_document_one_label));
            else
                document.setDocumentName(getString(R.string.wedlock_document_two_label));
        }

        if (divorcedOptionCheckbox.isChecked()) {
            document.setDocumentType("divorced");
            if (type == 1)
                document.setDocumentName(getString(R.string.divorced_document_one_label));
            else
                document.setDocumentName(getString(R.string.divorced_document_two_label));
        }

        if (widowOptionCheckbox.isChecked()) {
            document.setDocumentType("widow");
            if (type == 1)
                document.setDocumentName(getString(R.string.widow_document_one_label));
            else
                document.setDocumentName(getString(R.string.widow_document_two_label));
        }

        return "";
    }

    private void showConfirmationDialogBeforeRestart() {

        // Confirming deletes the local draft and finishes the activity; cancelling only closes the
        // dialog.
        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                deletePreviousEntry();
                getActivity().finish();
            }
        };

        SweetAlertDialog.OnSweetClickListener negativeClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = "Are you sure you want to restart your application? All your preferences will be lost!";

        AppUtil.showDialog(getContext(), message, getString(R.string.confirm), getString(R.string.yes), positiveClickListener, getString(R.string.dialog_cancel), negativeClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void showConfirmationDialogBeforeDeletion(final int prefPosition) {

        // prefPosition is captured so the positive button deletes the row the dialog was opened
        // for.
        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                deletePref(prefPosition);

            }
        };

        SweetAlertDialog.OnSweetClickListener negativeClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = "Are you sure you want to delete this preference?";

        AppUtil.showDialog(getContext(), message, getString(R.string.confirm), getString(R.string.yes), positiveClickListener, getString(R.string.no), negativeClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void showConfirmationDialogBeforeDeleteAndUnVerify() {

        // Confirmation before the server delete of a submitted application.
        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithDeleteAndUnverifyAction();
            }
        };

        SweetAlertDialog.OnSweetClickListener negativeClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = getString(R.string.transfer_application_delete_warning_msg);

        AppUtil.showDialog(getContext(), message, "Warning", getString(R.string.delete_unverify_label), positiveClickListener, getString(R.string.cancel), negativeClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Only the background and the flag change; see addPreferenceButtonClick.
     */
    private void disableAddPrefButton() {
        addPrefActionView.setBackgroundResource(R.drawable.bg_edittext_disabled);
        isPrefButtonEnabled = false;
    }

    private void enableAddPrefButton() {
        addPrefActionView.setBackgroundResource(R.drawable.button_bg_green);
        isPrefButtonEnabled = true;
    }

    private void hidePrefButton() {
        addPrefActionView.setVisibility(View.GONE);
    }

    @OnClick(R.id.submitActionView)
    public void applyButtonClicked() {
        // Submission passes four gates: connection, at least one preference, the summary with
        // agreement, then the lock confirmation.
        if (!hasInternetCheckPassed())
            return;

        if (!isValid())
            return;

        showConfirmationDialogPriorToSubmission();
    }

    private boolean isValid() {

        if (selectedPrefPostsList.size() == 0) {
            Toast.makeText(getContext(), "It is compulsory to choose first preference school.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void showConfirmationDialogPriorToSubmission() {

        // Builds the confirmation summary. getIndex returns a spinner-style position, so entry i -
        // 1 is read and 0 means not found; for example i of 3 reads list entry 2.
        ArrayList<SpinnerItem> subjectsList = DbHelper.getInstance().getAllSubjects();

        String schoolWhere = "school_idFk = " + AppPreferences.getInt("schools", 0) + " AND ssp_type = 'Teachers'";
        ArrayList<SpinnerItem> postedAgainstList = DbHelper.getInstance().getSancPostsForSpinner(schoolWhere);

        String teachersPreferencesDetail = "";
        String stName = AppUtil.getValue(teacher.getPerson_name());
        // The name falls back to the Urdu name when empty, and shows both as "Name (Urdu) " when
        // both exist.
        if (stName.isEmpty())
            stName = AppUtil.getValue(teacher.getUrdu_name());
        else if (!AppUtil.getValue(teacher.getUrdu_name()).isEmpty())
            stName += " (" + AppUtil.getValue(teacher.getUrdu_name()) + ") ";


        String stSubject = "";
        int i = AppUtil.getIndex(subjectsList, teacher.getSubject_id());
        if (i > 0)
            stSubject = subjectsList.get(i - 1).getItem_name();

        String stPostedAgainst = "";
        i = AppUtil.getIndex(postedAgainstList, teacher.getPostedAgainstId());
        if (i > 0)
            stPostedAgainst = postedAgainstList.get(i - 1).getItem_name();


        teachersPreferencesDetail += "<b>Name</b>:  " + stName + "<br/>";
        teachersPreferencesDetail += "<b>CNIC</b>:  " + AppUtil.getValue(teacher.getCnic()) + "<br/>";
        teachersPreferencesDetail += "<b>Personal No</b>:  " + AppUtil.getValue(teacher.getPersonal_no()) + "<br/>";
        teachersPreferencesDetail += AppUtil.getValue(stSubject).isEmpty() ? "<b>Designation</b>:  " + AppUtil.getValue(teacher.getDesignation_name()) + "<br/>" : "<b>Designation</b>:  " + AppUtil.getValue(teacher.getDesignation_name()) + " (" + stSubject + ") <br/>";
        teachersPreferencesDetail += "<b>Posted Against</b>:  " + stPostedAgainst + "<br/>";
        teachersPreferencesDetail += "<b>Date of Joining Service</b>:  " + AppUtil.convertDateToDisplayFormat(teacher.getJoining_date()) + "<br/>";
        teachersPreferencesDetail += "<b>Date of Joining Current School</b>:  " + AppUtil.convertDateToDisplayFormat(teacher.getPosting_date()) + "<br/>";
        teachersPreferencesDetail += "<b>Current School</b>:  " + AppPreferences.getString("school_name", "");

        String preferencesText = "";

        for (i = 0; i < selectedPrefPostsList.size(); i++) {
            TransferPrefModel model = selectedPrefPostsList.get(i);
            preferencesText += "<b>" + (i + 1) + ".</b> " + model.getPostName() + " - " + model.getSchoolName() + "<br/>";
        }

        View view = View.inflate(getActivity(), R.layout.transfer_app_submit_confirmation_alert, null);
        new ScalingUtil(getActivity()).scaleRootView(view);

        TextView personalDetailsView = view.findViewById(R.id.personalDataView);
        TextView preferencesDetailsView = view.findViewById(R.id.preferencesDataView);
        CheckBox agreeCheckbox = view.findViewById(R.id.agreeCheckbox);
        HelveticaButton submitBtn = view.findViewById(R.id.btn_submit);
        // The submit button stays hidden until the agree box is ticked.
        submitBtn.setVisibility(View.INVISIBLE);

        personalDetailsView.setText(Html.fromHtml(teachersPreferencesDetail));
        preferencesDetailsView.setText(Html.fromHtml(preferencesText));

        agreeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    submitBtn.setVisibility(View.VISIBLE);
                else
                    submitBtn.setVisibility(View.INVISIBLE);
            }
        });

        // A plain dialog holding the custom view with its built-in buttons hidden; cancel and
        // submit come from the view.
        final SweetAlertDialog sweetDialog = renewDialog(view);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sweetDialog.dismissWithAnimation();
            }
        });

        // Submitting here only opens the lock dialog; the uploads start from there.
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sweetDialog.dismissWithAnimation();
                showApplicationLockDialogBeforeSubmission();

            }
        });

        sweetDialog.show();

    }

    /**
     * Second confirmation naming the number of preferences; only its positive button calls
     * goAheadWithLockingApplication.
     */
    private void showApplicationLockDialogBeforeSubmission() {

        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithLockingApplication();

            }
        };

        SweetAlertDialog.OnSweetClickListener negativeClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = "This is your final submission of " + selectedPrefPostsList.size() + " preference(s).\nAfter this, your application will be locked. Would you like to proceed?";

        AppUtil.showDialog(getActivity(), message, "Are you sure?", "Lock Application", positiveClickListener, "Cancel", negativeClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    private void goAheadWithLockingApplication() {

        // The flag ignores repeated taps, and apiCallNumber restarts at 0 so a retry after a
        // failure uploads from the first document again.
        if (!isSubmissionInProgress) {
            Log.d("SubmissionDebug", "Submission process initiated");
            isSubmissionInProgress = true;
            showLoadingDialog("Submitting Application");
            apiCallNumber = 0;
            handlePostingDataToServer();
        }
    }

    /**
     * Each step either uploads the document at position apiCallNumber or, at 3, posts the
     * application. Steps advance through onDocumentUploadSuccess, either from the upload callback
     * or directly when nothing is at that position. Example with two documents: steps 0 and 1
     * upload, step 2 skips and step 3 posts.
     */
    private void handlePostingDataToServer() {

        //iterating docs posting
        if (apiCallNumber == 3)
            makeSubmittionApplicationCallToServer();
        else
            uploadDocToServer();

    }

    private void uploadDocToServer() {
        // A position past the end of the list or holding null is skipped as if it had been
        // uploaded.
        if (apiCallNumber < transferDocuments.size() && transferDocuments.get(apiCallNumber) != null)
            makeDocUploadCall(getParamsForUploadDoc(teacher.getPerson_id(), transferDocuments.get(apiCallNumber)));
        else
            onDocumentUploadSuccess();
    }

    private void onDocumentUploadSuccess() {
        apiCallNumber++;
        handlePostingDataToServer();
    }

    private void makeSubmittionApplicationCallToServer() {
        // The model is marked "submitted" just before its parameters are built.
        composeNewTransferApplication("submitted");
        postTransferApplicationToServer(getParamsForSaveApplication(transferApplicationModel));
    }

    private void onSuccessfulSubmission() {
        // The local row is removed only after the server accepted the application; confirming the
        // dialog sets RESULT_OK and closes the screen.
        deletePreviousEntry();

        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        };

        String message = getString(R.string.on_transfer_app_submission_success);

        AppUtil.showDialog(getContext(), message, "Thank You", getString(R.string.ok), positiveClickListener, null, null, SweetAlertDialog.SUCCESS_TYPE);
    }

    private SweetAlertDialog renewDialog(View view) {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setCustomView(view);
        sweetAlertDialog.showConfirmButton(false);
        sweetAlertDialog.showCancelButton(false);
        return sweetAlertDialog;
    }

    private void deletePreviousEntry() {
        // Deletes every local application row for the "st_id" teacher.
        String whereClause = "applicant_id='" + AppPreferences.getInt("st_id", 0) + "'";
        DbHelper.getInstance().deleteTransferApplication(whereClause);
    }

    /**
     * Copies the list, so inserting the placeholder at 0 leaves the caller's list unchanged. The
     * placeholder id "-1" is what proceedToGetSchoolsForPreference treats as no choice, and a null
     * or empty default adds no placeholder.
     */
    private void setSpinnerAdapter(Spinner spinner, String defaultItem, ArrayList<SpinnerItem> itemsList) {
        ArrayList<SpinnerItem> tempList = new ArrayList<>();
        tempList.addAll(itemsList);
        if (defaultItem != null && !defaultItem.isEmpty()) {
            SpinnerItem temp = new SpinnerItem();
            temp.setItem_id("-1");
            temp.setItem_name(defaultItem);
            tempList.add(0, temp);
        }

        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.row_custom_spinner, tempList);
        adapter.setDropDownViewResource(R.layout.row_custom_spinner);

        spinner.setAdapter(adapter);
    }

    /**
     * Gives rows from startPosition to 4 a fresh district adapter.
     */
    private void resetDistrictSpinnersAdapter(int startPosition) {
        for (int i = startPosition; i < prefDistrictsSpinners.length; i++)
            setSpinnerAdapter(prefDistrictsSpinners[i], "Select District", allDistrictsList);
    }

    /**
     * Rows from startPosition get the same selection and are disabled.
     */
    private void setSelectionAndLockDistrictSpinners(int startPosition, int index) {
        for (int i = startPosition; i < prefDistrictsSpinners.length; i++) {
            prefDistrictsSpinners[i].setSelection(index);
            prefDistrictsSpinners[i].setEnabled(false);
        }
    }

    private void setSelectionToDistrictSpinners(int startPosition, int index) {
        for (int i = startPosition; i < prefDistrictsSpinners.length; i++) {
            prefDistrictsSpinners[i].setSelection(index);
        }
    }

    private void setAdaptersToTehsilsSpinner(int startPosition, ArrayList<SpinnerItem> tehsilsList) {
        for (int i = startPosition; i < prefTehsilsSpinners.length; i++)
            setSpinnerAdapter(prefTehsilsSpinners[i], "Select Tehsil", tehsilsList);
    }

    /**
     * Position 0 is the placeholder, so it only hides the row's tehsil area. A real district loads
     * its tehsils into the row's tehsil spinner and shows it.
     */
    private void onDistrictSelected(int prefNumber, int position, SpinnerItem selectedItem) {
        if (position == 0) {
            prefTehsilsLayouts[prefNumber].setVisibility(View.GONE);
            return;
        }

        String districtId = selectedItem.getItem_id();
        ArrayList<SpinnerItem> tehsilsList = DbHelper.getInstance().getTehsilsOfDistrict(districtId);
        setSpinnerAdapter(prefTehsilsSpinners[prefNumber], "Select Tehsil", tehsilsList);
        prefTehsilsLayouts[prefNumber].setVisibility(View.VISIBLE);

    }

    /**
     * Maps a tehsil spinner view id to its row, or returns -1 when no row matches.
     */
    private int getIndexOfTehsilSpinnerFromId(int tehsilSpinnerId) {
        for (int i = 0; i < prefTehsilsSpinners.length; i++)
            if (prefTehsilsSpinners[i].getId() == tehsilSpinnerId)
                return i;

        return -1;
    }

    /**
     * Stops while either spinner still shows its "-1" placeholder; otherwise it searches with the
     * current special-option flags.
     */
    private void proceedToGetSchoolsForPreference(Spinner districtSpinner, Spinner tehsilSpinner) {
        SpinnerItem selectedDistrict = (SpinnerItem) districtSpinner.getSelectedItem();
        SpinnerItem selectedTehsil = (SpinnerItem) tehsilSpinner.getSelectedItem();

        if (selectedDistrict.getItem_id().contentEquals("-1") || selectedTehsil.getItem_id().contentEquals("-1"))
            return;

        if (hasInternetCheckPassed())
            fetchSchoolsOptionsForTransfer(teacher.getPerson_id(), selectedDistrict.getItem_id(), selectedTehsil.getItem_id());
        else
            Toast.makeText(getActivity(), "Connect with internet", Toast.LENGTH_SHORT).show();

    }

    /**
     * Expects an object whose "data" is an array of schools. A "data" value that is not an array
     * closes the progress dialog without a message, while a missing key or a malformed entry
     * throws and turns the dialog into an error. Schools already chosen as preferences are left
     * out, and vacant posts are read only when present as an array.
     */
    private void parseSchoolsListResponse(String response) {
        try {

            JSONObject rootObject = new JSONObject(response);
            if (!(rootObject.get("data") instanceof JSONArray) || rootObject.isNull("data")) {
                dismissProgressDialog();
                return;
            }

            JSONArray dataArray = rootObject.getJSONArray("data");
            ArrayList<TransferSchoolModel> schoolsList = new ArrayList<>();
            JSONObject schoolObject;
            TransferSchoolModel schoolModel;
            for (int i = 0; i < dataArray.length(); i++) {
                schoolObject = dataArray.getJSONObject(i);
                String schoolId = schoolObject.getString("s_id");

                if (isThisSchoolAlreadyInPreferences(schoolId))
                    continue;

                schoolModel = new TransferSchoolModel();
                schoolModel.setSchoolId(schoolId);
                schoolModel.setSchoolName(schoolObject.getString("s_name"));
                schoolModel.setSchoolEmisCode(schoolObject.getString("s_emis_code"));
                schoolModel.setTransferMsg(schoolObject.getString("transfer_msg"));
                schoolsList.add(schoolModel);

                if (schoolObject.has("vacant_posts") && (schoolObject.get("vacant_posts") instanceof JSONArray)) {
                    JSONArray vacancyArray = schoolObject.getJSONArray("vacant_posts");

                    JSONObject vacancyObject;
                    TransferSchoolPost schoolPost;
                    for (int j = 0; j < vacancyArray.length(); j++) {
                        schoolPost = new TransferSchoolPost();
                        vacancyObject = vacancyArray.getJSONObject(j);
                        schoolPost.setItem_id(vacancyObject.getString("post_id"));
                        schoolPost.setItem_name(vacancyObject.getString("post_name"));
                        schoolPost.setRequiredTeachersCount(vacancyObject.getString("required_count"));
                        schoolModel.getVacantPostsList().add(schoolPost);
                    }
                }

            }

            dismissProgressDialog();
            displaySchoolsList(schoolsList);

        } catch (Exception e) {
            changeProgressDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }
    }

    /**
     * Compares by school id, so a school can be chosen only once across all preferences.
     */
    private boolean isThisSchoolAlreadyInPreferences(String id) {
        if (selectedPrefPostsList == null || selectedPrefPostsList.size() == 0)
            return false;

        for (TransferPrefModel prefModel : selectedPrefPostsList)
            if (prefModel.getSchoolId().contentEquals(id))
                return true;

        return false;
    }

    /**
     * An empty result keeps the previous list and adapter and only shows a toast.
     */
    private void displaySchoolsList(ArrayList<TransferSchoolModel> schoolsList) {
        if (schoolsList.size() > 0) {

            currentLoadedSchoolsList = schoolsList;
            final TransferSchoolsListAdapter adapter = new TransferSchoolsListAdapter(getActivity(), schoolsList, schoolItemClickedListener);
            schoolsListView.setAdapter(adapter);
            schoolsListView.setVisibility(View.VISIBLE);
            scrollPartial();

        } else {
            Toast.makeText(getActivity(), "No school found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the connection dialog itself when offline.
     */
    private boolean hasInternetCheckPassed() {
        if (Connectivity.isConnected(getActivity())) {
            return true;
        } else {
            showConnectionFailureDialog();
            return false;
        }
    }

    private void showConnectionFailureDialog() {

        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        String message = getString(R.string.connection_error);

        AppUtil.showDialog(getActivity(), message, "Error", getString(R.string.dialog_ok), positiveClickListener, null, null, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Opens the posts screen for a school in selection mode, with the row that started the search.
     */
    private void showPostsScreenOfSelectedSchool(TransferSchoolModel selectedSchool) {

        Intent intent = new Intent(getActivity(), TransferVacanciesActivity.class);
        intent.putExtra(TransferVacanciesActivity.KEY_SELECTED_SCHOOL, selectedSchool);
        intent.putExtra(TransferVacanciesActivity.KEY_IS_VIEW_DETAILS, false);
        intent.putExtra(TransferVacanciesActivity.KEY_PREFERENCE_NUMBER, currentSelectedPrefNumber);

        getActivity().startActivity(intent);
    }

    private void showPrefPostDetails(int prefNumber) {

        TransferPrefModel selectedPrefModel = selectedPrefPostsList.get(prefNumber);
        Intent intent = new Intent(getActivity(), TransferVacanciesActivity.class);
        intent.putExtra(TransferVacanciesActivity.KEY_SELECTED_PREF, selectedPrefModel);
        intent.putExtra(TransferVacanciesActivity.KEY_IS_VIEW_DETAILS, true);
        intent.putExtra(TransferVacanciesActivity.KEY_PREFERENCE_NUMBER, prefNumber);

        getActivity().startActivity(intent);

    }

    /**
     * Turns the current progress dialog into the given type with a message instead of opening a
     * new dialog.
     */
    protected void changeProgressDialog(int alertType, String message) {
        if (progressDialog != null) {
            progressDialog.changeAlertType(alertType);
            progressDialog.setContentText(message);
        }
    }

    /**
     * Non-cancelable progress dialog with no button, so only code can dismiss or change it.
     */
    public void showLoadingDialog(String title) {
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setCancelable(false);
        progressDialog.setTitleText(title);
        progressDialog.showConfirmButton(false);
        progressDialog.setContentText(getActivity().getString(R.string.please_wait));
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Shows progress, records the searched area for prefSelectedReceiver and posts the search with
     * the special flags. Callbacks are ignored once the fragment is no longer added.
     */
    private void fetchSchoolsOptionsForTransfer(String teacherId, String districtId, String tehsilId) {

        showLoadingDialog("Getting data");
        selectedDistrictId = districtId;
        selectedTehsilId = tehsilId;

        HashMap<String, String> params = getRequestParamsForTransferSchools(teacherId, districtId, tehsilId);

        NetworkManager.getInstance().postRequestToServerSync(params, "https://schools-api.example/api/handle_school_teachers/get_schools_for_transfer", new ServerApiResponseListener() {
            @Override
            public void onError(String code, String message) {
                if (isAdded())
                    changeProgressDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_connection_failure));
            }

            @Override
            public void onResponse(String code, String response) {
                if (isAdded()) {
                    parseSchoolsListResponse(response);
                }
            }
        });
    }

    /**
     * Uploads one document. A "success" of true advances the chain; false, a network error or an
     * unreadable reply stops it, shows the message or a generic error, and clears
     * isSubmissionInProgress.
     */
    private void makeDocUploadCall(HashMap<String, String> params) {

        NetworkManager.getInstance().postRequestToServerSync(params, "https://schools-api.example/api/handle_school_teachers/upload_transfer_documents", new ServerApiResponseListener() {
            @Override
            public void onError(String code, String message) {
                if (isAdded()) {
                    isSubmissionInProgress = false;
                    changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
                }
            }

            @Override
            public void onResponse(String code, String response) {
                if (isAdded()) {
                    try {
                        JSONObject rootObject = new JSONObject(response);
                        String message = rootObject.getString("message");
                        boolean isSuccess = rootObject.getBoolean("success");

                        if (isSuccess) {
                            onDocumentUploadSuccess();
                        } else {
                            isSubmissionInProgress = false;
                            changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
                        }

                    } catch (Exception e) {
                        isSubmissionInProgress = false;
                        changeProgressDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }
                }
            }
        });
    }

    /**
     * Posts the complete application. Success closes the progress dialog and runs
     * onSuccessfulSubmission; failure clears the in-progress flag so the user can retry.
     */
    private void postTransferApplicationToServer(HashMap<String, String> params) {

        NetworkManager.getInstance().postRequestToServerSync(params, "https://schools-api.example/api/handle_school_teachers/save_transfer_request", new ServerApiResponseListener() {
            @Override
            public void onError(String code, String message) {
                if (isAdded()) {
                    isSubmissionInProgress = false;
                    changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
                }
            }

            @Override
            public void onResponse(String code, String response) {

                if (isAdded()) {
                    try {
                        JSONObject rootObject = new JSONObject(response);
                        String message = rootObject.getString("message");
                        boolean isSuccess = rootObject.getBoolean("success");

                        if (isSuccess) {
                            dismissProgressDialog();
                            onSuccessfulSubmission();
                        } else {
                            isSubmissionInProgress = false;
                            changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
                        }

                    } catch (Exception e) {
                        isSubmissionInProgress = false;
                        changeProgressDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }
                }
            }
        });
    }

    /**
     * Copies the screen state into the model. Open merit forces all four flags off whatever the
     * boxes show, while special circumstances take the boxes as they are. Preferences and
     * documents come from the working lists, and the mutual personal number is always blank.
     */
    private void composeNewTransferApplication(String transferApplicationStatus) {

        if (openMeritRadioButton.isChecked()) {
            transferApplicationModel.setDisable(false);
            transferApplicationModel.setDivorced(false);
            transferApplicationModel.setWedlock(false);
            transferApplicationModel.setWidow(false);
        } else {
            transferApplicationModel.setDisable(disabilityOptionCheckbox.isChecked());
            transferApplicationModel.setDivorced(divorcedOptionCheckbox.isChecked());
            transferApplicationModel.setWedlock(wedlockOptionCheckbox.isChecked());
            transferApplicationModel.setWidow(widowOptionCheckbox.isChecked());
        }
        transferApplicationModel.setTransferPreferences(selectedPrefPostsList);
        transferApplicationModel.setTransferDocuments(transferDocuments);
        transferApplicationModel.setApplication_store_status(transferApplicationStatus);
        transferApplicationModel.setMutualPersonalNo("");
    }

    private HashMap<String, String> getRequestParamsForTransferSchools(String teacherId, String districtId, String tehsilId) {
        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("st_id", teacherId);
        params.put("districts_id", districtId);
        params.put("tehsils_id", tehsilId);

        // The flags go as "true" or "false" strings here, unlike the 1 and 0 sent by
        // getParamsForSaveApplication.
        params.put("is_wedlock", wedlockOptionCheckbox.isChecked() + "");
        params.put("is_disable", disabilityOptionCheckbox.isChecked() + "");
        params.put("is_divorced", divorcedOptionCheckbox.isChecked() + "");
        params.put("is_widow", widowOptionCheckbox.isChecked() + "");

        return params;
    }

    private HashMap<String, String> getParamsForUploadDoc(String teacherId, TransferDocument document) {

        HashMap<String, String> params = new HashMap<>();

        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put("teacher_id", teacherId);
        params.put("doc_type", document.getDocumentType());
        // doc_text carries the image bytes string.
        params.put("doc_text", document.getDocumentBytes());
        params.put("doc_ext", document.getDocumentExt());
        params.put("doc_name", document.getDocumentName());

        return params;
    }

    /**
     * Always sends five preference slots, with empty strings for missing ones. Example: with two
     * preferences, slots three to five carry "" for school and post.
     */
    private HashMap<String, String> getParamsForSaveApplication(TransferApplicationModel application) {

        HashMap<String, String> params = new HashMap<>();

        params.put("sttr_teacher_idFk", application.getApplicantId());
        params.put("sttr_type", application.getTransferType());
        params.put("sttr_other_personal_number", "");
        params.put("application_store_status", application.getApplication_store_status());

        for (int i = 0; i < 5; i++) {

            String schoolId = "";
            String postId = "";

            if (application.getTransferPreferences() != null && i < application.getTransferPreferences().size()) {
                TransferPrefModel prefModel = application.getTransferPreferences().get(i);
                schoolId = prefModel.getSchoolId();
                postId = prefModel.getPostId();
            }

            switch (i) {
                case 0:
                    params.put("sttr_preference_one_school", schoolId);
                    params.put("sttr_preference_one_post", postId);
                    break;

                case 1:
                    params.put("sttr_preference_two_school", schoolId);
                    params.put("sttr_preference_two_post", postId);
                    break;

                case 2:
                    params.put("sttr_preference_three_school", schoolId);
                    params.put("sttr_preference_three_post", postId);
                    break;

                case 3:
                    params.put("sttr_preference_four_school", schoolId);
                    params.put("sttr_preference_four_post", postId);
                    break;

                case 4:
                    params.put("sttr_preference_five_school", schoolId);
                    params.put("sttr_preference_five_post", postId);
                    break;

            }
        }

        params.put("sttr_is_disable", convertBooleanToInt(application.isDisable()) + "");
        params.put("sttr_is_divorce", convertBooleanToInt(application.isDivorced()) + "");
        params.put("sttr_is_widow", convertBooleanToInt(application.isWidow()) + "");
        params.put("sttr_is_wedlock", convertBooleanToInt(application.isWedlock()) + "");

        return params;
    }

    private int convertBooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Clears the local row and the "st_mark_status" preference before the dialog; confirming sets
     * RESULT_OK and closes the screen.
     */
    private void onAppDeleteAndUnverifySuccess() {
        deletePreviousEntry();
        AppPreferences.putString("st_mark_status", "");

        SweetAlertDialog.OnSweetClickListener positiveClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        };

        String message = getString(R.string.transfer_application_deleted_msg);

        AppUtil.showDialog(getContext(), message, "Deleted", getString(R.string.ok), positiveClickListener, null, null, SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Sends the application id to delete the submitted application on the server. Success runs
     * onAppDeleteAndUnverifySuccess, and any failure shows an error in the progress dialog.
     */
    private void goAheadWithDeleteAndUnverifyAction() {

        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", transferApplicationModel.getTransferApplicationId());
        showLoadingDialog("Deleting application");
        NetworkManager.getInstance().postRequestToServerSync(params, "https://schools-api.example/api/handle_school_teachers/delete_transfer_request", new ServerApiResponseListener() {
            @Override
            public void onError(String code, String message) {
                if (isAdded())
                    changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
            }

            @Override
            public void onResponse(String code, String response) {

                if (isAdded()) {
                    try {
                        JSONObject rootObject = new JSONObject(response);
                        String message = rootObject.getString("message");
                        boolean isSuccess = rootObject.getBoolean("success");

                        if (isSuccess) {
                            dismissProgressDialog();
                            onAppDeleteAndUnverifySuccess();
                        } else
                            changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);

                    } catch (Exception e) {
                        changeProgressDialog(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                    }
                }
            }
        });
    }

    /**
     * Requests the application PDF by id. The reply's "data" field is Base64 and is decoded to
     * bytes before being written and opened. This path uses showProgressDialog, hideProgressDialog
     * and changeAlertTypeWithMessage from the base fragment, not the progressDialog helpers in
     * this class.
     */
    private void goAheadWithPdfDownload() {

        showProgressDialog("Downloading Pdf");
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", transferApplicationModel.getTransferApplicationId() + "");

        NetworkManager.getInstance().postRequestToServerSync(params, "https://schools-api.example/api/handle_transfer/transfer_application_pdf", new ServerApiResponseListener() {
            @Override
            public void onError(String code, String message) {
                if (isAdded())
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
            }

            @Override
            public void onResponse(String code, String response) {

                if (!isAdded())
                    return;

                try {

                    JSONObject rootObject = new JSONObject(response);
                    boolean isSuccess = rootObject.getBoolean("success");
                    String message = rootObject.getString("message");
                    if (isSuccess) {
                        hideProgressDialog();
                        byte[] pdfByteData = Base64.decode(rootObject.getString("data"), Base64.DEFAULT);
                        showDataInPdfFile(pdfByteData);
                    } else
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);

                } catch (Exception e) {
                    changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
                }
            }
        });

    }

}
