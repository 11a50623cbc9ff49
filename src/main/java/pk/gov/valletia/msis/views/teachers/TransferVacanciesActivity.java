/*
 * Shows one transfer preference screen in either of two modes, chosen by the extras of the
 * launching intent. In selection mode it lists a school's vacant posts and lets the user pick one.
 * It then confirms the pick through two dialogs, broadcasts the chosen post and school as a
 * TransferPrefModel, and closes. In view-details mode it posts the saved preference's school and
 * post IDs to the server and parses the returned applicants into TransferApplicantModel objects.
 * It shows them, or an empty-list message. onCreate must read the extras before handleUIFlow,
 * which depends on both the mode flag and the matching model.
 */
package pk.gov.valletia.msis.views.teachers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.TransferApplicantModel;
import pk.gov.valletia.msis.models.TransferPrefModel;
import pk.gov.valletia.msis.models.TransferSchoolModel;
import pk.gov.valletia.msis.models.TransferSchoolPost;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;
import pk.gov.valletia.msis.widgets.TransferCandidateAdapter;
import pk.gov.valletia.msis.widgets.TransferPostsListAdapter;

public class TransferVacanciesActivity extends BaseActivity implements IClickListener{

    /**
     * Intent extra keys; KEY_SELECTED_PREF is also the extra key of the broadcast sent by
     * fireReceiver.
     */
    public static String KEY_SELECTED_SCHOOL="KEY_SELECTED_SCHOOL";
    public static String KEY_SELECTED_PREF="KEY_SELECTED_PREF";
    public static String KEY_IS_VIEW_DETAILS="KEY_IS_VIEW_DETAILS";
    public static String KEY_PREFERENCE_NUMBER="KEY_PREFERENCE_NUMBER";

    @BindView(R.id.prefNumberTextView)
    TextView prefNumberTextView;
    @BindView(R.id.headingTitleView)
    TextView headingTitleView;

    @BindView(R.id.postsListLayout)
    LinearLayout postsListLayout;
    @BindView(R.id.postContentLayout)
    LinearLayout postContentLayout;

    @BindView(R.id.actionButtonsLayout)
    LinearLayout actionButtonsLayout;

    @BindView(R.id.postsListRecyclerView)
    RecyclerView postsListRecyclerView;
    @BindView(R.id.waitingListRecyclerView)
    RecyclerView waitingListRecyclerView;

    @BindView(R.id.emptyListTextView)
    TextView emptyListTextView;

    @BindView(R.id.applyActionView)
    TextView applyActionView;


    @BindView(R.id.infoTextView)
    TextView infoTextView;

    /**
     * Source school in selection mode; its vacant posts list is the list indexed by
     * selectedPostPosition.
     */
    private TransferSchoolModel selectedSchool;

    /**
     * -1 means no post has been picked yet; applyClicked refuses to continue until onItemClick
     * stores a real index.
     */
    private int selectedPostPosition=-1;
    private TransferPrefModel transferPrefModel;
    private boolean isViewDetail=false;
    /**
     * Zero-based: the screen shows it plus one, so an extra of 0 reads as Preference # 1.
     */
    private int preferenceNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave both models null and the flag false, which selects selection mode.
        if (getIntent()!=null){
            /*Show vacancies screen*/
            selectedSchool= (TransferSchoolModel) getIntent().getSerializableExtra(KEY_SELECTED_SCHOOL);

            /*View details screen*/
            transferPrefModel= (TransferPrefModel) getIntent().getSerializableExtra(KEY_SELECTED_PREF);
            isViewDetail=getIntent().getBooleanExtra(KEY_IS_VIEW_DETAILS,false);
            preferenceNumber=getIntent().getIntExtra(KEY_PREFERENCE_NUMBER,0);

        }

        // The layout is scaled before setContentView. ButterKnife.bind runs after it because
        // binding searches the activity's content for the annotated IDs.
        View view = View.inflate(this, R.layout.transfer_school_vacancies_screen, null);
        ScalingUtil scalingUtil = new ScalingUtil(this);
        scalingUtil.scaleRootView(view);
        setContentView(view);
        ButterKnife.bind(this);
        // Runs last because it writes to the fields bound just above.
        handleUIFlow();

    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    private void hideOptionalLayouts(){
        // Both mode-specific containers start hidden; handleUIFlow reveals only the one its mode
        // needs.
        postsListLayout.setVisibility(View.GONE);
        postContentLayout.setVisibility(View.GONE);
    }

    private void handleUIFlow() {
        hideOptionalLayouts();
        prefNumberTextView.setText("Preference # "+(preferenceNumber+1));
        // View-details mode dereferences transferPrefModel and selection mode dereferences
        // selectedSchool, so the model for the chosen mode must have been passed in.
        if (isViewDetail){
            postContentLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE hides the action buttons but keeps their space in the
            // layout.
            actionButtonsLayout.setVisibility(View.INVISIBLE);

            String heading=transferPrefModel.getPostName()+"\n"+AppUtil.getValue(transferPrefModel.getSchoolName());
            headingTitleView.setText(heading);


            // Html.fromHtml renders the underlined, coloured address inside the notice. A tap
            // anywhere on the text view, not only on that span, opens the stats page.
            infoTextView.setText(Html.fromHtml("This is a provisionary list of submitted applications. Finalisation/selection is subject to document verification by concerned authorities. For further details about this list, please visit <u><font color='#005f7f'>"+"https://sis.punjab.gov.pk/stats"+"</font></u>"));

            infoTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStatsPageInBrowser();
                }
            });

            // The applicant list is filled later by bindRecyclerView once the server response is
            // parsed.
            fetchSubmittedApplications();


        }else{
            postsListLayout.setVisibility(View.VISIBLE);

            /*Show posts list*/
            postsListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The activity is passed to the posts adapter as its click listener, so a row tap
            // lands in onItemClick. Apply is only restyled to look disabled; applyClicked still
            // runs and checks the selection itself.
            postsListRecyclerView.setAdapter(new TransferPostsListAdapter(this,selectedSchool.getVacantPostsList(),this));
            /*Disable save button*/
            applyActionView.setBackgroundResource(R.drawable.bg_edittext_disabled);

            // Heading example: a school named Alpha with EMIS code 123 shows as "Alpha (123)",
            // with each part passed through AppUtil.getValue.
            String heading= AppUtil.getValue(selectedSchool.getSchoolName())+" ("+
                    AppUtil.getValue(selectedSchool.getSchoolEmisCode())+")";
            headingTitleView.setText(heading);
        }


    }

    private void openStatsPageInBrowser() {
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://sis.punjab.gov.pk/stats"));
        startActivity(intent);
    }

    /**
     * Expects an object with a boolean success and a string message. When success is true, data is
     * an array of applicant objects whose fields are all read as strings. Any absent key or wrong
     * type throws, and the catch reports it as an invalid response instead of binding a partial
     * list.
     */
    private void onSubmittedApplicationFetched(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            final boolean success = jsonObject.getBoolean("success");
            final String message = jsonObject.getString("message");
            if (success) {
                JSONArray expiredDocumentList = jsonObject.getJSONArray("data");
                ArrayList<TransferApplicantModel> applicantList = new ArrayList<>();
                for (int i = 0; i < expiredDocumentList.length(); i++) {
                    JSONObject object = expiredDocumentList.getJSONObject(i);
                    TransferApplicantModel applicantModel = new TransferApplicantModel();
                    applicantModel.setApplicantName(object.getString("sttr_applicant_name"));
                    applicantModel.setPersonalNo(object.getString("sttr_personal_no"));
                    applicantModel.setCurrentSchool(object.getString("sttr_emis_code"));
                    applicantModel.setAppliedPost(object.getString("applied_post"));
                    applicantModel.setAppliedPostId(object.getString("stp_preference_post_idFk"));
                    applicantModel.setPreference(object.getString("stp_preference_post_no"));
                    applicantModel.setPreferenceStatus(object.getString("stp_status"));
                    applicantModel.setTenure(object.getString("sttr_tenure"));
                    applicantModel.setTenureScore(object.getString("sttr_tenure_score"));
                    applicantModel.setSeniority(object.getString("sttr_seniority"));
                    applicantModel.setSeniorityScore(object.getString("sttr_seniority_score"));
                    applicantModel.setCompassionateScore(object.getString("sttr_cg_score"));
                    applicantModel.setWedlockScore(object.getString("sttr_wl_score"));
                    applicantModel.setCompassionate(object.getString("sttr_compasionate"));
                    applicantModel.setWedlock(object.getString("sttr_wedlock"));
                    applicantModel.setDistance(object.getString("stp_preference_distance"));
                    applicantModel.setDistanceScore(object.getString("stp_preference_distance_score"));
                    applicantList.add(applicantModel);
                }
                bindRecyclerView(applicantList);
            } else {
                // When success is false, the server's own message is shown and no list is bound.
                changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                return;
            }
        } catch (Exception exception) {
            // Also catches a missing message on a successful reply, because message is read before
            // success is checked.
            changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, getString(R.string.error_invalid_response));
        }

    }

    /**
     * Hides the progress dialog shown by fetchSubmittedApplications, then shows exactly one of the
     * list or the empty message. A null or zero-length list picks the empty message.
     */
    private void bindRecyclerView(ArrayList<TransferApplicantModel> applicantModels) {
        hideProgressDialog();
        postContentLayout.setVisibility(View.VISIBLE);
        if (applicantModels==null||applicantModels.size()==0){
            emptyListTextView.setVisibility(View.VISIBLE);
            waitingListRecyclerView.setVisibility(View.GONE);
        }else{
            waitingListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            waitingListRecyclerView.setAdapter(new TransferCandidateAdapter(this,applicantModels,false));
            waitingListRecyclerView.setVisibility(View.VISIBLE);
            emptyListTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the tapped row's index into the vacant posts list, replaces any earlier pick, and
     * restyles apply with the green background.
     */
    @Override
    public void onItemClick(int position) {
        selectedPostPosition=position;
        /*Refresh button*/
        applyActionView.setBackgroundResource(R.drawable.button_bg_green);
    }

    @OnClick(R.id.closeActionView)
    public void closeClicked(){
        finish();
    }

    @OnClick(R.id.applyActionView)
    public void applyClicked(){
        // With no pick, a toast explains and nothing else happens.
        if (selectedPostPosition==-1){
            Toast.makeText(this, "You need to select post", Toast.LENGTH_SHORT).show();
            return;
        }else{
            // Example: with preferenceNumber 1 and a post named Teacher at school Alpha, the
            // dialog title is "Preference # 2" and the text is "Teacher in Alpha". onConfirmed
            // reads the same index again later.
            TransferSchoolPost item= selectedSchool.getVacantPostsList().get(selectedPostPosition);
            showConfirmationDialog("Preference # "+(preferenceNumber+1),
                    item.getItem_name()+" in "+ selectedSchool.getSchoolName());
        }
    }

    /**
     * Reached only after both dialogs are accepted. It copies the chosen post's ID and name and
     * the school's ID and name into a new TransferPrefModel, broadcasts it, then closes the
     * screen.
     */
    private void onConfirmed() {
        TransferSchoolPost item= selectedSchool.getVacantPostsList().get(selectedPostPosition);
        TransferPrefModel prefModel=new TransferPrefModel();
        prefModel.setPostId(item.getItem_id());
        prefModel.setPostName(item.getItem_name());
        prefModel.setSchoolId((selectedSchool.getSchoolId()));
        prefModel.setSchoolName(selectedSchool.getSchoolName());
        fireReceiver(prefModel);
        finish();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered inside this app for
     * ACTION_TRANSFER_PREFERENCE get the model under KEY_SELECTED_PREF.
     */
    private void fireReceiver(TransferPrefModel prefModel) {
        Intent intent=new Intent(Constants.ACTION_TRANSFER_PREFERENCE);
        intent.putExtra(KEY_SELECTED_PREF,prefModel);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Save chains to the success dialog instead of saving at once; Cancel only dismisses, which
     * keeps the current pick.
     */
    private void showConfirmationDialog(String title,String message) {
        /*Ask confirmation*/
        AppUtil.showDialog(this, message,
                title,
                "Save",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        showInfoDialogOnPrefConfirmed();
                    }
                }, "Cancel",
                new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * The preference is broadcast only when OK is pressed on this success dialog. Null is passed
     * for the cancel label and listener.
     */
    private void showInfoDialogOnPrefConfirmed() {
        SweetAlertDialog.OnSweetClickListener onClickListener=new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // onConfirmed finishes the activity first, and the dialog is dismissed afterwards.
                onConfirmed();
                sDialog.dismissWithAnimation();
            }
        };

        AppUtil.showDialog(this,getString(R.string.on_pref_confirmed_msg),
                "Saved",getString(R.string.dialog_ok),onClickListener,
                null,null,
                SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Progress is shown before posting. bindRecyclerView hides it after a successful parse, and
     * server errors go through changeAlertTypeWithMessage.
     */
    private void fetchSubmittedApplications() {
        showProgressDialog("Getting data");
        HashMap<String, String> param = getParamForCandidatesList();
        NetworkManager networkManager = NetworkManager.getInstance();
        networkManager.postRequestToServerSync(param,
                "https://msis.punjab.gov.pk/api/handle_school_teachers/get_request_application",
                new ServerApiResponseListener() {
                    @Override
                    public void onError(String errorCode, String message) {
                        changeAlertTypeWithMessage(SweetAlertDialog.ERROR_TYPE, message);
                    }

                    @Override
                    public void onResponse(String id, String response) {
                        onSubmittedApplicationFetched(response);
                    }
                });
    }

    /**
     * Both IDs come from the saved preference and are turned into strings by appending an empty
     * string, so a school ID of 57 is sent as "57".
     */
    private HashMap<String, String> getParamForCandidatesList() {
        HashMap<String, String> parammap = new HashMap<>();
        parammap.put("school_to", transferPrefModel.getSchoolId() + "");
        parammap.put("post_id", transferPrefModel.getPostId() + "");
        return parammap;
    }
}
