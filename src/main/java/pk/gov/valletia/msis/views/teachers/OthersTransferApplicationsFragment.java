/*
 * Shows the transfer applications for the school id stored in preferences. Once the view exists,
 * it opens a progress dialog, posts that school id to the server and parses the JSON reply into
 * TransferApplicantModel objects. On success the dialog is dismissed and the list is bound, or an
 * info message is shown if there are no entries. On a server error or a reply that cannot be
 * parsed, the same dialog switches to an error state with a message instead of closing. Every
 * dialog step shares the progressDialog field, so showLoadingDialog must run first for the change
 * and dismiss methods to have any effect.
 */
package pk.gov.valletia.msis.views.teachers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.TransferApplicantModel;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.common_screens.BaseSummaryFragment;
import pk.gov.valletia.msis.widgets.TransferCandidateAdapter;

public class OthersTransferApplicationsFragment extends BaseSummaryFragment {
    @BindView(R.id.infoMessageTextView)
    TextView infoMessageTextView;
    @BindView(R.id.candidatesRecyclerView)
    RecyclerView candidatesRecyclerView;
    private SweetAlertDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_others_transfer_applications, null);
        new ScalingUtil(getActivity()).scaleRootView(root);
        // Binding happens after inflating and scaling, so the view fields are set before
        // onViewCreated starts the fetch whose callbacks use them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fetch runs each time the view is created, so recreating the view repeats the
        // request.
        fetchSubmittedApplications();
    }

    private void onSubmittedApplicationFetched(String result) {
        try {
            // The reply must be an object with a boolean success and a string message. Both keys
            // are read even on success, so a reply missing either one ends in the catch below.
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");

            if (success) {
                JSONArray dataJsonArray = jsonObject.getJSONArray("data");

                ArrayList<TransferApplicantModel> transferApplicantModels = new ArrayList<>();

                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject dataObject = dataJsonArray.getJSONObject(i);
                    TransferApplicantModel transferApplicantModel = new TransferApplicantModel();
                    transferApplicantModel.setApplicantName(dataObject.getString("sttr_applicant_name"));
                    transferApplicantModel.setPersonalNo(dataObject.getString("sttr_personal_no"));
                    transferApplicantModel.setCurrentSchool(dataObject.getString("sttr_emis_code"));


                    // stp_status is the only optional key and becomes an empty string when absent.
                    // Any other missing key makes getString throw, the whole list is dropped and
                    // the catch shows the invalid-response error.
                    transferApplicantModel.setPreferenceStatus(dataObject.has("stp_status") ? dataObject.getString("stp_status") : "");
                    transferApplicantModel.setTenure(dataObject.getString("sttr_tenure"));
                    transferApplicantModel.setTenureScore(dataObject.getString("sttr_tenure_score"));
                    transferApplicantModel.setSeniority(dataObject.getString("sttr_seniority"));
                    transferApplicantModel.setSeniorityScore(dataObject.getString("sttr_seniority_score"));
                    transferApplicantModel.setCompassionateScore(dataObject.getString("sttr_cg_score"));
                    transferApplicantModel.setWedlockScore(dataObject.getString("sttr_wl_score"));
                    transferApplicantModel.setCompassionate(dataObject.getString("sttr_compasionate"));
                    transferApplicantModel.setWedlock(dataObject.getString("sttr_wedlock"));
                    transferApplicantModels.add(transferApplicantModel);
                }

                bindRecyclerView(transferApplicantModels);

            } else {
                changeProgressDialog(SweetAlertDialog.ERROR_TYPE, message);
            }
        } catch (Exception e) {
            // This catches every exception, so any malformed reply ends with the same generic
            // message in the still-open dialog.
            changeProgressDialog(SweetAlertDialog.ERROR_TYPE, this.getString(R.string.error_invalid_response));
        }
    }

    private void bindRecyclerView(ArrayList<TransferApplicantModel> transferApplicantModels) {
        // The dialog is dismissed only on this success path; both error paths leave it open.
        dismissProgressDialog();

        // A success reply with an empty data array lands here: the info message is shown and the
        // list is hidden.
        if (transferApplicantModels == null || transferApplicantModels.size() == 0) {
            infoMessageTextView.setVisibility(View.VISIBLE);
            candidatesRecyclerView.setVisibility(View.GONE);
        } else {
            // A new layout manager and adapter are set on each bind, replacing any earlier ones.
            candidatesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            candidatesRecyclerView.setAdapter(new TransferCandidateAdapter(getActivity(), transferApplicantModels, true));
            candidatesRecyclerView.setVisibility(View.VISIBLE);
            infoMessageTextView.setVisibility(View.GONE);

        }
    }

    private void fetchSubmittedApplications() {


        // The dialog is opened before the request so the callbacks below have a dialog to change
        // or dismiss.
        showLoadingDialog("Getting data");

        HashMap<String, String> params = getParamForCandidatesList();

        String url = "https://school-portal.example/api/handle_school_teachers/get_request_application";
        // onError only changes the dialog to an error state and never dismisses it; onResponse
        // passes the raw body to the parser.
        NetworkManager.getInstance().postRequestToServerSync(
                params,
                url,
                new ServerApiResponseListener() {

                    @Override
                    public void onError(String error, String errorMessage) {
                        changeProgressDialog(SweetAlertDialog.ERROR_TYPE, errorMessage);
                    }

                    @Override
                    public void onResponse(String tag, String result) {
                        onSubmittedApplicationFetched(result);
                    }
                }
        );

    }

    private HashMap<String, String> getParamForCandidatesList() {
        HashMap<String, String> params = new HashMap<>();
        // If no school is stored, 0 is used. For example, a stored 42 is sent as school_from with
        // the value "42".
        int schoolId = AppPreferences.getInt("schools", 0);
        params.put("school_from", "" + schoolId);
        return params;
    }

    //This method is used to change the content of progress dialog
    protected void changeProgressDialog(int type, String msg) {
        // If showLoadingDialog has never run, this does nothing and the error message is not
        // shown.
        if (null != this.progressDialog) {
            this.progressDialog.changeAlertType(type);
            this.progressDialog.setContentText(msg);
        }
    }

    //This method is used to show application progress dialog
    public void showLoadingDialog(String title) {
        // Each call creates a new dialog and stores it in the field that changeProgressDialog and
        // dismissProgressDialog use.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        // With cancel turned off and no confirm button, the user cannot close the loading dialog;
        // only code can change or dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setTitleText(title);
        progressDialog.showConfirmButton(false);
        progressDialog.setContentText(getActivity().getString(R.string.please_wait));
        progressDialog.show();
    }

    //This method is used to dismiss application progress dialog
    public void dismissProgressDialog() {
        // This guard makes the call safe to make before any dialog has been created.
        if (null != this.progressDialog) {
            this.progressDialog.dismiss();
        }
    }
}
