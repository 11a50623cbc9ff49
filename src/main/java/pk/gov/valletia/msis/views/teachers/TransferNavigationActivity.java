/*
 * Runs the teacher transfer screen: it lists the teacher's submitted applications and starts new
 * open-merit or mutual transfer applications. On creation it posts the teacher id to the server.
 * The response is parsed by ProcessTransferApplicationTask, after which the first tab is checked
 * and the submitted-applications fragment loaded. The new-application tab fetches open-transfer
 * settings, checks the stored status and looks in the local database for an application since the
 * phase start. It then shows the open/mutual choice boxes or opens TeacherTransferTabsScreen. The
 * open-merit box reuses settings stored on the activity, while the mutual box fetches its own
 * settings first.
 */
package pk.gov.valletia.msis.views.teachers;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.HashMap;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessTransferApplicationTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.MutualTransferConfigurations;
import pk.gov.valletia.msis.models.OpenTransferConfigurations;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class TransferNavigationActivity extends BaseActivity {

    @BindView(R.id.teacherInfoTextView)
    TextView teacherInfoTextView;

    @BindView(R.id.tab_screen)
    RadioGroup tabsGroup;

    @BindView(R.id.transferTypeLayout)
    LinearLayout transferTypeLayout;

    @BindView(R.id.fragmentContainerLayout)
    LinearLayout fragmentContainerLayout;

    /**
     * Null until loadNewApplicationScreen has run for an active teacher; loadOpenTransferFragment
     * passes whatever this holds.
     */
    private OpenTransferConfigurations openTransferConfigurations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.transfer_navigation_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        // Scaling is applied to the inflated tree before setContentView, so the bound views
        // already have their final sizes.
        scalingUtil.scaleRootView(view);
        setContentView(view);
        // Must follow setContentView, since binding looks views up in the content view; initViews
        // relies on the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (super.onCreateOptionsMenu(menu)) {
            // The dashboard item from BaseActivity is hidden only when the base class created the
            // menu.
            item_dashboard.setVisible(false);
        }
        // Returns true even if the base returned false, so the menu is still displayed.
        return true;
    }

    private void initViews() {
        // The choice boxes stay hidden until a new application is allowed; see
        // showOpenMutualBoxOptions.
        transferTypeLayout.setVisibility(View.GONE);
        teacherInfoTextView.setText(Html.fromHtml(getTeachersInfoText()));
        findViewById(R.id.surveyActionView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TransferNavigationActivity.this, EtransferSurveyActivity.class));
            }
        });
        // Starts the server fetch whose success path loads the first tab's fragment.
        getTransferAppFromServer();
    }

    /**
     * The response must be a JSON object with "success" and "message"; a missing key or non-JSON
     * text lands in the catch and shows the invalid-response alert.
     */
    private void onTransferAppFetchedFromServer(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!success) {
                changeAlertTypeWithMessage(1, message);
                return;
            }

            // Only the raw response string is handed to the task; its result arrives through the
            // listener.
            new ProcessTransferApplicationTask(response, new ITaskResultListener() {
                @Override
                public void onResult(boolean success, String message) {
                    // The task's own message is not used, so any failure it reports is shown with
                    // the invalid-response text.
                    onTransferAppDataParsed(success, getString(R.string.error_invalid_response));
                }
            }).execute();
        } catch (Exception ex) {
            changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
        }
    }

    private void onTransferAppDataParsed(boolean success, String message) {
        if (!success) {
            changeAlertTypeWithMessage(1, message);
            return;
        }
        // The progress dialog is hidden only on success; the failure branch above only shows an
        // alert.
        hideProgressDialog();
        // Assumes the group's first child is a RadioButton. setChecked changes only the check
        // state and does not fire the @OnClick handler, which is why the fragment is loaded
        // explicitly below.
        RadioButton radioButton = (RadioButton) tabsGroup.getChildAt(0);
        radioButton.setChecked(true);
        loadSubmittedApplicationsScreen();
    }

    @OnClick(R.id.rb_submitted_applications)
    public void submittedAppTabClicked() {
        loadSubmittedApplicationsScreen();
    }

    @OnClick(R.id.rb_new_application)
    public void newAppTabClicked() {
        fetchOpenTransferConfigurations();
    }

    private void loadSubmittedApplicationsScreen() {
        TransferOrdersListFragment fragment = new TransferOrdersListFragment();
        // commitAllowingStateLoss lets the replace run even if the server reply arrives after the
        // activity saved its state; that transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
        fragmentContainerLayout.setVisibility(View.VISIBLE);
        transferTypeLayout.setVisibility(View.GONE);
    }

    private void loadNewApplicationScreen(OpenTransferConfigurations openTransferConfigurations) {
        // With no stored status the default "" fails the check below, so a missing value behaves
        // like an inactive teacher.
        String activeStatus = AppPreferences.getString("st_transfer_status", "");
        // Compared case-insensitively, so "Active" and "ACTIVE" both pass.
        if (!activeStatus.equalsIgnoreCase("active")) {
            AppUtil.showDialog(this, "You are currently not associated with any school. Contact head of your current school.",
                    "Not Active", getString(R.string.dialog_ok), null, null, null, 1);
        } else {
            // For st_id 42 and phase start D, this builds applicant_id ='42' AND
            // (date(application_submission_date) >= 'D' OR application_submission_date ='').
            // sqlEscapeString adds the quotes around D and doubles any quote inside it. A saved
            // draft with an empty submission date therefore also matches.
            String selection = "applicant_id ='" + AppPreferences.getInt("st_id", 0) + "' AND (date(application_submission_date) >= " + DatabaseUtils.sqlEscapeString(String.valueOf(openTransferConfigurations.getPhaseStartDate())) + " OR application_submission_date ='')";

            TransferApplicationModel transferApplicationModel = DbHelper.getInstance().getTransferApplication(selection);
            // Stored before branching because loadOpenTransferFragment, which the open-merit box
            // click reaches later, passes this field to the fragment.
            this.openTransferConfigurations = openTransferConfigurations;
            // No matching row means nothing has been started in this phase, so the user picks a
            // transfer type; otherwise the existing application's transfer type opens the tabs
            // screen instead.
            if (transferApplicationModel == null) {
                showOpenMutualBoxOptions();
            } else {
                startActivity(new Intent(this, TeacherTransferTabsScreen.class)
                        .putExtra(Constants.KEY_TRANSFER_MODE, transferApplicationModel.getTransferType()));
            }
        }

    }

    /**
     * Swaps the fragment area for the open/mutual choice boxes; the loaders below do the reverse.
     */
    private void showOpenMutualBoxOptions() {
        fragmentContainerLayout.setVisibility(View.GONE);
        transferTypeLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.openMeritLayout)
    public void openMeritBoxClicked() {
        loadOpenTransferFragment();
    }

    @OnClick(R.id.mutualLayout)
    public void mutualBoxClicked() {
        fetchMutualTransferConfigurations();
    }

    /**
     * Sends the stored open-transfer settings under "key_open_transfer_config"; the fragment reads
     * them from its arguments.
     */
    private void loadOpenTransferFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_open_transfer_config", openTransferConfigurations);
        OpenTransferApplicationFragment fragment = new OpenTransferApplicationFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
        fragmentContainerLayout.setVisibility(View.VISIBLE);
        transferTypeLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike the open-merit path, this receives freshly fetched settings rather than reading an
     * activity field.
     */
    private void loadMutualTransferFragment(MutualTransferConfigurations mutualTransferConfigurations) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_mutual_transfer_config", mutualTransferConfigurations);
        MutualTransferFragment fragment = new MutualTransferFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commitAllowingStateLoss();
        fragmentContainerLayout.setVisibility(View.VISIBLE);
        transferTypeLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    /**
     * The reply is routed to onTransferAppFetchedFromServer; an error only shows errorText as an
     * alert.
     */
    private void getTransferAppFromServer() {
        showProgressDialog("Getting data");
        String url = "https://api.example/api/handle_transfer/get_all_transfer_requests";
        HashMap<String, String> queryParamsMap = new HashMap<>();
        // A missing stored id is sent as "0".
        queryParamsMap.put("sttr_teacher_idFk", AppPreferences.getInt("st_id", 0) + "");

        NetworkManager.getInstance().postRequestToServerSync(queryParamsMap, url, new ServerApiResponseListener() {
            @Override
            public void onError(String errorMessageType, String errorText) {
                changeAlertTypeWithMessage(1, errorText);
            }

            @Override
            public void onResponse(String requestTag, String responseString) {
                onTransferAppFetchedFromServer(responseString);
            }
        });
    }

    /**
     * Both configuration requests send the same five ids from preferences, each defaulting to "0"
     * when not stored.
     */
    private HashMap<String, String> getParamsForConfiguration() {
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("st_id", AppPreferences.getInt("st_id", 0) + "");
        queryParamsMap.put("st_district_idFk", AppPreferences.getInt("districts", 0) + "");
        queryParamsMap.put("st_tehsil_idFk", AppPreferences.getInt("tehsils", 0) + "");
        queryParamsMap.put("st_markaz_idFk", AppPreferences.getInt("markazes", 0) + "");
        queryParamsMap.put("st_school_idFk", AppPreferences.getInt("schools", 0) + "");
        return queryParamsMap;
    }

    private void fetchOpenTransferConfigurations() {
        showProgressDialog("Getting data");
        String url = "https://api.example/api/handle_system/get_open_transfer_configuration";
        HashMap<String, String> queryParamsMap = getParamsForConfiguration();

        NetworkManager.getInstance().postRequestToServerSync(queryParamsMap, url, new ServerApiResponseListener() {
            @Override
            public void onError(String errorMessageType, String errorText) {
                changeAlertTypeWithMessage(1, errorText);
            }

            @Override
            public void onResponse(String requestTag, String responseString) {
                onOpenTransferConfigsFetched(responseString);
            }
        });
    }

    /**
     * The required keys are read with get*, which throws on absence and goes to the
     * invalid-response alert. The five *_error_message keys are optional and are set only when
     * present.
     */
    private void onOpenTransferConfigsFetched(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!success) {
                changeAlertTypeWithMessage(1, message);
                return;
            }
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            OpenTransferConfigurations openTransferConfigurations = new OpenTransferConfigurations();
            openTransferConfigurations.setTransferPhase(jsonObjectData.getInt("transfer_phase"));
            openTransferConfigurations.setTransferPhaseMsg(jsonObjectData.getString("transfer_phase_msg"));
            openTransferConfigurations.setOpenMerit(jsonObjectData.getBoolean("open_merit"));
            openTransferConfigurations.setDisable(jsonObjectData.getBoolean("disability"));
            openTransferConfigurations.setWedlock(jsonObjectData.getBoolean("wedlock"));
            openTransferConfigurations.setDivorced(jsonObjectData.getBoolean("divorce"));
            openTransferConfigurations.setWidow(jsonObjectData.getBoolean("widow"));
            openTransferConfigurations.setAllowMultipleDistricts(jsonObjectData.getBoolean("allow_multiple_district"));
            openTransferConfigurations.setPhaseStartDate(jsonObjectData.getString("phase_start_date"));

            if(jsonObjectData.has("open_merit_error_message"))
                openTransferConfigurations.setOpenMeritMsg(jsonObjectData.getString("open_merit_error_message"));
            if(jsonObjectData.has("disability_error_message"))
                openTransferConfigurations.setDisabilityMsg(jsonObjectData.getString("disability_error_message"));
            if(jsonObjectData.has("wedlock_error_message"))
                openTransferConfigurations.setWedlockMsg(jsonObjectData.getString("wedlock_error_message"));
            if(jsonObjectData.has("divorce_error_message"))
                openTransferConfigurations.setDivorceMsg(jsonObjectData.getString("divorce_error_message"));
            if(jsonObjectData.has("widow_error_message"))
                openTransferConfigurations.setWidowMsg(jsonObjectData.getString("widow_error_message"));

            // Reached only after every required field parsed, so a partial configuration never
            // reaches loadNewApplicationScreen.
            hideProgressDialog();
            loadNewApplicationScreen(openTransferConfigurations);
        } catch (Exception ex) {
            changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
        }
    }

    private void fetchMutualTransferConfigurations() {
        showProgressDialog("Getting data");
        String url = "https://api.example/api/handle_system/get_mutual_transfer_configuration";
        HashMap<String, String> queryParamsMap = getParamsForConfiguration();

        NetworkManager.getInstance().postRequestToServerSync(queryParamsMap, url, new ServerApiResponseListener() {
            @Override
            public void onError(String errorMessageType, String errorText) {
                changeAlertTypeWithMessage(1, errorText);
            }

            @Override
            public void onResponse(String requestTag, String responseString) {
                onMutualTransferConfigFetched(responseString);
            }
        });
    }

    /**
     * Parses only the phase number, phase message and start date from "data"; any missing key ends
     * in the invalid-response alert.
     */
    private void onMutualTransferConfigFetched(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (!success) {
                changeAlertTypeWithMessage(1, message);
                return;
            }
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            MutualTransferConfigurations mutualTransferConfigurations = new MutualTransferConfigurations();
            mutualTransferConfigurations.setTransferPhase(jsonObjectData.getInt("transfer_phase"));
            mutualTransferConfigurations.setTransferPhaseMsg(jsonObjectData.getString("transfer_phase_msg"));
            // The start date is kept as the server's string, with no parsing or checks here.
            mutualTransferConfigurations.setPhaseStartDate(jsonObjectData.getString("phase_start_date"));
            hideProgressDialog();
            loadMutualTransferFragment(mutualTransferConfigurations);
        } catch (Exception ex) {
            changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
        }
    }
}
