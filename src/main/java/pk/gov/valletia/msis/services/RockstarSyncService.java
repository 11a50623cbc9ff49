/*
 * Synchronises the device with the server in two phases. First it hands itself to NetworkManager
 * to send the queued offline activities. When that reports back through onResult, it builds one
 * request per URL for the user's r_level and posts them all. Each reply reaches onResponse, which
 * picks a processing task by URL, and the task reports back through onResult; a failed request
 * reaches onError instead. Both paths advance a shared counter, and when it equals the number of
 * queued requests, the overall success flag is saved to AppPreferences and announced in a local
 * ACTION_SYNC_COMPLETED broadcast.
 */
package pk.gov.valletia.msis.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.asynctasks.ProcessAccountsTask;
import pk.gov.valletia.msis.asynctasks.ProcessClassDataTask;
import pk.gov.valletia.msis.asynctasks.ProcessConfigurationTask;
import pk.gov.valletia.msis.asynctasks.ProcessNonTeachingConfigurationTask;
import pk.gov.valletia.msis.asynctasks.ProcessSanctionedPostsTask;
import pk.gov.valletia.msis.asynctasks.ProcessSchoolFacilityTask;
import pk.gov.valletia.msis.asynctasks.ProcessSchoolInfoTask;
import pk.gov.valletia.msis.asynctasks.ProcessSchoolTeachersTask;
import pk.gov.valletia.msis.asynctasks.ProcessStudentResponse;
import pk.gov.valletia.msis.asynctasks.ProcessSummaryTask;
import pk.gov.valletia.msis.asynctasks.ProcessSupportStaffDataTask;
import pk.gov.valletia.msis.asynctasks.ProcessTeacherDataTask;
import pk.gov.valletia.msis.asynctasks.ProcessWatchlistTask;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.models.SyncRequestItem;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

/**
 * This Class is IntentService and treated on independent Thread.
 * It sends the pending offline activities, then downloads and processes the data for the user's level.
 * School Information / Class / Teachers / Summary / Watchlist
 */
public class RockstarSyncService extends IntentService implements ITaskResultListener,
        ServerApiResponseListener {


    /**
     * Phase markers for currentStep. onResult only tests for STEP_SENDING_OFFLINE_DATA, so any
     * other value sends callbacks to the per-request counting branch.
     */
    private static final int STEP_SENDING_OFFLINE_DATA = 0;
    private static final int STEP_FETCHING_SERVER_DATA = 1;

    private static final String TAG = "RockstarSyncService";

    /**
     * Decides how onResult reads a callback: 0 means the offline sending process has finished, and
     * 1 means one fetch request has finished.
     */
    private int currentStep = 0;
    /**
     * Number of fetch requests finished through either onError or a processing task's onResult. It
     * is compared with syncRequestsList.size() to detect the end of the sync.
     */
    private int executedAPICount = 0;

    /**
     * Array list to hold the Request Items such as RequestUrl/RequestParams.
     */
    private ArrayList<SyncRequestItem> syncRequestsList = new ArrayList<>();

    /**
     * Flag that will hold the value that either any of the Api is get executed with issue or all fetch APIs are executed successfully.
     */
    private boolean didAllFetchApisWorkedWell = true;

    /**
     * IntentService uses the given name for its worker thread.
     */
    public RockstarSyncService() {
        super("RockstarSyncService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        AppPreferences.getBoolean(Constants.SYNC_SUCCESS_FLAG, false);
        // Reset on each run so that the offline process's completion callback is taken as the end
        // of phase one and is not counted as a fetch result.
        currentStep = STEP_SENDING_OFFLINE_DATA;
        NetworkManager.getInstance().initOfflineActivitiesSendingProcess(this);
    }

    /**
     * Called when the last queued request has been counted. The success flag and the completed
     * marker are stored before the broadcast goes out, so they are already in AppPreferences when
     * receivers get it.
     */
    private void onSyncProcessCompleted() {
        AppPreferences.putBoolean(Constants.SYNC_SUCCESS_FLAG, didAllFetchApisWorkedWell);
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, true);
        Intent syncBroadcastIntent = new Intent(Constants.ACTION_SYNC_COMPLETED);
        syncBroadcastIntent.putExtra(Constants.SYNC_SUCCESS_FLAG, didAllFetchApisWorkedWell);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(syncBroadcastIntent);
    }

    //=============================Start paras fill methods of APIs==================================
    private void startFetchingServerData() {
        //Fetch data from server as currently,server may have updated data
        currentStep = 1;
        // The counter and the list are reset together because completion compares the two. A
        // leftover count or stale items from an earlier run would end the sync too early or never.
        executedAPICount = 0;
        syncRequestsList.clear();

        // The list must be fully built before any request is fired, because every callback
        // compares the counter with its size.
        composeRequestsList();
        fireVolleyRequestsToServer();
    }

    private void fireVolleyRequestsToServer() {
        // Every item has this service as its listener, so each request is expected to end in
        // onResponse or onError on this class.
        for (SyncRequestItem item : syncRequestsList) {
            NetworkManager.getInstance().postRequestToServerSync(item.requestParams, item.requestApiUrl, item.apiResponseListener);
        }
    }

    private void composeRequestsList() {
              // r_level picks the URL set: teacher gives 3 requests and school gives 10. Every
              // other value, including an empty or missing r_level, gives the 3 officer requests.
              if (AppPreferences.getString("r_level", "").equals(Constants.teacher)) {
            composeTeachersLoginApisList();
        } else if (AppPreferences.getString("r_level", "").equals(Constants.school)) {
            composeSchoolApisList();
        } else {
            composeOfficerApisList();
        }
    }

    /**
     * All three compose methods follow one pattern: take each URL, build its parameters from that
     * URL and set this service as the listener.
     */
    private void composeTeachersLoginApisList() {
        for (int i = 0; i < TEACHER_LOGIN_APIS_URL.length; i++) {
            SyncRequestItem item = new SyncRequestItem();
            item.requestApiUrl = TEACHER_LOGIN_APIS_URL[i];
            item.requestParams = getRequestParams(item.requestApiUrl);
            item.apiResponseListener = this;
            syncRequestsList.add(item);
        }
    }

    /**
     * Every URL in this list and the other two has a matching branch in onResponse. A new URL
     * needs one there too; otherwise its reply would start no task and the counter would never
     * reach the list size.
     */
    private static final String[] TEACHER_LOGIN_APIS_URL = {
            "https://school-portal.example/api/handle_school_teachers/get_teacher_configure_data",
            "https://school-portal.example/api/handle_school_teachers/get_teacher_data",
            "https://school-portal.example/api/handle_school/get_sanctioned_posts"
    };

    private void composeSchoolApisList() {
        for (int i = 0; i < SCHOOL_SYNC_APIS_URLS.length; i++) {
            SyncRequestItem item = new SyncRequestItem();
            item.requestApiUrl = SCHOOL_SYNC_APIS_URLS[i];
            item.requestParams = getRequestParams(item.requestApiUrl);
            item.apiResponseListener = this;
            syncRequestsList.add(item);
        }
    }

    /**
     * Ten requests for a school-level user, so the counter must reach 10 before the sync
     * completes.
     */
    private static final String[] SCHOOL_SYNC_APIS_URLS = {
            "https://school-portal.example/api/handle_school_teachers/get_teacher_configure_data",
            "https://school-portal.example/api/handle_school_non_teaching_staff/get_non_teaching_staff_configure_data",
            "https://school-portal.example/api/handle_school_sections/all_sections",
            "https://school-portal.example/api/handle_school/get_school_information",
            "https://school-portal.example/api/handle_school/get_school_facilities",
            "https://school-portal.example/api/handle_school/get_sanctioned_posts",
            "https://school-portal.example/api/handle_school/get_school_accounts",
            "https://school-portal.example/api/handle_school_non_teaching_staff/get_school_non_teaching_staff",
            "https://school-portal.example/api/handle_school_teachers/get_school_teachers",
            "https://school-portal.example/api/handle_students/listing"
    };

    private void composeOfficerApisList() {
        for (int i = 0; i < OFFICER_SYNC_APIS_URLS.length; i++) {
            SyncRequestItem item = new SyncRequestItem();
            item.requestApiUrl = OFFICER_SYNC_APIS_URLS[i];
            item.requestParams = getRequestParams(item.requestApiUrl);
            item.apiResponseListener = this;
            syncRequestsList.add(item);
        }
    }

    /**
     * Used for every r_level other than teacher or school, such as district, tehsil or markaz.
     */
    private static final String[] OFFICER_SYNC_APIS_URLS = {
            "https://school-portal.example/api/handle_users_summaries/get_summary",
            "https://school-portal.example/api/handle_users_summaries/get_watchlist",
            "https://school-portal.example/api/handle_school_teachers/get_teacher_configure_data"
    };

    //=============================End paras fill methods of APIs==================================

    @Override
    public void onResult(boolean didSuccessfullyExecuted, String message) {
        // The offline phase's success flag is ignored here. The fetch phase starts whether or not
        // the offline activities were sent, and that result does not change
        // didAllFetchApisWorkedWell.
        if (currentStep == STEP_SENDING_OFFLINE_DATA) {
            /**
             * This will get call when all Offline Executions are completed.
             */
            startFetchingServerData();
        } else {
            /**
             * This will get call when Each API has completed downloading the json and processing of that json.
             */
            executedAPICount++;
            Log.d(TAG, "onResultOFProcessTask=" + executedAPICount);
            // Once cleared, the flag stays false for the rest of the run, so a single failed task
            // marks the whole sync as unsuccessful.
            if (!didSuccessfullyExecuted) {
                //If any of the API get failed then Flag is set which we will use in completion of entire Syncing process.
                didAllFetchApisWorkedWell = false;
            }
            // For example, a school-level sync queues 10 requests. If 9 tasks report back and 1
            // request fails in onError, the tenth increment brings the count to 10 and completes
            // the sync with the flag false.
            if (executedAPICount == syncRequestsList.size()) {
                onSyncProcessCompleted();
            }
        }
    }

    /**
     * This Callback will get call when the API request fails.
     *
     * @param apiURl      for which the Error message has arrived.
     * @param errorString is the error message.
     */
    @Override
    public void onError(String apiURl, String errorString) {
        //Any failed API marks the entire sync as unsuccessful.
        didAllFetchApisWorkedWell = false;
        // A failed request never reaches a processing task, so it is counted here instead; this
        // keeps the total in step with the list size.
        executedAPICount++;
        Log.d(TAG, "onError=" + executedAPICount + " URL=" + apiURl);
        if (executedAPICount == syncRequestsList.size()) {
            onSyncProcessCompleted();
        }
    }

    /**
     * This Callback will get call when the API fetches json from server.
     *
     * @param apiURl      for which the json has arrived.
     * @param apiResponse is the Json
     */
    @Override
    public void onResponse(String apiURl, String apiResponse) {
        Log.d(TAG, "ApiResponse=" + apiURl);
        AsyncTask task = null;
        // URLs are matched exactly with contentEquals, so the URL passed back must equal the
        // request URL character for character. Each branch passes this service to its task as
        // listener, so the parsed result returns to onResult and is counted there.
        if (apiURl.contentEquals("https://school-portal.example/api/handle_school_teachers/get_teacher_configure_data")) {
            task = new ProcessConfigurationTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school_non_teaching_staff/get_non_teaching_staff_configure_data")) {
            task = new ProcessNonTeachingConfigurationTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school_sections/all_sections")) {
            task = new ProcessClassDataTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school/get_school_accounts")) {
            task = new ProcessAccountsTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school/get_school_information")) {
            task = new ProcessSchoolInfoTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school/get_school_facilities")) {
            task = new ProcessSchoolFacilityTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school/get_sanctioned_posts")) {
            task = new ProcessSanctionedPostsTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school_non_teaching_staff/get_school_non_teaching_staff")) {
            task = new ProcessSupportStaffDataTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school_teachers/get_school_teachers")) {
            task = new ProcessSchoolTeachersTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_school_teachers/get_teacher_data")) {
            task = new ProcessTeacherDataTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_students/listing")) {
            task = new ProcessStudentResponse(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_users_summaries/get_summary")) {
            task = new ProcessSummaryTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_users_summaries/get_watchlist")) {
            task = new ProcessWatchlistTask(apiResponse, this);
            executeProcessingTask(task);
        } else if (apiURl.contentEquals("https://school-portal.example/api/handle_logs/insert_api_sync")) {
            //calling onResult here as no parsing is requires
            onResult(true, "");
        }
    }

    /**
     * THREAD_POOL_EXECUTOR lets the processing tasks run in parallel. From Honeycomb on, a plain
     * execute() runs AsyncTasks one at a time on a serial executor.
     */
    private void executeProcessingTask(AsyncTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    //=============================Start paras fill methods of APIs==================================

    private HashMap<String, String> getRequestParams(String apiUrl) {
        // The sync-log URL gets its own parameter set instead of the hierarchy ids below.
        if (apiUrl.contentEquals("https://school-portal.example/api/handle_logs/insert_api_sync")) {
            return getSyncTimeApiParams();
        }

        HashMap<String, String> requestParams = new HashMap<>();
        // Each deeper r_level adds one more id: district sends districts_id, tehsil adds
        // tehsils_id, markaz adds markazes_id, school adds schools_id and teacher adds st_id. Any
        // other r_level sends no ids. A missing preference defaults to 0 and is sent as the string
        // "0".
        if (AppPreferences.getString("r_level", "").equals(Constants.district)) {
            requestParams.put("districts_id", AppPreferences.getInt("districts", 0) + "");
        } else if (AppPreferences.getString("r_level", "").equals(Constants.tehsil)) {
            requestParams.put("districts_id", AppPreferences.getInt("districts", 0) + "");
            requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
        } else if (AppPreferences.getString("r_level", "").equals(Constants.markaz)) {
            requestParams.put("districts_id", AppPreferences.getInt("districts", 0) + "");
            requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
            requestParams.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
        } else if (AppPreferences.getString("r_level", "").equals(Constants.school)) {
            requestParams.put("districts_id", AppPreferences.getInt("districts", 0) + "");
            requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
            requestParams.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
            requestParams.put("schools_id", AppPreferences.getInt("schools", 0) + "");
        } else if (AppPreferences.getString("r_level", "").equals(Constants.teacher)) {
            requestParams.put("districts_id", AppPreferences.getInt("districts", 0) + "");
            requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
            requestParams.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
            requestParams.put("schools_id", AppPreferences.getInt("schools", 0) + "");
            requestParams.put("st_id", AppPreferences.getInt("st_id", 0) + "");
        }
        // Added for every r_level, so an empty r_level is sent as an empty string.
        requestParams.put("r_level", AppPreferences.getString("r_level", ""));

        // Per-URL extras are added on top of the level ids. For example, the teacher configure
        // request also carries school_level, and the accounts request carries the school's EMIS
        // code under emis_code.
        if (apiUrl.contentEquals("https://school-portal.example/api/handle_school_teachers/get_teacher_configure_data")) {
            requestParams.put(Constants.school_level, AppPreferences.getString(Constants.school_level, ""));
        } else if (apiUrl.contentEquals("https://school-portal.example/api/handle_attendance/get_school_attendance")) {
            requestParams.put(Constants.sce_date, AppUtil.getTodaysFormat());
            requestParams.put(Constants.school_id, AppPreferences.getInt("schools", 0) + "");
            requestParams.put(Constants.s_tehsil_idFk, AppPreferences.getInt("tehsils", 0) + "");
        } else if (apiUrl.contentEquals("https://school-portal.example/api/handle_school/get_school_accounts")) {
            requestParams.put(Constants.emis_code, AppPreferences.getString(Constants.school_emis_code, ""));
        }
        return requestParams;
    }

    private HashMap<String, String> getSyncTimeApiParams() {
        HashMap<String, String> syncTimeApiRequestParams = new HashMap<>();

        // Stays empty if the package lookup fails. The exception is only logged, so app_version is
        // then sent as an empty string.
        String version = "";
        try {
            PackageInfo pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            // String concatenation turns a null versionName into the text "null", not an empty
            // string.
            version = "" + pInfo.versionName;
        } catch (Exception e) {
            Log.d("sendSyncTimeReqToServer", e + "");
        }

        // These keys are singular (district, tehsil, markaz, school), unlike the *_id keys in
        // getRequestParams. The school value is read from selected_schools, not from schools.
        syncTimeApiRequestParams.put("district", AppPreferences.getInt("districts", 0) + "");
        syncTimeApiRequestParams.put("tehsil", AppPreferences.getInt("tehsils", 0) + "");
        syncTimeApiRequestParams.put("markaz", AppPreferences.getInt("markazes", 0) + "");
        syncTimeApiRequestParams.put("school", AppPreferences.getInt("selected_schools", 0) + "");
        syncTimeApiRequestParams.put("app_version", version);

        return syncTimeApiRequestParams;
    }

    /**
     * Holds only the teacher id read from st_id, which defaults to 0.
     */
    private HashMap<String, String> getTransferApplicationParams() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sttr_teacher_idFk", AppPreferences.getInt("st_id", 0) + "");
        return requestParams;
    }
}
