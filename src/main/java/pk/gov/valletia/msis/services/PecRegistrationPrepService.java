package pk.gov.valletia.msis.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import pk.gov.valletia.msis.asynctasks.ProcessStudentResponse;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.listeners.ServerApiResponseListener;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;

/**
 * This Class is IntentService and treated on independent Thread.
 * It sends the pending offline activities, then downloads and processes
 * the students data of the school.
 */
public class PecRegistrationPrepService extends IntentService implements ITaskResultListener {

    public static final String PEC_PREPARE_BROADCAST = "com.sis.preparepec.broadcast";
    public static final String KEY_PREPARE_RESULT_FLAG = "KEY_PREPARE_RESULT_FLAG";
    public static final String KEY_PREPARE_RESULT_MSG = "KEY_PREPARE_RESULT_MSG";

    /**
     * Counts onResult callbacks. 1 means offline sending has finished, and 2 means the students
     * data has been processed.
     */
    private int prepStep = 0;

    public PecRegistrationPrepService() {super("PecRegistrationPrepService");}

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Reset for every intent so that the next onResult is read as step 1 again.
        prepStep = 0;

        NetworkManager.getInstance().initOfflineActivitiesSendingProcess(this);
    }

    /**
     * Called once the offline activities have been sent (step 1)
     * and once the students data has been processed (step 2).
     */
    @Override
    public void onResult(boolean didSuccessfullyExecuted, String message) {
        prepStep++;
        // The flag passed in is not read at step 1. Offline sending counts as complete only when
        // no offline activity row for the stored school id is left in the database.
        if(prepStep == 1)
        {
            //Check that all the Offline Executions are completed or not
            if(DbHelper.getInstance().getOfflineActivityWhere("school_id = " + AppPreferences.getInt("schools", 0)) != null)
            {
                sendCensusPrepareBroadcast(false, "Please contact administrator");
            }
            else {
                fetchStudentsDataFromServer();
            }
        }
        else if(prepStep == 2)
        {
            // Step 2 comes from ProcessStudentResponse. The broadcast reports the task's flag.
            sendCensusPrepareBroadcast(didSuccessfullyExecuted, didSuccessfullyExecuted ? "" : message);
        }
    }

    /**
     * A local broadcast through LocalBroadcastManager, so only this app receives it. Receivers
     * filter on PEC_PREPARE_BROADCAST and read the flag and message keys.
     */
    private void sendCensusPrepareBroadcast(boolean isSuccessfullyExecuted, String message)
    {
        Intent broadCastIntent = new Intent(PEC_PREPARE_BROADCAST);
        broadCastIntent.putExtra(KEY_PREPARE_RESULT_FLAG, isSuccessfullyExecuted);
        broadCastIntent.putExtra(KEY_PREPARE_RESULT_MSG, message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadCastIntent);
    }

    private void fetchStudentsDataFromServer()
    {
        String url = "https://school-portal.example/api/handle_students/listing";
        // On a network error onResult is never called, so prepStep stays at 1 and the failure
        // broadcast is the only outcome.
        NetworkManager.getInstance().postRequestToServerSync(getRequestParams(), url, new ServerApiResponseListener() {
            @Override
            public void onResponse(String apiURl, String apiResponse) {
                processResponse(apiResponse);
            }

            @Override
            public void onError(String apiURl, String responseMsg) {sendCensusPrepareBroadcast(false, "Check your internet connection");}
        });
    }

    private void processResponse(String apiResponse)
    {
        // This service is the task's listener, so the task's result comes back as step 2 of
        // onResult.
        ProcessStudentResponse task = new ProcessStudentResponse(apiResponse, this);
        task.execute();
    }

    /**
     * Ids missing from preferences are sent as "0". The EMIS code and r_level are sent as empty
     * strings when unset.
     */
    private HashMap<String, String> getRequestParams() {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("districts_id", AppPreferences.getInt("districts", 0)+"");
        requestParams.put("tehsils_id", AppPreferences.getInt("tehsils", 0)+"");
        requestParams.put("markazes_id", AppPreferences.getInt("markazes", 0)+"");
        requestParams.put("schools_id", AppPreferences.getInt("schools", 0)+"");
        requestParams.put(Constants.emis_code, AppPreferences.getString(Constants.school_emis_code, ""));
        requestParams.put("r_level", AppPreferences.getString("r_level", ""));
        return requestParams;
    }

}
