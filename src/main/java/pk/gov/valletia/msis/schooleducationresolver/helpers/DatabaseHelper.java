/*
 * Turns server JSON responses into Sugar ORM records and offers table resets and row checks. Each
 * load method parses one array into a list and saves the whole list in a single saveInTx call. It
 * then returns a new HandlerAction whose code is set to AC_HTTP_REQUEST_SUCCESS only after that
 * save. On JSONException it logs the error and returns the action without setting the code.
 * loadComplaints and loadLogFromJSON also reload in-memory lists on Globals from the full table.
 */
package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.util.Log;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassHistory;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassItemValue;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassLogItem;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassResolver;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.PersonInfo;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Status;
import pk.gov.valletia.msis.schooleducationresolver.handler.HandlerAction;

public class DatabaseHelper {

    /**
     * Reads two arrays into the Status table: entries of listFilterStatus are saved with the flag
     * true and those of listAssignableStatus with false. The two blocks run independently, so if
     * one array is missing or malformed the other is still saved, and success is reported when
     * either block completes.
     */
    public static HandlerAction loadStatusFromJSON(JSONObject jsonObject) {

        HandlerAction handlerAction = new HandlerAction();

        try {
            JSONArray array = jsonObject.getJSONArray("listFilterStatus");
            int id = 0;
            String status;
            List<Status> statues = new ArrayList<>();
            // Parsing finishes before saving, so a bad entry at any index means none of this
            // array's rows are written.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                id = object.getInt("id");
                status = object.getString("status");

                statues.add(new Status(id, status, true));
            }
            Status.saveInTx(statues);
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;
        } catch (JSONException exp) {
            Log.e("LOG", exp.toString());
        }

        try {
            JSONArray array = jsonObject.getJSONArray("listAssignableStatus");
            int id = 0;
            String status;
            List<Status> statues = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                id = object.getInt("id");
                status = object.getString("status");

                statues.add(new Status(id, status, false));
            }
            Status.saveInTx(statues);
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;
        } catch (JSONException exp) {
            Log.e("LOG", exp.toString());
        }

        return handlerAction;
    }


    /**
     * Saves every entry of listStakeholderComplaint, then sets Globals.allForms to all Complaints
     * rows in the table, including rows stored by earlier loads.
     */
    public static HandlerAction loadComplaints(JSONObject jsonObject) {
        HandlerAction handlerAction = new HandlerAction();

        try {
            JSONArray array = jsonObject.getJSONArray("listStakeholderComplaint");

            List<Complaints> lstClassComplaints = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                Complaints complaints = new Complaints();
                complaints.setFromJSON(object);
                lstClassComplaints.add(complaints);
            }

            Complaints.saveInTx(lstClassComplaints);
            if (Globals.getUsage().allForms == null)
            {
                Globals.getUsage().allForms= new ArrayList<>();
            }
            Globals.getUsage().allForms= Complaints.listAll(Complaints.class);
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;
        } catch (JSONException exp) {
            Log.e("LOG", exp.toString());
        }
        return handlerAction;
    }

    /**
     * Takes the array itself rather than an enclosing object; an empty array saves nothing yet
     * still reports success.
     */
    public static HandlerAction loadPersonInfoFromJSON(JSONArray jsonArray) {

        HandlerAction handlerAction = new HandlerAction();

        try {
            List<PersonInfo> lstPersonInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                PersonInfo personInfo = new PersonInfo();
                personInfo.setFromJSON(object);
                lstPersonInfos.add(personInfo);
            }
            PersonInfo.saveInTx(lstPersonInfos);
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;
        } catch (JSONException exp) {
            Log.e("LOG", exp.toString());
        }

        return handlerAction;
    }

    /**
     * Saves the statusChangeLogs entries, then reloads the static Globals.listClassLogItems from
     * the whole ClassLogItem table.
     */
    public static HandlerAction loadLogFromJSON(JSONObject jsonObject) {

        HandlerAction handlerAction = new HandlerAction();

        try {
            JSONArray array = jsonObject.getJSONArray("statusChangeLogs");


            List<ClassLogItem> lstClassLogItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                ClassLogItem log = new ClassLogItem();
                log.setFromJson(object);
                lstClassLogItems.add(log);
            }

            ClassLogItem.saveInTx(lstClassLogItems);
            Globals.listClassLogItems = ClassLogItem.listAll(ClassLogItem.class);
            handlerAction.handlerActionCode = Constants.AC_HTTP_REQUEST_SUCCESS;
        } catch (JSONException exp) {
            Log.e("LOG", exp.toString());
        }
        return handlerAction;
    }


    public static void resetStatusDatabase() {
        SugarRecord.deleteAll(Status.class);
    }

    public static void resetPersonInfoDatabase() {
        SugarRecord.deleteAll(PersonInfo.class);
    }

    /**
     * Returns true when the Status table holds at least one row and false when it is empty.
     */
    public static boolean tableStatusExits() {
        if (Status.count(Status.class) == 0)
            return false;
        return true;
    }

    /**
     * Returns true when the Complaints table holds at least one row and false when it is empty.
     */
    public static boolean complaintsTableExits() {
        if (Complaints.count(Complaints.class) == 0)
            return false;
        return true;
    }


    /**
     * Empties the Complaints table together with the ClassResolver, ClassHistory and
     * ClassItemValue tables, so a complaint reset leaves all four empty.
     */
    public static void resetComplaintsDatabase() {
        SugarRecord.deleteAll(Complaints.class);
        SugarRecord.deleteAll(ClassResolver.class);
        SugarRecord.deleteAll(ClassHistory.class);
        SugarRecord.deleteAll(ClassItemValue.class);
    }

    public static void resetLogDatabase()
    {
        ClassLogItem.deleteAll(ClassLogItem.class);
    }
}
