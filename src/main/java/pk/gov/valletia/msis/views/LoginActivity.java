/*
 * Signs the user in and runs the forgot-password flow, and it also reacts to app-wide broadcasts
 * about expired sessions, forced updates and unreadable responses. A login posts the username and
 * password through NetworkManager. Replies come back to onResponse or onError, and a successful
 * reply goes through ProcessLoginTask and a tablet-registration check before the right dashboard
 * opens. Password reset takes two dialogs: the first requests a PIN for a username, and the second
 * checks that PIN and sends a new password. Every request shares one SweetAlertDialog in the
 * dialog field. showProgressDialog creates it, and the response handlers later restyle it into an
 * error, warning or info dialog instead of building a new one.
 */
package pk.gov.valletia.msis.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessLoginTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.views.school_info.RegisterTabletActivity;
import pk.gov.valletia.msis.views.teachers.TeachersDashboardActivity;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class LoginActivity extends BasePermissionActivity implements IResponseListener {

    private HelveticaEditText et_username, et_password;

    protected LinearLayout.LayoutParams[] params;

    /**
     * dialog is the shared progress/result dialog; pinDialog and resetPassDialog hold the two
     * forgot-password steps so they can be dismissed once each step succeeds.
     */
    private SweetAlertDialog dialog, pinDialog, resetPassDialog;

    private TextView sedHotlineTextView;
    private TextView versionTextView;


    /**
     * Handles local broadcasts sent with the Constants.action_volley_error action. The action_type
     * extra picks the title and message, and the same extra is checked again when OK is tapped to
     * decide what happens next.
     */
    BroadcastReceiver tokenExpireReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {

            String errorText, errorTitle;

            // Any action_type not listed here falls to the generic unknown-error text.
            if(intent.getStringExtra(Constants.action_type).equals(Constants.action_token_expire)) {
                errorTitle = "Error";
                errorText = "You have been logged out. Login again or contact administrator ";
            } else if(intent.getStringExtra(Constants.action_type).equals(Constants.action_force_update)) {
                errorTitle = getString(R.string.update_app);
                errorText = "An upgrade of SIS is available on Play Store. Please update your application.";
            }
            else if(intent.getStringExtra(Constants.action_type).equals(Constants.json_parse_error)) {
                errorTitle = getString(R.string.error);
                errorText = getString(R.string.error_invalid_response);
            } else {
                errorText = getString(R.string.unknown_error);
                errorTitle = getString(R.string.error);
            }

            // The progress dialog is dismissed first so it does not sit under the new error
            // dialog.
            if(dialog != null)
                dialog.dismissWithAnimation();

            AppUtil.showDialog(LoginActivity.this, errorText, errorTitle, getString(R.string.dialog_ok), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {

                    if(intent.getStringExtra(Constants.action_type).equals(Constants.action_token_expire)) {

                        showErrorDialog(intent);
                    }else if(intent.getStringExtra(Constants.action_type).equals(Constants.action_force_update)) {
                        // The default is the installed version code, so with no version extra the
                        // comparison fails and no store page is opened.
                        int appNewVersionCode = intent.getIntExtra(Constants.app_version_code, AppUtil.getVersionCode());

                        if (AppUtil.getVersionCode() < appNewVersionCode) {
                            Intent castingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.gov.valletia.msis"));

                            startActivity(castingIntent);
                        }

                    }else {
                        if(sweetAlertDialog!=null){
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }

                }
            }, null, null, SweetAlertDialog.ERROR_TYPE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        View view = View.inflate(this, R.layout.layout_login, null);
        new ScalingUtil(this).scaleRootView(view);
        setContentView(view);
        getActionBar().hide();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are only printed, so tearing down the activity always
        // finishes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenExpireReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registers the receiver that onDestroy unregisters, then wires up the views; the findViewById
     * calls need the layout set in onCreate.
     */
    @Override
    public void initApp() {
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenExpireReceiver,
                new IntentFilter(Constants.action_volley_error));

        et_username = (HelveticaEditText) findViewById(R.id.et_username);
        et_password = (HelveticaEditText) findViewById(R.id.et_password);

        et_username.setTextColor(getResources().getColor(R.color.white));
        et_password.setTextColor(getResources().getColor(R.color.white));


        sedHotlineTextView = (TextView) findViewById(R.id.sedHotlineTextView);
        // Both spans cover the whole string (0 to length), so the entire hotline text shows blue
        // and underlined.
        SpannableString content = new SpannableString(getString(R.string.sed_hotline));
        content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0, content.length(), 0);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        sedHotlineTextView.setText(content, TextView.BufferType.SPANNABLE);
        sedHotlineTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible hotline text becomes a tel: URI, and ACTION_VIEW opens the dialer
                // with the number filled in rather than placing the call.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + sedHotlineTextView.getText().toString()));
                startActivity(intent);
            }
        });

        // Pressing Done on the keyboard in the password field starts the same login as the button;
        // returning true consumes the action, and other actions are left to the default handling.
        TextView.OnEditorActionListener onEditListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {
                    login();
                    return true;
                }
                return false;
            }
        };

        et_password.setOnEditorActionListener(onEditListener);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });

        findViewById(R.id.forgotPasswordTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordClicked();
            }
        });

        versionTextView = (TextView)findViewById(R.id.versionNumberTextView);
        versionTextView.setText(getVersion());

    }


    /**
     * Returns the installed versionName, or an empty string if the package lookup throws.
     */
    private String getVersion(){

        String version = "";
        try {
            version = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {

        }

        return version;

    }
    /**
     * A request is sent only when both fields are filled and the device is online; each failing
     * check shows its own feedback.
     */
    private void login() {

        if (isValid()) {
            if (hasInternetCheckPassed()) {

                postRequestToServer();
            }
        }
    }


    /**
     * Builds the first reset step with the dialog's own buttons hidden, so btn_send_code in the
     * custom layout is the only way forward.
     */
    private void forgotPasswordClicked() {

        View view = getLayoutInflater().inflate(R.layout.dialog_send_pin, null);
        new ScalingUtil(this).scaleRootView(view);
        pinDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        pinDialog.setCustomView(view);
        pinDialog.showConfirmButton(false);
        pinDialog.showCancelButton(false);

        final EditText userNameEditor = (EditText) view.findViewById(R.id.et_username);

        view.findViewById(R.id.btn_send_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userName = userNameEditor.getText().toString();
                // Only the trimmed length is checked (at least 3 characters), but the untrimmed
                // text is what gets sent.
                if (userName.trim().length() < 3) {
                    Toast.makeText(LoginActivity.this, "Please enter a valid username", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (hasInternetCheckPassed())
                    makeSendPinCodeCallToServer(userName);

            }
        });

        pinDialog.show();

    }


    /**
     * Second reset step: shows the masked email and phone from the PIN response, then checks the
     * entered PIN and new password before sending the reset request.
     */
    private void onPinSentSuccess(final String userName, String email, String number, final String pinCode) {

        View view = getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
        new ScalingUtil(this).scaleRootView(view);
        resetPassDialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        resetPassDialog.setCustomView(view);
        resetPassDialog.showConfirmButton(false);
        resetPassDialog.showCancelButton(false);

        TextView emailPhoneTextView = (TextView) view.findViewById(R.id.emailPhoneTextView);

        final HelveticaEditText pinEditor = (HelveticaEditText) view.findViewById(R.id.et_pincode);
        final HelveticaEditText newPasswordEditor = (HelveticaEditText) view.findViewById(R.id.et_newPassword);
        final HelveticaEditText confirmPasswordEditor = (HelveticaEditText) view.findViewById(R.id.et_confirmPassword);


        // If both masked values are present they are shown on two lines; if the email is empty
        // only the number is shown; if the number is empty the email stands alone.
        email = getMaskedEmail(email);
        number = getMaskedNumber(number);
        if (!email.isEmpty() && !number.isEmpty())
            email = email + "\n" + number;
        else if (email.isEmpty())
            email = number;

        emailPhoneTextView.setText(email);

        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasInternetCheckPassed())
                    return;

                String code = pinEditor.getText().toString();
                String newPass = newPasswordEditor.getText().toString();
                String confirmPass = confirmPasswordEditor.getText().toString();

                // The entered code is compared with the otp value from the send-PIN response, and
                // the reset request itself carries only the username and new password.
                if (!code.contentEquals(pinCode)) {
                    Toast.makeText(LoginActivity.this, "You have entered wrong code.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (newPass.isEmpty() || confirmPass.isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(R.string.empty_password_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Checks run in order (code, empty fields, at least 8 characters, match), and the
                // first one that fails shows its toast and stops.
                if (newPass.length() < 8) {
                    Toast.makeText(LoginActivity.this, getString(R.string.password_length_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!newPass.equals(confirmPass)) {
                    Toast.makeText(LoginActivity.this, getString(R.string.password_match_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                makePasswordResetCallToServer(userName, newPass);

            }
        });

        resetPassDialog.show();

    }

    /**
     * Keeps the first and last characters of the part before the first @ and puts five asterisks
     * between them. For example, "abcdef@host" becomes "a*****f@host", a local part of 2 or fewer
     * characters stays as it is, and text with no @ is returned unchanged.
     */
    private String getMaskedEmail(String email) {

        if (AppUtil.getValue(email).isEmpty())
            return "";

        //if there is no @ sign then email is incorrect
        if (!email.contains("@"))
            return email;

        int indexOfAtSign = email.indexOf("@");
        String localPart = email.substring(0, indexOfAtSign);

        if (localPart.length() > 2) {
            int length = localPart.length();
            char firstLetter = localPart.charAt(0);
            char lastLetter = localPart.charAt(length - 1);
            localPart = firstLetter + "*****" + lastLetter;
        }

        return localPart + email.substring(indexOfAtSign);
    }

    /**
     * Removes dashes and adds a leading 0 if it is missing, then keeps the first four digits and
     * the last digits after the fifth through eighth, which become "-****". Numbers shorter than
     * 10 characters after dash removal are returned without masking.
     */
    private String getMaskedNumber(String number) {

        if (AppUtil.getValue(number).isEmpty())
            return number;

        number = number.replace("-", "");

        if (number.length() < 10)
            return number;

        if (!number.startsWith("0")) {
            number = "0" + number;
        }

        // Trace for "03001234567": the prefix is "0300" and secondPart is "1234567", so the result
        // is "0300-****567".
        String secondPart = number.substring(4);
        String finalNumber = number.substring(0, 4);
        finalNumber += "-****";

        finalNumber += secondPart.substring(4);

        return finalNumber;

    }

    /**
     * When offline, shows a connection error dialog and returns false so the caller sends nothing.
     */
    private boolean hasInternetCheckPassed() {
        if (!Connectivity.isConnected(this)) {
            AppUtil.showDialog(this, getString(R.string.connection_error),
                    getString(R.string.error),
                    getString(R.string.dialog_ok),
                    null,
                    null,
                    null,
                    SweetAlertDialog.ERROR_TYPE);

            return false;
        }
        return true;
    }

    private void postRequestToServer() {

        HashMap<String, String> params = new HashMap<>();
        params.put("u_username", et_username.getText().toString());
        params.put("u_password", et_password.getText().toString());

        try {
            showProgressDialog(getString(R.string.loging_in));
            // The progress dialog is shown before the request so that onResponse and onError,
            // which this activity receives as the IResponseListener, have a dialog to update.
            NetworkManager.getInstance().postRequestToServer(params, "https://portal.example/api/handle_user/login", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both callbacks work on the progress dialog created here: errors turn it into an error
     * dialog, and a reply is parsed by onPinSentResponse.
     */
    private void makeSendPinCodeCallToServer(final String userName) {
        showProgressDialog(getString(R.string.sending_pin_title));
        HashMap<String, String> params = new HashMap<>();
        params.put("u_username", userName);
        NetworkManager.getInstance().postRequestToServerSync(params, "https://portal.example/api/handle_user/send_pin_for_password_reset", new ServerApiResponseListener() {
            @Override
            public void onError(String requestTag, String errorString) {
                onErrorResponse(errorString);
            }

            @Override
            public void onResponse(String requestTag, String response) {
                onPinSentResponse(userName, response);
            }
        });
    }

    /**
     * A reply with success false shows its message as an error. Any parse failure, such as missing
     * data, u_email, u_contact_no or otp, shows the invalid-response message instead.
     */
    private void onPinSentResponse(String userName, String response) {

        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            String message = json.getString("message");
            if (!success) {
                onErrorResponse(message);
            } else {

                String email = json.getJSONObject("data").getString("u_email");
                String number = json.getJSONObject("data").getString("u_contact_no");
                String pinCode = json.getJSONObject("data").getString("otp");

                // The PIN dialog and progress dialog are closed before the reset dialog opens, so
                // only the new step is on screen.
                if (pinDialog != null) {
                    pinDialog.dismissWithAnimation();
                    pinDialog = null;
                }

                hideProgressDialog();
                onPinSentSuccess(userName, email, number, pinCode);
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
            onErrorResponse(getString(R.string.error_invalid_response));
        }
    }

    private void makePasswordResetCallToServer(final String userName, String newPassword) {

        showProgressDialog(getString(R.string.reseting_password));
        HashMap<String, String> params = new HashMap<>();
        params.put("u_username", userName);
        params.put("u_password", newPassword);
        NetworkManager.getInstance().postRequestToServerSync(params, "https://portal.example/api/handle_user/reset_password_via_otp", new ServerApiResponseListener() {
            @Override
            public void onError(String requestTag, String errorString) {

                onErrorResponse(errorString);
            }

            @Override
            public void onResponse(String requestTag, String response) {
                onPasswordReset(response);
            }
        });
    }

    /**
     * On failure, the reset dialog stays open behind the error so the user can try again; on
     * success it is closed and the server message is shown in the progress dialog.
     */
    private void onPasswordReset(String response) {
        try {
            JSONObject json = new JSONObject(response);
            boolean success = json.getBoolean("success");
            String message = json.getString("message");
            if (!success) {
                onErrorResponse(message);
            } else {

                if (resetPassDialog != null) {
                    resetPassDialog.dismissWithAnimation();
                    resetPassDialog = null;
                }

                showInfoDialog(message);
            }
        } catch (Exception e) {
            Log.d("Exception", "" + e);
            onErrorResponse(getString(R.string.error_invalid_response));
        }
    }

    /**
     * Replaces the shared dialog with a new non-cancelable progress dialog; it is shown only while
     * the activity is not finishing, but the field is set either way.
     */
    private void showProgressDialog(String title) {

        this.dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setCancelable(false);
        dialog.setTitleText(title);
        dialog.setContentText(getString(R.string.please_wait));
        dialog.showConfirmButton(false);
        if (!LoginActivity.this.isFinishing())
            dialog.show();

    }


    /**
     * The field is cleared after dismissal so later null checks see that no dialog is active.
     */
    private void hideProgressDialog() {

        if (dialog != null) {
            dialog.dismissWithAnimation();
            dialog = null;
        }

    }

    /**
     * The username is checked before the password, so only the first empty field gets the error
     * and shake; text made only of spaces counts as filled.
     */
    private boolean isValid() {

        if (et_username.getText().toString().length() == 0) {

            et_username.setError(getString(R.string.please_enter_username));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            et_username.startAnimation(shake);
            return false;
        }

        if (et_password.getText().toString().length() == 0) {

            et_password.setError(getString(R.string.please_enter_password));
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            et_password.startAnimation(shake);
            return false;
        }
        return true;
    }


    /**
     * Turns the active progress dialog into an error dialog whose text depends on the kind of
     * failure; nothing happens if no dialog exists.
     */
    @Override
    public void onError(VolleyError error) {

        if (dialog != null) {
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

            // Missing connection, an unknown host, timeouts and network errors share one branch.
            // The text says the internet is slow when the device still reports a connection, and
            // says the connection failed otherwise.
            if ((error != null && error instanceof NoConnectionError) ||
                    (error.getCause() != null && (error.getCause() instanceof UnknownHostException)) ||
                    (error != null && error instanceof TimeoutError) ||
                    (error instanceof NetworkError)) {
                if (Connectivity.isConnected(this)) dialog.setContentText(getString(R.string.slow_internet));
                else dialog.setContentText(getString(R.string.connection_error));
            } else if (error != null && error instanceof ServerError) {
                dialog.setContentText(getString(R.string.server_error));
            } else if (error instanceof ParseError) {
                dialog.setContentText(getString(R.string.parse_error_message));
            } else {
                NetworkResponse networkResponse = null;
                if (error != null) {
                    networkResponse = error.networkResponse;
                }
                // For other errors, the body is read as UTF-8 JSON and the first entry of its
                // errors array is shown. For example, {"errors":[{"message":"X"}]} shows "X", and
                // a body that does not fit this shape shows the invalid-response text.
                if (error != null && networkResponse != null && networkResponse.data != null) {
                    String jsonError = null;
                    try {
                        jsonError = new String(error.networkResponse.data, "utf-8");
                        JSONObject e = null;
                        e = new JSONObject(jsonError);
                        JSONArray errorz = e.getJSONArray("errors");
                        JSONObject message = errorz.getJSONObject(0);
                        String context = message.getString("message");
                        dialog.setContentText(context);
                    } catch (Exception exception) {
                        dialog.setContentText(getString(R.string.error_invalid_response));
                    }
                } else {
                    dialog.setContentText(getString(R.string.unknown_error));
                }
            }
        }
    }

    /**
     * Expects JSON with message and success. A failure marked with info true is shown as neutral
     * information rather than an error, a success passes its data object on, and missing keys lead
     * to the parse-error message. A null response is ignored.
     */
    @Override
    public void onResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);

                String message = jsonObject.getString("message");

                if (!jsonObject.getBoolean("success")) {

                    if (jsonObject.has("info") && jsonObject.getBoolean("info")) {
                        showInfoDialog(message);
                    } else {
                        onErrorResponse(message);

                    }
                } else {
                    processResponse(jsonObject.getJSONObject("data"));
                }

            } catch (JSONException e) {

                onErrorResponse(getString(R.string.parse_error_message));

                e.printStackTrace();
            }
        }
    }

    /**
     * Restyles the shared dialog in place, so showProgressDialog must have run first.
     */
    private void showInfoDialog(String message) {
        dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("");
        dialog.setContentText(message);
    }

    /**
     * Same precondition as showInfoDialog: the shared dialog must already exist.
     */
    private void onErrorResponse(String message) {
        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(getString(R.string.error));
        dialog.setContentText(message);
    }

    /**
     * Returns true when login may continue. Failures are reported in the shared dialog, or by
     * moving to the registration screen, before false is returned.
     */
    private boolean validateTabletRegistration(JSONObject data) {
        // A missing r_level counts as school; every other role skips the check.
        if (!AppPreferences.getString("r_level", Constants.school).equals(Constants.school))
            return true;

        try {

            // The flag is cleared first, so it stays false whenever this check fails; the caller
            // sets it to true only after success.
            AppPreferences.putBoolean(Constants.IS_TABLET_REGISTERED, false);

            String registrationStatus = "";
            String registeredSchoolEmisCode = "";

            if (data.has(Constants.tablet_registration_key))
                registrationStatus = data.getString(Constants.tablet_registration_key);
            if (data.has(Constants.srt_emis_code))
                registeredSchoolEmisCode = data.getString(Constants.srt_emis_code);

            // Status and EMIS codes are compared ignoring case. For example, a tablet registered
            // to "123" while the stored school code is "456" shows the other-school message
            // followed by "(123)".
            if (registrationStatus.equalsIgnoreCase("Registered")) {
                String currentSchoolEmisCode = AppPreferences.getString(Constants.school_emis_code, "");
                if (registeredSchoolEmisCode.equalsIgnoreCase(currentSchoolEmisCode))
                    return true;
                else {
                    onErrorResponse(getString(R.string.tablet_registered_with_other_school) + "(" + registeredSchoolEmisCode + ")");
                    return false;
                }
            } else if (registrationStatus.equalsIgnoreCase("Pending")) {
                onErrorResponse(getString(R.string.pending_tablet_msg));
                return false;
            } else {
                // Any status other than Registered or Pending, including a missing key, sends the
                // user to register the tablet.
                showRegistrationScreen();
                return false;
            }
        } catch (Exception e) {
            onErrorResponse(getString(R.string.error_invalid_response));
            return false;
        }
    }

    /**
     * Teachers get the teacher dashboard and every other role the main one; finish removes the
     * login screen from the back stack.
     */
    private void goToMainDashBoardScreen() {
        Intent intent = new Intent();

        String role = AppPreferences.getString("r_level", Constants.school);

        if (role.contentEquals(Constants.teacher)) {
            intent.setClass(this, TeachersDashboardActivity.class);
        } else {
            intent.setClass(this, Dashboard.class);
        }

        startActivity(intent);
        finish();
    }

    private void showRegistrationScreen() {
        Intent intent = new Intent(this, RegisterTabletActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Null data does nothing, which leaves the progress dialog showing.
     */
    private void processResponse(JSONObject data) {
        if (data != null) {

            ProcessLoginTask processLoginTask = new ProcessLoginTask(new ITaskResultListener() {
                @Override
                public void onResult(boolean bool, String message) {
                    // If ProcessLoginTask reports failure, the dialog becomes a warning. If it
                    // succeeds, the registration check runs, and only when that passes is the
                    // dialog closed, the registered flag set and the dashboard opened.
                    if (!bool) {
                        dialog.setContentText(getString(R.string.error_invalid_response));
                        dialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
                    } else if (validateTabletRegistration(data)) {
                        if (dialog != null)
                            dialog.dismissWithAnimation();

                        AppPreferences.putBoolean(Constants.IS_TABLET_REGISTERED, true);

                        goToMainDashBoardScreen();
                    }
                }
            }, data, this);

            processLoginTask.execute();
        }
    }

    /**
     * Follow-up dialog shown after the token-expiry alert is confirmed; its OK button only
     * dismisses it.
     */
    private void showErrorDialog(Intent intent) {
        String errorTitle, errorMessage;
        String action = intent.getStringExtra(Constants.action_type);

        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };

        if (action.equals(Constants.action_token_expire)){
            errorTitle = "Error";
            errorMessage = "You have been logged out. Login again or contact administrator ";
        } else if (action.equals(Constants.action_server_error)){
            errorMessage = getString(R.string.error_connection_failure);
            errorTitle = "Error";
        } else if (action.equals(Constants.network_error)) {
            errorMessage = getString(R.string.error_connection_failure);
            errorTitle = "Error";
        } else if (action.equals(Constants.json_parse_error)){
            errorTitle = getString(R.string.error);
            errorMessage = getString(R.string.error_invalid_response);

        } else {
            errorMessage = getString(R.string.unknown_error);
            errorTitle = getString(R.string.error);
        }

        AppUtil.showDialog(LoginActivity.this, errorMessage, errorTitle, getString(R.string.dialog_ok), onSweetClickListener, null, null, SweetAlertDialog.ERROR_TYPE);
    }

}
