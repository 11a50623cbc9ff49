/*
 * Posts form parameters to the school portal API through one shared Volley queue, and drains the
 * locally stored offline activities to the server. postRequestToServer broadcasts token expiry,
 * forced-update, parse-error and server-error events over LocalBroadcastManager.
 * postRequestToServerSync instead reports every outcome to its listener as a URL plus a message.
 * Both add session, device, app version, wing and last-sync values to the caller's map when Volley
 * builds the body. initOfflineActivitiesSendingProcess stores a completion listener and sends one
 * pending activity at a time, starting the next one from the callback of the previous one. The run
 * ends when the table is empty, the device is offline, or a reply is neither accepted nor a
 * validation rejection.
 */
package pk.gov.valletia.msis.network;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Facility;
import pk.gov.valletia.msis.models.NsbExpense;
import pk.gov.valletia.msis.models.NsbReceipt;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.models.Tablet;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.models.TreeDetails;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;

/**
 * Process-wide singleton. The offline sync state lives in the offlineSyncCompletionListener field,
 * so runs started through the same instance share it.
 */
public class NetworkManager {

    /**
     * Created lazily by getInstance and never reset, so every caller shares one queue and one
     * completion listener.
     */
    private static NetworkManager mInstance;

    /**
     * Built once from the application context, so the queue does not depend on any Activity's
     * lifecycle.
     */
    private RequestQueue mRequestQueue;
    /**
     * Every request built here carries this tag, so cancelling the queue by this tag cancels both
     * the plain and the Sync requests together.
     */
    private static final String SEND_REQUEST_TO_SERVER = "send_request_to_server";


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NetworkManager() {
        mRequestQueue = getRequestQueue();
    }

    /**
     * The method is already synchronized, so at most one NetworkManager is ever built, and it is
     * built on the first call.
     */
    public static synchronized NetworkManager getInstance() {

        if (mInstance == null) {
            synchronized (NetworkManager.class) {
                if (mInstance == null) {
                    mInstance = new NetworkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Uses the getter rather than the field, so the queue is created here if it does not exist
     * yet.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }


    /**
     * Creates the queue on first use with the application context; later calls return the same
     * queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return mRequestQueue;
    }

    /**
     * The caller's map is changed in place by getParams, so the common keys it adds are still in
     * that map after the send. Declared to throw JSONException, but the body never throws it
     * before queuing; parse failures are handled inside the callbacks.
     */
    public void postRequestToServer(final HashMap<String, String> params, final String url, final IResponseListener listener) throws JSONException {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // The intent is prepared up front with the shared error action and filled in by
                // whichever case fires; it is only sent in the cases that call sendBroadcast.
                Intent intent = new Intent(Constants.action_volley_error);
                try {
                    // Valid JSON without a "message" key is passed to the listener as a normal
                    // reply. Unparsable text gives a parse-error broadcast with no listener call.
                    JSONObject obj = new JSONObject(s);
                    // A reply whose "message" is one of these two fixed strings is turned into a
                    // broadcast. A token-expired reply also reaches the listener's onError.
                    if (obj.optString("message").equals("Access token is invalid")) {
                        intent.putExtra(Constants.action_type, Constants.action_token_expire);
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                        listener.onError(new AuthFailureError());
                    } else if (obj.optString("message").equals("An upgrade of SIS is available on Play Store. Please update your application.")) {
                        intent.putExtra(Constants.action_type, Constants.action_force_update);
                        // getInt and getString throw when the minimum-version keys are missing.
                        // That exception lands in the catch below, so the reply is broadcast as a
                        // parse error instead of a forced update.
                        intent.putExtra(Constants.app_version_code, obj.getInt("min_version_code"));
                        intent.putExtra(Constants.app_version_name, obj.getString("min_version_name"));
                        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                    } else {
                        // Any other valid JSON, including replies with success false, goes to the
                        // listener untouched; the caller decides what it means.
                        listener.onResponse(s);
                    }

                } catch (JSONException e) {
                    // The tag name is the URL with a leading part removed, whose length is the
                    // length of the value AppUtil.decrypt returns for the base address. Receivers
                    // can use it to tell which endpoint sent back unparsable text.
                    String api_tag_name = url.substring(AppUtil.decrypt("https://school-portal.example/api").length());
                    intent.putExtra(Constants.action_type, Constants.json_parse_error);
                    intent.putExtra(Constants.api_tag_name, api_tag_name);
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The listener hears about every Volley error first. Only authentication and
                // server errors are also broadcast, so timeouts and connection failures reach the
                // listener alone.
                listener.onError(error);

                Intent intent = new Intent(Constants.action_volley_error);
                if (error != null && error instanceof AuthFailureError) {
                    intent.putExtra(Constants.action_type, Constants.action_token_expire);
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                } else if (error != null && error instanceof ServerError) {
                    intent.putExtra(Constants.action_type, Constants.action_server_error);
                    if (error.networkResponse != null) {
                        // The HTTP status is sent as a string, for example a 500 becomes "500";
                        // with no network response, the broadcast carries no code.
                        intent.putExtra(Constants.error_code, error.networkResponse.statusCode + "");
                    }
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
                }


            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from AppUtil on every attempt, so a token changed after the request
                // was queued is still picked up.
                return AppUtil.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                try {

                    PackageInfo pInfo = null;
                    // If the package lookup throws, the catch prints it and the map is returned as
                    // it stood at that point, so later keys such as imei and wing are missing.
                    pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
                    String wing = AppPreferences.getString(Constants.WING, "");
                    params.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));
                    // A caller-supplied version name is kept. The version code is always replaced
                    // with the installed one by the put that follows this block.
                    if (!params.containsKey(Constants.app_version_name)) {
                        params.put(Constants.app_version_name, pInfo.versionName);
                        params.put(Constants.app_version_code, "" + pInfo.versionCode);

                    }
                    params.put(Constants.app_version_code, "" + pInfo.versionCode);
                    params.put(Constants.imei, AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()));
                    params.put(Constants.WING, wing);

                    // A last-sync time set by the caller wins. Otherwise the stored value is used,
                    // with "0" when nothing has been stored yet.
                    if (!params.containsKey(Constants.last_sync_datetime)) {
                        String last_sync = AppPreferences.getString(Constants.last_sync_datetime, "0");
                        params.put(Constants.last_sync_datetime, last_sync);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };

        // A 60-second timeout with zero retries means a single attempt. A slow request therefore
        // fails instead of being sent twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // POST replies are not cached, so every call reaches the server.
        strReq.setShouldCache(false);
        strReq.setTag(SEND_REQUEST_TO_SERVER);
        addToRequestQueue(strReq);
    }

    /**
     * Types whose local record is a ClassStudent. Only these get a local student marked rejected
     * when the server returns one of the student rejection messages.
     */
    private boolean isStudent(OfflineActivity offlineActivity) {
        return offlineActivity.getType().equals(Constants.edit_enrollment) || offlineActivity.getType().equals(Constants.enrollment) || offlineActivity.getType().equals(Constants.delete_enrollment) || offlineActivity.getType().equals(Constants.promote_student) || offlineActivity.getType().equals(Constants.demote_student) || offlineActivity.getType().equals(Constants.retain_student);
    }

    /**
     * Types that the accepted-reply handler routes to the facility or tablet handlers when success
     * is true. edit_school_info matches but has no handler there.
     */
    private boolean isSchoolInfo(OfflineActivity offlineActivity) {
        return offlineActivity.getType().equals(Constants.school_info) || offlineActivity.getType().equals(Constants.register_tablet) || offlineActivity.getType().equals(Constants.edit_school_info);
    }

    /**
     * Maps the activity type to an endpoint by exact string match, checked in order. Some types
     * share an endpoint: remove_incorrect and drop_out both post to drop_student, and transfer_in
     * and transfer_in_request share one URL.
     */
    private String getUrl(OfflineActivity offlineActivity, HashMap<String, String> params) {
        if (offlineActivity.getType().equals(Constants.edit_enrollment)) {
            return "https://school-portal.example/api/handle_students/edit";
        } else if (offlineActivity.getType().equals(Constants.enrollment)) {
            return "https://school-portal.example/api/handle_students/add_new";
        } else if (offlineActivity.getType().equals(Constants.delete_enrollment)) {
            return "https://school-portal.example/api/handle_students/delete";
        } else if (offlineActivity.getType().equals(Constants.add_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/add_new";
        } else if (offlineActivity.getType().equals(Constants.edit_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/edit";
        } else if (offlineActivity.getType().equals(Constants.promote_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/promote";
        } else if (offlineActivity.getType().equals(Constants.delete_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/edit_teacher_status";
        } else if (offlineActivity.getType().equals(Constants.promote_student)) {
            return "https://school-portal.example/api/handle_students/promote_student";
        } else if (offlineActivity.getType().equals(Constants.demote_student)) {
            return "https://school-portal.example/api/handle_students/demote_student";
        } else if (offlineActivity.getType().equals(Constants.retain_student)) {
            return "https://school-portal.example/api/handle_students/retain_student";
        } else if (offlineActivity.getType().equals(Constants.school_facility)) {
            return "https://school-portal.example/api/handle_school/save_school_facilities";
        } else if (offlineActivity.getType().equals(Constants.school_account) || offlineActivity.getType().equals(Constants.update_school_account)) {
            return "https://school-portal.example/api/handle_school/update_school_accounts";
        } else if (offlineActivity.getType().equals(Constants.add_nsb_expense)) {
            return "https://school-portal.example/api/handle_school/save_nsb_expenditure";
        } else if (offlineActivity.getType().equals(Constants.add_nsb_receipt)) {
            return "https://school-portal.example/api/handle_school/save_nsb_payment";
        } else if (offlineActivity.getType().equals(Constants.delete_nsb_receipt) || offlineActivity.getType().equals(Constants.delete_nsb_expense)) {
            return "https://school-portal.example/api/handle_school/delete_nsb_data";
        } else if (offlineActivity.getType().equals(Constants.update_school_facility)) {
            return "https://school-portal.example/api/handle_school/update_school_facilities";
        }  else if (offlineActivity.getType().equals(Constants.edit_sanctioned_post)) {
            return "https://school-portal.example/api/handle_school/update_sanctioned_posts";
        } else if (offlineActivity.getType().equals(Constants.add_sanctioned_post)) {
            return "https://school-portal.example/api/handle_school/save_sanctioned_posts";
        } else if (offlineActivity.getType().equals(Constants.delete_sanctioned_post)) {
            return "https://school-portal.example/api/handle_school/delete_sanctioned_posts";
        } else if (offlineActivity.getType().equals(Constants.edit_school_info)) {
            return "https://school-portal.example/api/handle_school/update_school_information";
        } else if (offlineActivity.getType().equals(Constants.register_tablet)) {
            return "https://school-portal.example/api/handle_school/save_school_tab";
        } else if (offlineActivity.getType().equals(Constants.drop_out)) {
            return "https://school-portal.example/api/handle_students/drop_student";
        } else if (offlineActivity.getType().equals(Constants.passout_student)) {
            return "https://school-portal.example/api/handle_students/pass_student";
        } else if (offlineActivity.getType().equals(Constants.transfer_in) || offlineActivity.getType().equals(Constants.transfer_in_request)) {
            return "https://school-portal.example/api/handle_students/transfer_in_request_student";
        } else if (offlineActivity.getType().equals(Constants.transfer_in_resend)) {
            return "https://school-portal.example/api/handle_students/resend_student_transfer_in";
        } else if (offlineActivity.getType().equals(Constants.transfer_in_deleted)) {
            return "https://school-portal.example/api/handle_students/delete_student_transfer_in";
        } else if (offlineActivity.getType().equals(Constants.transfer_out_accept)) {
            return "https://school-portal.example/api/handle_students/verify_student_transfer";
        } else if (offlineActivity.getType().equals(Constants.transfer_out_reject)) {
            return "https://school-portal.example/api/handle_students/reject_student_transfer";
        } else if (offlineActivity.getType().equals(Constants.student_transfer)) {
            return "https://school-portal.example/api/handle_students/transfer_student";
        } else if (offlineActivity.getType().equals(Constants.add_support_staff)) {
            return "https://school-portal.example/api/handle_school_non_teaching_staff/add_new";
        } else if (offlineActivity.getType().equals(Constants.edit_support_staff)) {
            return "https://school-portal.example/api/handle_school_non_teaching_staff/edit";
        } else if (offlineActivity.getType().equals(Constants.delete_support_staff)) {
            return "https://school-portal.example/api/handle_school_non_teaching_staff/edit_status";
        } else if (offlineActivity.getType().equals(Constants.leave_school_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/leave";
        } else if (offlineActivity.getType().equals(Constants.verify_correct)) {
            return "https://school-portal.example/api/handle_students/verify_correct";
        } else if (offlineActivity.getType().equals(Constants.remove_incorrect)) {
            return "https://school-portal.example/api/handle_students/drop_student";
        } else if (offlineActivity.getType().equals(Constants.update_tablet_status)) {
            return "https://school-portal.example/api/handle_school/update_school_tab_status";
        } else if (offlineActivity.getType().equals(Constants.update_census_status)) {
            return "https://school-portal.example/api/handle_users_summaries/update_school_cencus_status";
        } else if (offlineActivity.getType().equals(Constants.transfer_in_teacher)) {
            return "https://school-portal.example/api/handle_school_teachers/transfer_in";
        } else if (offlineActivity.getType().equals(Constants.school_info)) {
            // school_info picks save or update depending on whether the stored params already hold
            // a server id.
            return getFacilityUrl(params);
        } else if(offlineActivity.getType().equals(Constants.add_tree_plantation)) {
            return "https://school-portal.example/api/handle_trees/add_tree";
        } else if(offlineActivity.getType().equals(Constants.delete_tree_plantation)) {
            return "https://school-portal.example/api/handle_trees/delete_tree";
        } else if(offlineActivity.getType().equals(Constants.type_revamped_attendance_submit)) {
            return "https://school-portal.example/api/handle_attendance/attendance_sheet";
        }
        else {
            // Unmatched types fall back to a check on the params instead of on the type.
            return getMissingUrl(offlineActivity.getType(), params);
        }
    }

    /**
     * A non-empty si_id means the facility already exists on the server. For example, si_id "12"
     * selects the update endpoint, while a missing or "" si_id selects save.
     */
    private String getFacilityUrl(HashMap<String, String> params) {
        String si_id = params.get("si_id");
        if (si_id != null && si_id.length() > 0)
            return "https://school-portal.example/api/handle_school/update_school_facilities";
        else
            return "https://school-portal.example/api/handle_school/save_school_facilities";
    }

    /**
     * An unknown type whose params hold a drop reason is sent as a drop. Anything else gets an
     * empty string as its URL.
     */
    private String getMissingUrl(String type, HashMap<String, String> params) {
        if(params.containsKey(Constants.s_drop_reason)){
            return "https://school-portal.example/api/handle_students/drop_student";
        }
        return "";
    }

    // offline activity flow started here

    private ITaskResultListener offlineSyncCompletionListener = null;

    /**
     * Entry point of a sync run. The listener is stored before the first send, because an offline
     * device or an empty table finishes the run synchronously inside this call.
     */
    public void initOfflineActivitiesSendingProcess(ITaskResultListener taskResultListener) {
        offlineSyncCompletionListener = taskResultListener;
        sendOfflineActivityToServer();
    }

    /**
     * Sends one pending activity. On an accepted or validation-rejected reply, the callback
     * deletes it and calls this method again, so activities go one at a time until one of the stop
     * conditions is hit.
     */
    private void sendOfflineActivityToServer() {
        if (!Connectivity.isConnected(MyApplication.getInstance())) {
            onOfflineSyncFinish();
            return;
        }

        // Only activities of the school id stored under "schools" are picked; activities of other
        // schools stay in the table.
        OfflineActivity offlineActivity = DbHelper.getInstance().getOfflineActivityWhere("school_id = " + AppPreferences.getInt("schools", 0));
        if (offlineActivity == null) {
            onOfflineSyncFinish();
            return;
        }

        // Activities keep their params as a single string; AppUtil turns it back into a map, and
        // the session id is refreshed from preferences.
        final HashMap<String, String> params = AppUtil.stringToMap(offlineActivity.getParams());
        params.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));
        // An edit queued before the student had a server id, with s_id missing or the text "null",
        // cannot be applied as an edit. If the local student has since received a person id, that
        // id is filled in. Otherwise the type is switched to enrollment, so getUrl posts it to
        // add_new.
        if (offlineActivity.getType().equals(Constants.edit_enrollment) && (params.get(Constants.s_id) == null || params.get(Constants.s_id).equals("null"))) {
            ClassStudent student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + offlineActivity.getPk_id());
            if (student != null && student.getPerson_id() != null && student.getPerson_id().length() > 0)
                params.put(Constants.s_id, student.getPerson_id());
            else
                offlineActivity.setType(Constants.enrollment);
        } else if (offlineActivity.getType().equals(Constants.edit_teacher) && (params.get(Constants.st_id) == null || params.get(Constants.st_id).equals("null") || params.get(Constants.st_id).equals("0") || params.get(Constants.st_id).length() == 0)) {
            Teacher teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("pk_id = " + offlineActivity.getPk_id());
            if (teacher != null && teacher.getPerson_id() != null && teacher.getPerson_id().length() > 0) {
                params.put("st_id", teacher.getPerson_id());
                params.put("std_id", teacher.getDegree_id());
            }
        } else if (offlineActivity.getType().equals(Constants.enrollment) || offlineActivity.getType().equals(Constants.edit_enrollment)) {
            // When all five beneficiary fields are absent or empty, nothing changes. When some are
            // filled but any one is "" or the relation is still the selection placeholder, all
            // five are blanked, so a partly filled beneficiary block is never sent.
            if ((params.get(Constants.s_kpztp_no) == null || params.get(Constants.s_kpztp_no).length() <= 0)
                    && (params.get(Constants.s_benificiary_name) == null || params.get(Constants.s_benificiary_name).length() <= 0)
                    && (params.get(Constants.s_guardian_cnic) == null || params.get(Constants.s_guardian_cnic).length() <= 0)
                    && (params.get(Constants.s_benificiary_contact) == null || params.get(Constants.s_benificiary_contact).length() <= 0)
                    && (params.get(Constants.s_benificiary_relation) == null || params.get(Constants.s_benificiary_relation).length() <= 0)) {
            } else if (params.get(Constants.s_kpztp_no).equals("") || params.get(Constants.s_benificiary_name).equals("") || params.get(Constants.s_guardian_cnic).equals("") || params.get(Constants.s_benificiary_contact).equals("") || params.get(Constants.s_benificiary_relation).equals(Constants.select_bene_relation)) {

                params.put(Constants.s_kpztp_no, "");
                params.put(Constants.s_benificiary_name, "");
                params.put(Constants.s_guardian_cnic, "");
                params.put(Constants.s_benificiary_contact, "");
                params.put(Constants.s_benificiary_relation, "");
            }
        } else if (offlineActivity.getType().equals(Constants.delete_support_staff) && params.containsKey(Constants.st_id)) {
            // The staff endpoint expects the id under snts_id, so the value is moved from st_id to
            // that key.
            params.put(Constants.snts_id, params.get(Constants.st_id));
            params.remove(Constants.st_id);
        } else if (offlineActivity.getType().equals(Constants.delete_nsb_receipt)) {
            // Deletes must name the server's row, so the sna_id stored on the local receipt is
            // looked up by the activity's pk_id. If no local receipt is found, the key is not
            // added.
            NsbReceipt receipt = DbHelper.getInstance().getNsbReceipt(offlineActivity.getPk_id() + "");
            if (receipt != null) {
                params.put("sna_id", receipt.getServerId());
            }
        } else if (offlineActivity.getType().equals(Constants.delete_nsb_expense)) {
            NsbExpense expense = DbHelper.getInstance().getNsbExpense(offlineActivity.getPk_id() + "");
            if (expense != null) {
                params.put("sna_id", expense.getServerId());
            }
        } else if(offlineActivity.getType().equals(Constants.delete_tree_plantation)){
            // Same lookup for trees: the server tree_id is taken from the local entry with this
            // pk_id.
            TreeDetails tree = DbHelper.getInstance().getTreeDetailsEntry("" + offlineActivity.getPk_id());
            if(tree!=null)
                params.put("tree_id", tree.getTreeId());
        }

        // Resolved after the type may have been switched to enrollment above, so a downgraded edit
        // posts to the add_new URL.
        final String url = getUrl(offlineActivity, params);
        // Used only in failure logs, so a logged failure shows which type and URL were involved.
        String activityIdentificationString = "Type=" + offlineActivity.getType() + "  URL=" + url;
        try {
            // The activity's own creation time is sent, so the server sees when the change was
            // made offline, not when it was synced.
            params.put("created_at", offlineActivity.getCreated_at());
            NetworkManager.getInstance().postRequestToServer(params, url, new IResponseListener() {
                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject object = new JSONObject(response);
                        // The server replied with success, or with one of these known messages.
                        // Either way the activity is finished and removed from the queue. If
                        // "success" is missing, getBoolean throws and the reply is handled as a
                        // JSONException failure, which keeps the activity for the next run.
                        if (object.getBoolean("success") || object.getString("message").equals(Constants.student_already_exist) || object.getString("message").equals(Constants.student_status_pending) || object.getString("message").equals(Constants.max_student_registered_against_cnic) || object.getString("message").equals(Constants.max_student_phone) || object.getString("message").equals(Constants.something_went_wrong) || object.getString("message").equals(Constants.dob_cannot_future) || object.getString("message").equals(Constants.dofa_cannot_future) || object.getString("message").equals(Constants.dofa_is_not_correct) || object.getString("message").equals(Constants.dob_should_less_than_1year) || object.getString("message").equals(Constants.sanctioned_post_already_exist) || object.getString("message").equals(Constants.sanctioned_post_already_exist_subject)) {

                            if (offlineActivity != null) {
                                // These messages mean the student record was refused for good. The
                                // local student is marked REJECTED with a reason so it is not
                                // resent, while other types with the same message are only
                                // dequeued.
                                if (object.getString("message").equals(Constants.max_student_registered_against_cnic) || object.getString("message").equals(Constants.max_student_phone) || object.getString("message").equals(Constants.dob_cannot_future) || object.getString("message").equals(Constants.dofa_cannot_future) || object.getString("message").equals(Constants.dofa_is_not_correct) || object.getString("message").equals(Constants.student_already_exist) || object.getString("message").equals(Constants.dob_should_less_than_1year)) {
                                    if (isStudent(offlineActivity)) {
                                        ClassStudent student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + offlineActivity.getPk_id());
                                        if (student != null) {
                                            student.setStatusType(Constants.StatusType.REJECTED);
                                            student.setSchool_id(offlineActivity.getSchool_id());
                                            // The CNIC-limit and phone-limit messages are stored
                                            // as shorter app constants; any other message is
                                            // stored verbatim.
                                            if (object.getString("message").equals(Constants.max_student_registered_against_cnic))
                                                student.setS_verification_reason(Constants.cnic_used_too_many);
                                            else if (object.getString("message").equals(Constants.max_student_phone))
                                                student.setS_verification_reason(Constants.contact_used_too_many);
                                            else
                                                student.setS_verification_reason(object.getString("message"));
                                            student.insert(null);
                                        }
                                    }

                                } else if (isSchoolInfo(offlineActivity) && object.getBoolean("success")) {
                                    if (offlineActivity.getType().equals(Constants.school_info)) {
                                        processSchoolFacilityResponse(offlineActivity, object);
                                    } else if (offlineActivity.getType().equals(Constants.register_tablet)) {
                                        processTabletResponse(offlineActivity, object);
                                    }
                                } else if (offlineActivity.getType().equals(Constants.enrollment)) {
                                    ClassStudent student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + offlineActivity.getPk_id());
                                    // Passes false as isMainCall, which is what makes
                                    // processEnrollmentResponse do its work.
                                    processEnrollmentResponse(false, offlineActivity, object, student);
                                } else if (offlineActivity.getType().equals(Constants.delete_enrollment) || offlineActivity.getType().equals(Constants.drop_out) || offlineActivity.getType().equals(Constants.passout_student)) {
                                    // Delete, drop-out and pass-out all remove the local student
                                    // row once the server has accepted the change.
                                    processDeleteResponse(object, offlineActivity, "StudentsData");
                                } else if (offlineActivity.getType().equals(Constants.add_teacher)) {
                                    Teacher object_teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("pk_id = " + offlineActivity.getPk_id());
                                    processTeacherResponse(false, object, object_teacher);
                                } else if (offlineActivity.getType().equals(Constants.add_support_staff)) {
                                    SupportStaff staff = (SupportStaff) DbHelper.getInstance().getSupportStaff("pk_id = " + offlineActivity.getPk_id());
                                    processNonTeacherResponse(false, object, staff);
                                } else if (offlineActivity.getType().equals(Constants.add_sanctioned_post)) {
                                    // The server's ssp_id is saved on the local post, so later
                                    // edits or deletes of it can name the server row.
                                    int ssp_id = object.getJSONObject("data").getInt("ssp_id");
                                    SancPost post = DbHelper.getInstance().getSanctionedPost("pk_id = " + offlineActivity.getPk_id());
                                    post.setSsp_id(ssp_id + "");
                                    post.insert(null);
                                } else if (offlineActivity.getType().equals(Constants.delete_teacher)) {
                                    processDeleteResponse(object, offlineActivity, "Teachers");
                                } else if (offlineActivity.getType().equals(Constants.delete_support_staff)) {
                                    processDeleteResponse(object, offlineActivity, "SupportStaff");
                                } else if (offlineActivity.getType().equals(Constants.retain_student)) {
                                    ClassStudent student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + offlineActivity.getPk_id());
                                    if (student != null) {
                                        // A retained student gets today's date as the class
                                        // admission date.
                                        student.setS_class_admission_date(AppUtil.getTodaysFormat());
                                        student.insert(null);
                                    }
                                } else if (offlineActivity.getType().equals(Constants.school_facility)) {
                                    processSchoolFacilityResponse(offlineActivity,object);
                                } else if (offlineActivity.getType().equals(Constants.register_tablet)) {
                                    processTabletResponse(offlineActivity, object);
                                } else if (offlineActivity.getType().equals(Constants.transfer_in_request)) {
                                    TransferRequest transferRequest = (TransferRequest) DbHelper.getInstance().getTransferRequest("pk_id = " + offlineActivity.getPk_id());
                                    if (transferRequest != null) {
                                        JSONObject data = object.getJSONObject("data");
                                        // The transfer id is saved only when the reply's data
                                        // holds stl_id; otherwise the request stays as it was.
                                        if (data != null && data.has(Constants.stl_id)) {
                                            transferRequest.setStl_id(data.getString(Constants.stl_id));
                                            DbHelper.getInstance().insertOrUpdateTransferRequest(transferRequest);
                                        }
                                    }
                                } else if (offlineActivity.getType().equals(Constants.add_nsb_receipt)) {
                                    NsbReceipt receipt = DbHelper.getInstance().getNsbReceipt("" + offlineActivity.getPk_id());
                                    if (receipt != null) {
                                        // sna_id is stored as the server id, which the delete
                                        // branch above later reads back for delete_nsb_receipt.
                                        receipt.setServerId(object.getJSONObject("data").getString("sna_id"));
                                        DbHelper.getInstance().updateNsbReceipt(receipt);
                                    }
                                } else if (offlineActivity.getType().equals(Constants.add_nsb_expense)) {
                                    NsbExpense expense = DbHelper.getInstance().getNsbExpense("" + offlineActivity.getPk_id());
                                    if (expense != null) {
                                        expense.setServerId(object.getJSONObject("data").getString("sna_id"));
                                        DbHelper.getInstance().updateNsbExpense(expense);
                                    }
                                } else if(offlineActivity.getType().equals(Constants.add_tree_plantation)){
                                    TreeDetails treeDetails = DbHelper.getInstance().getTreeDetailsEntry(offlineActivity.getPk_id() + "");
                                    if(treeDetails!=null){
                                        // The server returns the new id as last_inserted_id, and
                                        // it is stored as the tree id that delete_tree_plantation
                                        // later sends.
                                        treeDetails.setTreeId(object.getJSONObject("data").getString("last_inserted_id"));
                                        DbHelper.getInstance().updatePlantationEntry(treeDetails);
                                    }
                                }
                            }

                            // The row is deleted before the next send. Without this,
                            // getOfflineActivityWhere would return the same activity again and the
                            // run would repeat it.
                            DbHelper.getInstance().deleteOfflineActivityWhere("_id = " + offlineActivity.get_id());
                            sendOfflineActivityToServer();
                        } else if (object.has("validation") && !object.getBoolean("validation")) {
                            if (offlineActivity != null && (offlineActivity.getType().equals(Constants.add_teacher) || offlineActivity.getType().equals(Constants.edit_teacher))) {
                                Teacher object_teacher = (Teacher) DbHelper.getInstance().getTeacherWhere("pk_id = " + offlineActivity.getPk_id());
                                if (object_teacher != null) {
                                    object_teacher.setSt_verification_status("Rejected");
                                    // Newlines in the server message are turned into spaces, so
                                    // the stored reason is a single line.
                                    object_teacher.setRejection_reason(object.getString("message").replace("\n", " "));
                                    object_teacher.insert(null);
                                }
                            } else if (offlineActivity != null && (offlineActivity.getType().equals(Constants.add_support_staff) || offlineActivity.getType().equals(Constants.edit_support_staff))) {
                                SupportStaff staff = (SupportStaff) DbHelper.getInstance().getSupportStaff("pk_id = " + offlineActivity.getPk_id());
                                if (staff != null) {
                                    staff.setSt_verification_status("Rejected");
                                    staff.setRejection_reason(object.getString("message").replace("\n", " "));
                                    staff.insert(null);
                                }
                            } else if (offlineActivity != null && offlineActivity.getType().equals(Constants.enrollment)) {
                                setStudentToRejectedStatus(offlineActivity.getPk_id(), object, offlineActivity.getSchool_id());
                            }

                            // Validation-rejected activities are dropped like accepted ones,
                            // because resending the same data would be refused again.
                            DbHelper.getInstance().deleteOfflineActivityWhere("_id = " + offlineActivity.get_id());
                            sendOfflineActivityToServer();
                        } else {
                            // Any other reply stops the run and is logged to the server. The
                            // activity stays in the table, so the next run tries it first.
                            handleOfflineActivityFailure(activityIdentificationString, params.toString(), "ValidationFlagFailure=" + response);
                        }
                    } catch (JSONException jsonException) {
                        handleOfflineActivityFailure(activityIdentificationString, params.toString(), "JSONExceptionFailure=" + jsonException + " ActualResponse=" + response);
                    } catch (Exception e) {
                        handleOfflineActivityFailure(activityIdentificationString, params.toString(), "ExceptionFailure=" + e + " ActualResponse=" + response);
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // Network and HTTP errors also stop the run and keep the activity.
                    // postRequestToServer has already broadcast token-expiry and server-error
                    // events for them.
                    handleOfflineActivityFailure(activityIdentificationString, params.toString(), "Volley error=" + error);
                }

            });

        } catch (JSONException e) {
            // These catch failures raised while building or queuing the request, so no reply text
            // exists to log.
            handleOfflineActivityFailure(activityIdentificationString, params.toString(), "JSONExceptionFailure=" + e + " OutsideResponse=");
        } catch (Exception e) {
            handleOfflineActivityFailure(activityIdentificationString, params.toString(), "ExceptionFailure=" + e + " OutsideResponse=");
        }

    }

    /**
     * Marks the local student rejected, using the same message-to-reason mapping as the
     * accepted-reply path. A reply without a message leaves an empty reason, and a missing student
     * is skipped.
     */
    private void setStudentToRejectedStatus(int pkId, JSONObject object, int schoolId) {
        ClassStudent student = (ClassStudent) DbHelper.getInstance().getStudentsWhere("pk_id = " + pkId);
        if (student == null)
            return;
        student.setStatusType(Constants.StatusType.REJECTED);
        student.setSchool_id(schoolId);
        String msg = "";
        try {
            if (object.has("message"))
                msg = object.getString("message");
        } catch (Exception e) {
        }

        if (msg.equals(Constants.max_student_registered_against_cnic))
            student.setS_verification_reason(Constants.cnic_used_too_many);
        else if (msg.equals(Constants.max_student_phone))
            student.setS_verification_reason(Constants.contact_used_too_many);
        else
            student.setS_verification_reason(msg);
        student.insert(null);
    }

    /**
     * Removes the local row with the activity's pk_id from the named table. Errors are printed and
     * swallowed, so the caller still dequeues the activity.
     */
    private void processDeleteResponse(JSONObject object, OfflineActivity offlineActivity, String table_name) {
        try {
            DbHelper.getInstance().deleteRecord(table_name, "pk_id = " + offlineActivity.getPk_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server's srt_id and EMIS code onto the local tablet, then broadcasts
     * "refresh_data" so receivers reload. Nothing happens unless the reply has data with srt_id.
     */
    private void processTabletResponse(OfflineActivity offlineActivity, JSONObject object) {
        try {
            Tablet tablet = DbHelper.getInstance().getTablet("pk_id = " + offlineActivity.getPk_id());
            if (tablet != null && object != null && object.has("data")) {
                JSONObject data = object.getJSONObject("data");
                if (data != null && data.has("srt_id")) {
                    int srt_id = data.getInt("srt_id");
                    String emisCode = data.getString("s_emis_code");
                    tablet.setSrt_id(srt_id + "");
                    tablet.setEmis_code(emisCode);
                    DbHelper.getInstance().insertOrUpdateTablet(tablet);
                    LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(new Intent("refresh_data"));

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the server si_id on the local facility. getFacilityUrl reads that si_id to send later
     * school_info activities to the update endpoint instead of save.
     */
    private void processSchoolFacilityResponse(OfflineActivity offlineActivity, JSONObject object) {
        try {
            Facility facility = DbHelper.getInstance().getFacility("pk_id = " + offlineActivity.getPk_id());
            if (facility != null && object != null && object.has("data")) {
                JSONObject data = object.getJSONObject("data");
                if (data != null && data.has("si_id")) {
                    int si_id = data.getInt("si_id");
                    facility.setSi_id(si_id + "");
                    DbHelper.getInstance().insertOrUpdateFacility(facility);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when isMainCall is true; the caller in this class passes false. The reply's
     * data object is copied onto the local teacher by AppUtil and then saved.
     */
    private void processTeacherResponse(boolean isMainCall, JSONObject object, Teacher object_teacher) {
        if (!isMainCall && object_teacher != null) {
            try {
                JSONObject data = object.getJSONObject("data");
                AppUtil.updateTeacherObj(object_teacher, data);
                object_teacher.insert(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Saves the server's snts_id as the staff member's person id. A reply without data or snts_id
     * is printed and skipped.
     */
    private void processNonTeacherResponse(boolean isMainCall, JSONObject object, SupportStaff staff) {
        if (!isMainCall && staff != null) {
            try {
                JSONObject data = object.getJSONObject("data");
                String snts_id = data.getString(Constants.snts_id);
                staff.setPerson_id(snts_id);
                staff.insert(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A positive s_id in the reply means the enrollment was created. For example, s_id 845 sets
     * the person id and student_id, and raises that class section's enrolled_students from "30" to
     * 31. A missing, zero or non-object data instead marks the student REJECTED with the server
     * message.
     */
    private void processEnrollmentResponse(boolean isMainCall, OfflineActivity offlineActivity, JSONObject object, ClassStudent student) {
        if (!isMainCall) {
            int s_id = 0;
            try {
                JSONObject data = null;
                if (object.has("data") && (object.get("data") instanceof JSONObject)) {
                    data = object.getJSONObject("data");
                    if (data.has("s_id"))
                        s_id = data.getInt("s_id");
                }
                if (student != null) {
                    if (s_id > 0) {
                        student.setPerson_id(s_id + "");
                        student.setSchool_id(offlineActivity.getSchool_id());
                        // The student_id column is written with a direct SQL update, not through
                        // student.insert, so the other stored fields of the row are left as they
                        // are.
                        DbHelper.getInstance().executeQuery("UPDATE StudentsData SET student_id = " + s_id + " WHERE pk_id = " + student.getPk_id());
                        ClassData classData = DbHelper.getInstance().getClassDataWhere("class_id = " + student.getClass_id() + " and class_section_id = " + student.getSection_id());
                        DbHelper.getInstance().executeQuery("UPDATE ClassData SET enrolled_students = " + (Integer.parseInt(classData.getEnrolled_students()) + 1) + " WHERE class_section_id = " + classData.getClass_section_id());
                    } else {
                        student.setStatusType(Constants.StatusType.REJECTED);
                        student.setSchool_id(offlineActivity.getSchool_id());
                        String msg = "";
                        if (object.has("message"))
                            msg = object.getString("message");

                        if (msg.equals(Constants.max_student_registered_against_cnic))
                            student.setS_verification_reason(Constants.cnic_used_too_many);
                        else if (msg.equals(Constants.max_student_phone))
                            student.setS_verification_reason(Constants.contact_used_too_many);
                        else
                            student.setS_verification_reason(object.getString("message"));
                        student.insert(null);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The run is finished before the log is sent, so the completion listener does not wait on the
     * log request.
     */
    private void handleOfflineActivityFailure(String activityIdentificationString, String params, String errorMsg) {
        onOfflineSyncFinish();
        String appVersion = "VersionName=";
        try {
            PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            // The uri field becomes "VersionName=", then the version name, then the Type and URL
            // text. If the package lookup fails, only "VersionName=" precedes it and the error
            // text is written to logcat.
            appVersion += pInfo.versionName;
        } catch (Exception e) {
            Log.d("sendSyncTimeReqToServer", errorMsg);
        }
        sendOfflineActivityFailureLogToServer(appVersion + activityIdentificationString, params, errorMsg);
    }

    /**
     * Always reports true with an empty message, so the listener gets the same result for an empty
     * queue, an offline device and a failed send.
     */
    private void onOfflineSyncFinish() {
        if (offlineSyncCompletionListener != null) {
            offlineSyncCompletionListener.onResult(true, "");
        }
    }

    /**
     * Same request setup as postRequestToServer, but with no broadcasts: every outcome, including
     * token expiry, comes back through listener.onError with the URL and a fixed message.
     */
    public void postRequestToServerSync(final HashMap<String, String> params, final String url, final ServerApiResponseListener listener) {

        StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // getString throws when the reply has no "message" key, so such replies are
                    // reported as "Error:Invalid Response", not passed on as data.
                    if (obj.getString("message").contentEquals("Access token is invalid")) {
                        listener.onError(url, "You have been logged out. Login again or contact administrator.");
                    } else {
                        listener.onResponse(url, s);
                    }
                } catch (JSONException e) {
                    listener.onError(url, "Error:Invalid Response");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error instanceof AuthFailureError) {
                    listener.onError(url, "You have been logged out. Login again or contact administrator.");
                } else {
                    // Every non-authentication error, including server errors and timeouts, is
                    // reported with the same connection-failure text.
                    listener.onError(url, "Error:Connection Failure");
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtil.getHeaders();
            }

            @Override
            protected Map<String, String> getParams() {

                try {

                    PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
                    String wing = AppPreferences.getString(Constants.WING, "");
                    params.put(Constants.imei, AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()));

                    // Here the version code is the key checked: a caller-supplied code is kept,
                    // while the version name is always replaced with the installed one by the put
                    // that follows this block.
                    if (!params.containsKey(Constants.app_version_code)) {
                        params.put(Constants.app_version_code, "" + pInfo.versionCode);
                        params.put(Constants.app_version_name, pInfo.versionName);
                    }
                    params.put(Constants.app_version_name, pInfo.versionName);

                    params.put(Constants.WING, wing);
                    params.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));

                    if ((pInfo.versionCode == 75) && url.endsWith("get_sanctioned_posts")) {
                        // version code 75 always downloads sanctioned posts from scratch
                        params.put(Constants.last_sync_datetime, "0");
                    } else if (!params.containsKey(Constants.last_sync_datetime)) {
                        String last_sync = AppPreferences.getString(Constants.last_sync_datetime, "0");
                        params.put(Constants.last_sync_datetime, last_sync);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }

        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setShouldCache(false);
        strReq.setTag(SEND_REQUEST_TO_SERVER);
        addToRequestQueue(strReq);
    }

    /**
     * Packs the failing request for the log endpoint. The location ids come from preferences and
     * are "0" when nothing is stored.
     */
    private HashMap<String, String> getOfflineApiLogParams(String uri, String params, String response) {
        HashMap<String, String> request = new HashMap<>();
        request.put("district", "" + AppPreferences.getInt("districts", 0));
        request.put("tehsil", "" + AppPreferences.getInt("tehsils", 0));
        request.put("markaz", "" + AppPreferences.getInt("markazes", 0));
        request.put("school", "" + AppPreferences.getInt("selected_schools", 0));
        request.put("uri", uri);
        request.put("params", params);
        request.put("response", response);
        return request;
    }

    /**
     * The log is sent through postRequestToServer, so it carries the same headers and common
     * params. A failed log request is ignored and does not affect the offline queue.
     */
    private void sendOfflineActivityFailureLogToServer(String uri, String params, String response) {
        try {
            HashMap<String, String> paramsLog = getOfflineApiLogParams(uri, params, response);
            NetworkManager.getInstance().postRequestToServer(paramsLog, "https://school-portal.example/api/handle_logs/insert_api_logs", new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    Log.d("OfflineActivityLogs", response);
                }

                @Override
                public void onError(VolleyError error) {

                }

            });
        } catch (JSONException e) {

        }
    }

    /**
     * Queues an enrollment activity for every offline student that is not rejected, then starts
     * sending. Sending does not start when no such student exists.
     */
    private void putOfflineActivitiesOfStudents() {
        ArrayList<Person> listOfStudents = DbHelper.getInstance().getAllOfflineNoRejectedStudents();
        if (listOfStudents != null && listOfStudents.size() > 0) {
            for (Person objPerson : listOfStudents) {
                ClassStudent student = (ClassStudent) objPerson;
                HashMap<String, String> params = AppUtil.getEnrollStudentReqParams(student);
                // The pk_id is stored with the activity, so the accepted-reply handlers can find
                // this student again when the server answers.
                AppUtil.saveToOffline(Constants.enrollment, params, student.getPk_id());
            }
            sendOfflineActivityToServer();
        }
    }
}
