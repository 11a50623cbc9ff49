/*
 * Base for form screens that add, edit and delete records on the server and report each step in
 * the single SweetAlertDialog held in dialog. postRequestToServer posts the form. On success it
 * copies server ids onto a new student, sanctioned post, support staff or teacher, raises the
 * local class enrolment count for a new student, and writes the record locally when the user taps
 * OK. Lost connections, unknown hosts and (for saves) timeouts queue the request through
 * AppUtil.saveToOffline; other failures go to showErrorDialog. onDeleteClicked confirms with the
 * user, then runs the local delete, queues the delete while offline, or posts it. processDelete,
 * getRequestType and getDeleteMessage are hooks with default bodies that a subclass can override.
 */
package pk.gov.valletia.msis.views.common_screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.students.EnrollStudentActivity;

/**
 * It implements OnDateSetListener so showDatePickerDialog can pass this as the callback; the
 * onDateSet here is empty, so picked dates reach only a subclass that overrides it.
 */
public class BaseFormScreen extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * One dialog serves the progress, error and result states. The response handlers change this
     * instance without a null check, so it must be set, through showProgressDialog, setDialog or
     * onDeleteClicked, before a request is posted.
     */
    protected SweetAlertDialog dialog;

    /**
     * Uses the default offline message and title from getOfflineMessage and getOfflineTitle.
     */
    protected void saveOffline(HashMap<String, String> params, int pk_id, String requestType) {
        AppUtil.saveToOffline(this, requestType, params, getOfflineMessage(), getOfflineTitle(), pk_id, true);
    }

    protected void saveOffline(HashMap<String, String> params, int pk_id, String requestType, String saveOfflineMsg, String offlineTitle) {
        AppUtil.saveToOffline(this, requestType, params, saveOfflineMsg, offlineTitle, pk_id, true);
    }


    @Override
    public void showProgressDialog(String title, String message) {

        // Replaces any earlier dialog reference. The dialog is not cancelable and shows no
        // buttons, so it stays until hideProgressDialog runs or a callback changes its type.
        dialog = new SweetAlertDialog(this,
                SweetAlertDialog.PROGRESS_TYPE);
        dialog.showCancelButton(false);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setCancelable(false);
        dialog.showConfirmButton(false);
        dialog.show();
    }

    protected void showProgressDialog() {
        showProgressDialog("", "");
    }

    @Override
    public void hideProgressDialog() {
        // Null check, since a request can finish without any progress dialog having been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected String getOfflineMessage() {
        return getString(R.string.offline_activity_saved);
    }

    protected String getOfflineTitle() {
        return getString(R.string.saved_offline);
    }

    /**
     * Lets a caller hand over its own dialog, which the request callbacks then update in place.
     */
    @Override
    public void setDialog(SweetAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected SweetAlertDialog getDialog() {
        return dialog;
    }


    protected void showErrorDialog(EnrollStudentActivity.ActionType actionType, final HashMap<String, String> params, final VolleyError error,
                                   final boolean invalidResponse, final String requestType, final int pk_id) {

        // Runs when the user taps OK on the error. An auth failure opens the login screen; a lost
        // connection or unknown host queues the request offline with the given pk_id and request
        // type; any other error only closes the dialog.
        SweetAlertDialog.OnSweetClickListener onSweetClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                if (error instanceof AuthFailureError) {
                    showLoginScreen();
                } else if (error != null && error instanceof NoConnectionError ||
                        error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) {
                    saveOffline(params, pk_id, requestType);
                }
            }
        };

        String message, title;

        // The branches are checked in order: auth failure, server error, then no connection or
        // unknown host. For that last case, the message is internet_connect_issue when
        // Connectivity reports no network and slow_internet_connect when it reports one. Next
        // comes the invalidResponse flag, and anything else gets the generic connection-failure
        // text.
        if (error != null && error instanceof AuthFailureError) {
            title = "Error";
            message = "You have been logged out. Login again or contact administrator ";

        } else if (error != null && error instanceof ServerError) {

            String errorMessage = "";
            if (error.networkResponse != null) {
                errorMessage = error.networkResponse.statusCode + "";
            }
            title = "Error";
            message = getString(R.string.error_connection_failure);
        } else if (error != null && error instanceof NoConnectionError ||
                error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) {
            message = !Connectivity.isConnected(this) ? getString(R.string.internet_connect_issue)
                    : getString(R.string.slow_internet_connect);
            title = getString(R.string.error);
        } else if (invalidResponse) {
            title = getString(R.string.error);
            message = getString(R.string.error_invalid_response);
        } else {
            String actionTypeName = actionType.name();
            actionTypeName = actionTypeName.substring(0, 1).toUpperCase() + actionTypeName.substring(1);

            String errorMessage = "";
            if (error.networkResponse != null) {
                errorMessage = error.networkResponse.statusCode + "";
            }

            message = getString(R.string.error_connection_failure);
            title = getString(R.string.error);
        }
        // An existing dialog is switched to the error type, so a progress dialog already on screen
        // becomes the error alert and no second dialog is stacked.
        if (dialog == null) {
            dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        } else {
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
        dialog.setTitleText(title);
        dialog.setConfirmText(getString(R.string.dialog_ok));
        dialog.setContentText(message);
        dialog.setConfirmClickListener(onSweetClickListener);
        dialog.show();
    }

    protected void postRequestToServer(String reqUrl, final HashMap<String, String> params,
                                       final EnrollStudentActivity.ActionType actionType, final CommonInfo person, final boolean isEditable) {
        try {
            IResponseListener responseListener = new IResponseListener() {
                @Override
                public void onError(VolleyError error) {

                    // Here timeouts count as offline as well, unlike in showErrorDialog and the
                    // delete path. The request is queued with pk_id 0 and an empty request type.
                    if (error != null && error instanceof NoConnectionError ||
                            error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException ||
                            error != null && error instanceof TimeoutError) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        saveOffline(params, 0, "");
                    } else {
                        showErrorDialog(actionType, params, error, false, getRequestType(),
                                person != null ? person.getPk_id() : 0);

                    }
                }

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The reply must be JSON with a boolean "success" and a string "message".
                        // A missing key throws JSONException, and the catch below then shows the
                        // invalid-response dialog.
                        if (object.getBoolean("success")) {
                            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                            dialog.setContentText(object.getString("message"));
                            int person_id = 0;
                            // Only new records (isEditable false) read server ids and update the
                            // class count; edits go straight to the confirm step.
                            if (!isEditable) {
                                if (person instanceof ClassStudent) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    if (jsonObject.has("s_id")) {
                                        person_id = jsonObject.getInt("s_id");
                                    }
                                    // If s_id is absent or not positive, person_id stays 0 and the
                                    // method returns with an error alert. The confirm listener is
                                    // then never attached, so nothing is inserted locally.
                                    if (person_id > 0) {

                                        ((ClassStudent) person).setS_promotion_date(AppUtil.getTodaysFormat());
                                        ((ClassStudent) person).setPerson_id(person_id + "");

                                    } else {
                                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                        dialog.setContentText("Error in adding new record");
                                        dialog.setTitleText(getString(R.string.error));
                                        return;
                                    }
                                } else if (person instanceof SancPost) {
                                    // A missing "data" or "ssp_id" throws JSONException, which is
                                    // caught below and shown as an invalid response.
                                    int ssp_id = object.getJSONObject("data").getInt("ssp_id");
                                    dialog.setTitleText(getString(R.string.add_sanctioned_post));
                                    ((SancPost) person).setSsp_id(ssp_id + "");
                                } else if (person instanceof SupportStaff) {
                                    dialog.setTitleText(getString(R.string.register_support_staff));
                                    try {
                                        // A support staff reply without the id only logs the
                                        // exception; the flow goes on to the local save with the
                                        // id unchanged.
                                        String snts_id = object.getJSONObject("data").getString(Constants.snts_id);
                                        ((SupportStaff) person).setPerson_id(snts_id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any person not matched above is cast to Teacher and updated
                                    // from the "data" object by AppUtil.updateTeacherObj.
                                    dialog.setTitleText(getString(R.string.register_teacher));
                                    AppUtil.updateTeacherObj(((Teacher) person), object.getJSONObject("data"));
                                }

                                // The code reads the ClassData row for the student's class and
                                // section, parses its enrolled_students, and writes the count plus
                                // one back by class_section_id. For example, 34 becomes 35.
                                if (person instanceof ClassStudent) {
                                    ClassStudent student = ((ClassStudent) person);
                                    ClassData classData = DbHelper.getInstance().getClassDataWhere("class_id = " + student.getClass_id() +
                                            " and class_section_id = " + student.getSection_id());
                                    int classTotal = Integer.parseInt(classData.getEnrolled_students());
                                    String updateExistinClassStudentQuery = "UPDATE ClassData SET " +
                                            "enrolled_students" + " = " + (classTotal + 1) + " WHERE "
                                            + "class_section_id" + " = " + classData.getClass_section_id();

                                    DbHelper.getInstance().executeQuery(updateExistinClassStudentQuery);
                                }
                            }

                            dialog.setConfirmText(getString(R.string.dialog_ok));
                            // The local insert waits for the OK tap. A pk_id above 0 after insert
                            // means the row was written, so the screen returns RESULT_OK and
                            // finishes; otherwise a toast is shown and the form stays open.
                            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    person.insert(null);
                                    if (person.getPk_id() > 0) {
                                        Intent intent = new Intent();
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        Toast.makeText(BaseFormScreen.this, "Error in adding new record.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // success false: the server's message is shown as an error on the same
                            // dialog, and nothing is saved locally.
                            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            dialog.setContentText(object.getString("message"));
                            dialog.setTitleText(getString(R.string.error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(actionType, params, null, true, getRequestType(),
                                person != null ? person.getPk_id() : 0);
                    }

                }
            };
            // The catch covers only building the request; a JSONException there is logged and no
            // callback runs.
            NetworkManager.getInstance().postRequestToServer(params, reqUrl, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void postDeleteRequestToServer(final String reqUrl, final EnrollStudentActivity.ActionType actionType,
                                             final HashMap<String, String> params, final CommonInfo person) {
        IResponseListener responseListener = new IResponseListener() {
            @Override
            public void onError(VolleyError error) {
                // Only a lost connection or unknown host counts as offline here. The delete is
                // queued with the person's pk_id, and processDelete runs at once, without waiting
                // for the server.
                if (error != null && error instanceof NoConnectionError ||
                        error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException) {
                    if (dialog != null) {
                        dialog.dismissWithAnimation();
                    }
                    saveOffline(params, person.getPk_id(), getRequestType());
                    processDelete();
                } else {
                    showErrorDialog(actionType, null, error, false, getRequestType(), person != null
                            ? person.getPk_id() : 0);

                }
            }

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    // The server message is set first. On success it is replaced by the
                    // saved-offline title text, the dialog closes, and processDelete runs.
                    dialog.setContentText(object.getString("message"));
                    if (object.getBoolean("success")) {
                        dialog.setContentText(getOfflineTitle());
                        dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        dialog.dismissWithAnimation();

                        processDelete();
                    } else {
                        // On failure the progress dialog turns into an error alert whose OK only
                        // dismisses it; no local delete happens.
                        dialog.setTitleText(getString(R.string.error));
                        dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        dialog.setConfirmText(getString(R.string.dialog_ok));
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // params is null here, so any offline save that the error dialog's click
                    // handler might start would carry no parameters.
                    showErrorDialog(actionType, null, null, true, getRequestType(), person != null
                            ? person.getPk_id() : 0);

                }
            }
        };

        try {
            NetworkManager.getInstance().postRequestToServer(params, reqUrl, responseListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty by default; the value is used as the request type for offline saves and error dialogs,
     * so a subclass returns its own.
     */
    public String getRequestType() {
        return "";
    }

    /**
     * Title for the delete progress dialog; by default it is the student text.
     */
    public String getDeleteMessage() {
        return getString(R.string.deleting_student);
    }

    protected void onDeleteClicked(final String deleteUrl, final Person person) {
        SweetAlertDialog.OnSweetClickListener confirmListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // A person with a null or empty server id gets no request; only processDelete
                // runs.
                if (person.getPerson_id() == null || person.getPerson_id().length() <= 0) {
                    processDelete();
                    return;
                }

                HashMap<String, String> params = new HashMap<String, String>();
                params.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));
                // The id key depends on the person type (s_id, snts_id or st_id); any other Person
                // sends only the session id and type entries.
                if (person instanceof ClassStudent) {
                    params.put(Constants.s_id, person.getPerson_id() + "");
                } else if (person instanceof SupportStaff) {
                    params.put(Constants.snts_id, person.getPerson_id() + "");
                } else if (person instanceof Teacher) {
                    params.put(Constants.st_id, person.getPerson_id() + "");
                }
                params.put(Constants.type, "delete");

                // Offline, the delete is queued once and sent with the next sync; no request is made.
                if (!Connectivity.isConnected(BaseFormScreen.this)) {
                    sweetAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    sweetAlertDialog.setTitleText(getString(R.string.deleted));
                    sweetAlertDialog.setContentText(getString(R.string.deleted_offline, person.getPerson_name()));
                    saveOffline(params, person.getPk_id(), getRequestType());
                    return;
                }

                // The confirmation dialog itself becomes the progress dialog and is stored in
                // dialog, so the callbacks of postDeleteRequestToServer update it.
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.setTitleText(getDeleteMessage());
                sweetAlertDialog.setContentText(getString(R.string.please_wait));
                dialog = sweetAlertDialog;
                postDeleteRequestToServer(deleteUrl, EnrollStudentActivity.ActionType.DELETE, params, person);
            }
        };

        SweetAlertDialog.OnSweetClickListener cancelListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        // A warning dialog with yes and no; only yes runs confirmListener, and no just dismisses.
        String message = getString(R.string.please_ensure_delete, person.getPerson_name());
        AppUtil.showDialog(this,
                message, getString(R.string.delete), getString(R.string.yes),
                confirmListener, getString(R.string.no), cancelListener, SweetAlertDialog.WARNING_TYPE);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {

    }

    public void showDatePickerDialog(View anchorView, String pickerTag) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, taken from the device calendar.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);

        datePickerDialog.setVibrate(true);
        // Selectable years end at the current year.
        datePickerDialog.setYearRange(1902, calendar.get(Calendar.YEAR));
        datePickerDialog.setCancelable(true);
        datePickerDialog.setUserVisibleHint(true);
        datePickerDialog.show(getSupportFragmentManager(), pickerTag);
    }

    /**
     * Empty hook. It is called when a delete succeeds on the server, when the delete hits a lost
     * connection or unknown host, and when the person has no server id. A subclass fills it in to
     * remove the record locally.
     */
    protected void processDelete() {

    }
}
