/*
 * Shows the details read from a scanned transfer-order QR code and lets the logged-in school
 * finalize either relieving a teacher or joining one. onCreate takes the "||"-separated payload
 * and the mode flags from the intent. bindViewsWithValues then sets the titles, parses the payload
 * with one of two extractors chosen by transfer type, fills the fields and decides whether the
 * finalize button shows. The extractors share their results through fields, including
 * isFinalizedEnabled, which they set only when the order names the login school on the expected
 * side. A tap checks connectivity and posts the joining or relieving request. A success reply
 * opens a dialog that sets RESULT_OK and closes the screen.
 */
package pk.gov.valletia.msis.views.teachers;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.BaseActivity;

public class TransferOrderQrCodeOutputActivity extends BaseActivity {

    @BindView(R.id.screenTitleView)
    TextView screenTitleView;
    @BindView(R.id.et_teacher_cnic)
    EditText et_teacher_cnic;
    @BindView(R.id.et_teacher_name)
    EditText et_teacher_name;
    @BindView(R.id.et_from_school)
    EditText et_from_school;
    @BindView(R.id.et_to_school)
    EditText et_to_school;
    @BindView(R.id.et_to_post)
    EditText et_to_post;
    @BindView(R.id.toPostLayout)
    LinearLayout toPostLayout;
    @BindView(R.id.finalizeTransferActionView)
    TextView finalizeTransferActionView;

    private String[] qrCodeOutputArray;
    private String transferType ;
    private String applicationId = "" ;
    private String teacherCnic;
    private String teacherName;
    private String fromSchoolCode;
    private String toSchoolCode;
    private String toPostName;
    /**
     * Stays false unless an extractor finds a match for the login school. While false, the
     * finalize button is hidden.
     */
    private boolean isFinalizedEnabled = false;
    private boolean isRelieve = false;
    private int teacherPrimaryId ;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_scanner_output);

        ButterKnife.bind(this);

        if(getIntent()!=null)
        {
            // Pattern.quote makes "||" a literal separator, because a bare "|" is regex
            // alternation. For example, "mutual||42||..." splits into ["mutual", "42", ...].
            qrCodeOutputArray = getIntent().getStringExtra("KEY_QR_CODE_OUTPUT").split(Pattern.quote("||"));
            // A missing flag means joining mode, and a missing id is 0. That 0 is later used in
            // the local delete after relieving.
            isRelieve = getIntent().getBooleanExtra("key_join_relieve",false);
            teacherPrimaryId = getIntent().getIntExtra("key_teacher_primary_id",0);
            teacherCnic = getIntent().getStringExtra("key_teacher_cnic");
        }

        bindViewsWithValues();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(super.onCreateOptionsMenu(menu)) {
            item_dashboard.setVisible(false);
        }
        return  true;
    }

    @Override
    public boolean isNavigationShow() {
        return false;
    }

    private void bindViewsWithValues()
    {
        if(isRelieve)
        {
            screenTitleView.setText("Relieving Teacher");
            finalizeTransferActionView.setText("Finalize relieving from school");
            // Reformats a 13-digit CNIC into 5-7-1 groups, e.g. "1234512345671" becomes
            // "12345-1234567-1". This runs before extraction, so relieve-mode comparisons use the
            // dashed form.
            if(teacherCnic.length() == 13)
                teacherCnic = teacherCnic.substring(0, 5) + "-" + teacherCnic.substring(5,12) + "-" + teacherCnic.substring(12) ;
        }
        else
        {
            screenTitleView.setText("Joining Teacher");
            finalizeTransferActionView.setText("Finalize joining in school");
        }

        // A payload of two parts or fewer skips extraction. applicationId then stays "" and the
        // fields show AppUtil.getValue of null.
        if(qrCodeOutputArray != null && qrCodeOutputArray.length > 2)
        {
            transferType = qrCodeOutputArray[0];
            applicationId = qrCodeOutputArray[1];

            // The type check ignores case. Any type other than "mutual" is parsed as an open merit
            // order, which also carries a post, so the post row is shown.
            if(transferType.equalsIgnoreCase("mutual"))
            {
                extractMutualTransferDetails();
                toPostLayout.setVisibility(View.GONE);
            }
            else
            {
                extractDetailsFromOpenMeritOrder();
                toPostLayout.setVisibility(View.VISIBLE);
            }
        }

        // Fills the fields only after extraction, because the extractors set or overwrite these
        // values.
        et_teacher_cnic.setText(AppUtil.getValue(teacherCnic));
        et_teacher_name.setText(AppUtil.getValue(teacherName));
        et_from_school.setText(AppUtil.getValue(fromSchoolCode));
        et_to_school.setText(AppUtil.getValue(toSchoolCode));
        et_to_post.setText(AppUtil.getValue(toPostName));

        // In relieve mode, visibility follows isFinalizedEnabled alone.
        if(isRelieve)
        {
            if(isFinalizedEnabled) {
                finalizeTransferActionView.setVisibility(View.VISIBLE);
            }
            else
                finalizeTransferActionView.setVisibility(View.GONE);

        }
        else
        {
            if(isFinalizedEnabled) {

                // Quotes are doubled because the CNIC comes from the scanned QR code
                String where = "cnic='"+teacherCnic.replace("-","").replace("'","''")+"'" ;
                // For joining, the button is shown only when no local teacher has this CNIC with
                // dashes removed, so a teacher already on the local records is not joined again.
                // If a record exists, visibility is left as the layout set it.
                if(DbHelper.getInstance().getTeacherWhere(where) == null)
                    finalizeTransferActionView.setVisibility(View.VISIBLE);
            }

            else
                finalizeTransferActionView.setVisibility(View.GONE);
        }
    }

    private void extractDetailsFromOpenMeritOrder() {
        String loginSchoolId = AppPreferences.getString(Constants.school_emis_code,"");

        // Open merit orders must have exactly 7 parts: type, application, CNIC, name, from school,
        // to school and post. Any other count leaves everything unset and the button hidden.
        if(qrCodeOutputArray.length == 7)
        {
            toSchoolCode = qrCodeOutputArray[5];
            fromSchoolCode = qrCodeOutputArray[4];

            String cnic1 = qrCodeOutputArray[2];

            teacherName = qrCodeOutputArray[3];
            toPostName = qrCodeOutputArray[6];

            if(isRelieve)
            {
                // Relieving needs the intent's CNIC, possibly dashed, to equal the CNIC in the
                // order, and the login school to be the school the teacher is leaving.
                if(teacherCnic.contentEquals(cnic1) && fromSchoolCode.contentEquals(loginSchoolId))
                    isFinalizedEnabled = true ;
            }
            else
            {
                // Joining takes the CNIC from the order itself. It is enabled only when the
                // order's destination is the login school.
                teacherCnic = cnic1 ;
                if(toSchoolCode.contentEquals(loginSchoolId))
                    isFinalizedEnabled = true ;
            }
        }
    }

    private void extractMutualTransferDetails() {

        String loginSchoolId = AppPreferences.getString(Constants.school_emis_code,"");

        // Mutual = TYPE||APPLICATION||CNIC1||TEACHER_NAME1||EMIS_CODE1||CNIC2||TEACHER_NAME2||EMIS_CODE2 (Index 0-7)

        if(qrCodeOutputArray.length == 8)
        {
            String emisCode1 = qrCodeOutputArray[4] ;
            String emisCode2 = qrCodeOutputArray[7] ;
            String cnic1 = qrCodeOutputArray[2] ;
            String cnic2 = qrCodeOutputArray[5] ;

            // Only one of the two teachers in a mutual swap can be relieved here: the one whose
            // CNIC matches the intent and whose own school is the login school. The first teacher
            // is checked first.
            if(isRelieve)
            {
                if(cnic1.contentEquals(teacherCnic) && emisCode1.contentEquals(loginSchoolId))
                {
                    isFinalizedEnabled = true ;
                    teacherName= qrCodeOutputArray[3] ;
                    teacherCnic = cnic1 ;
                    fromSchoolCode = emisCode1 ;
                    toSchoolCode = emisCode2 ;

                }
                else if(cnic2.contentEquals(teacherCnic) && emisCode2.contentEquals(loginSchoolId))
                {
                    isFinalizedEnabled = true ;
                    teacherName= qrCodeOutputArray[6] ;
                    teacherCnic = cnic2 ;
                    fromSchoolCode = emisCode2 ;
                    toSchoolCode = emisCode1 ;


                }
            }
            else
            {
                // The login school receives the other teacher. For example, with login "111",
                // emisCode1 "111" and emisCode2 "222", the joiner is the teacher at index 6 with
                // cnic2, moving from 222 to 111. If emisCode1 matches, the second branch is never
                // checked.
                if(emisCode1.contentEquals(loginSchoolId))
                {
                    isFinalizedEnabled = true ;

                    teacherName = qrCodeOutputArray[6] ;
                    teacherCnic = cnic2 ;
                    fromSchoolCode = emisCode2 ;
                    toSchoolCode = emisCode1 ;
                }
                else if(emisCode2.contentEquals(loginSchoolId))
                {
                    isFinalizedEnabled = true ;
                    teacherName = qrCodeOutputArray[3] ;
                    teacherCnic = cnic1 ;
                    fromSchoolCode = emisCode1 ;
                    toSchoolCode = emisCode2 ;


                }
            }
        }
    }

    @OnClick(R.id.finalizeTransferActionView)
    public void finalizeClicked() {

        // Without a connection, no request is sent and the error dialog closes the screen.
        if(!Connectivity.isConnected(this))
        {
            showConnectionFailureDialog();
            return;
        }

        if (isRelieve)
            makeFinalizeRelieveApiCall();
        else
            makeFinalizeJoiningApiCall();

    }

    private void showConnectionFailureDialog() {

        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Finishes without setting a result, so the caller sees no completed transfer.
                TransferOrderQrCodeOutputActivity.this.finish();
            }
        };

        AppUtil.showDialog(this,
                getString(R.string.connection_error),
                "Error",
                getString(R.string.dialog_ok),
                onSweetClickListener,
                null,
                null,
                3);
    }

    private void onFinalizeJoining()
    {
        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // RESULT_OK tells the launching screen the joining went through.
                TransferOrderQrCodeOutputActivity.this.setResult(RESULT_OK);
                TransferOrderQrCodeOutputActivity.this.finish();
            }
        };

        AppUtil.showDialog(this,
                "Joining process has been completed successfully. Please sync to get updated data.",
                "Success",
                getString(R.string.dialog_ok),
                onSweetClickListener,
                null,
                null,
                2);
    }

    private void onFinalizeRelieving()
    {
        /* Delete the relieved teacher locally */
        DbHelper.getInstance().deleteRecord("Teachers", "pk_id = " + teacherPrimaryId);

        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                TransferOrderQrCodeOutputActivity.this.setResult(RESULT_OK);
                TransferOrderQrCodeOutputActivity.this.finish();
            }
        };

        AppUtil.showDialog(this,
                "Relieving process has been completed successfully",
                "Success",
                getString(R.string.dialog_ok),
                onSweetClickListener,
                null,
                null,
                2);

    }

    private void makeFinalizeJoiningApiCall(){
        showProgressDialog("Finalising joining");
        HashMap<String,String> getParams = geParamsForFinalizeJoiningReq();
        // The catch below exists because postRequestToServer can throw JSONException. It is
        // handled the same way as an unreadable reply.
        try {
            NetworkManager.getInstance().postRequestToServer(getParams, "https://school-portal.example/api/handle_school_teachers/join_teacher_after_transfer", new IResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    changeAlertTypeWithMessage(1,getString(R.string.error_connection_failure));
                }
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply must be JSON with a boolean "success" and a string "message",
                        // even on success. A missing key or non-JSON text lands in the catch and
                        // shows the invalid-response message.
                        JSONObject responseObject = new JSONObject(response);
                        boolean success = responseObject.getBoolean("success");
                        String message = responseObject.getString("message");
                        if (!success) {
                            changeAlertTypeWithMessage(1, message);
                        } else {
                            // The progress dialog is closed before the success dialog opens. On
                            // failure, the server's message is shown in place of progress.
                            hideProgressDialogWithAnimation();
                            onFinalizeJoining();
                        }
                    } catch (Exception e) {
                        changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
                    }
                }
            });
        }  catch (JSONException e) {
            changeAlertTypeWithMessage(1,getString(R.string.error_invalid_response));
        }
    }

    private void makeFinalizeRelieveApiCall(){
        showProgressDialog("Finalising relieving");
        // Relieving sends only the request id plus session and location ids. The server is
        // expected to know the teacher from the request.
        HashMap<String,String> getParams = geParamsForFinalizeReq();
        try {
            NetworkManager.getInstance().postRequestToServer(getParams, "https://school-portal.example/api/handle_school_teachers/release_teacher_after_transfer", new IResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {
                    changeAlertTypeWithMessage(1,getString(R.string.error_connection_failure));
                }
                @Override
                public void onResponse(String response) {
                    try {
                        // The same reply contract as joining: both "success" and "message" must be
                        // present, or the invalid-response message is shown.
                        JSONObject responseObject = new JSONObject(response);
                        boolean success = responseObject.getBoolean("success");
                        String message = responseObject.getString("message");
                        if (!success) {
                            changeAlertTypeWithMessage(1, message);
                        } else {
                            hideProgressDialogWithAnimation();
                            // Reached only on a success reply, so the local teacher row is removed
                            // only after the server confirms the relieving.
                            onFinalizeRelieving();
                        }
                    } catch (Exception e) {
                        changeAlertTypeWithMessage(1, getString(R.string.error_invalid_response));
                    }
                }
            });
        }  catch (JSONException e) {
            changeAlertTypeWithMessage(1,getString(R.string.error_invalid_response));
        }
    }

    private HashMap<String, String> geParamsForFinalizeReq()
    {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("request_id", applicationId);
        getParams.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));

        // Location ids are stored as ints and sent as strings. A missing preference becomes "0".
        getParams.put("districts_id", ""+AppPreferences.getInt("districts",0));
        getParams.put("tehsils_id", ""+AppPreferences.getInt("tehsils",0));
        getParams.put("markazes_id", ""+AppPreferences.getInt("markazes",0));
        getParams.put("schools_id", ""+AppPreferences.getInt("schools",0));

        return getParams;

    }

    private HashMap<String, String> geParamsForFinalizeJoiningReq()
    {
        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("request_id", applicationId);
        // The CNIC and destination come from the extractor. If no payload matched, they may still
        // be unset when sent.
        getParams.put("teacher_cnic", teacherCnic);
        getParams.put("to_school_emis", toSchoolCode);
        getParams.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));
        getParams.put("districts_id", ""+AppPreferences.getInt("districts",0));
        getParams.put("tehsils_id", ""+AppPreferences.getInt("tehsils",0));
        getParams.put("markazes_id", ""+AppPreferences.getInt("markazes",0));
        getParams.put("schools_id", ""+AppPreferences.getInt("schools",0));

        return getParams;

    }
}
