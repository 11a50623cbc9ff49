/*
 * Holds the endpoint addresses, date and time patterns, status and result codes and user-facing
 * error texts for the resolver screens. getDefaultParams builds the parameters common to requests.
 */
package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.content.pm.PackageInfo;

import java.util.HashMap;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;

public class Constants
{
    /**
     * URL_COMPLAINTS carries a %s slot for the language id, which must be filled in before the
     * address is used.
     */
    public static String URL_COMPLAINTS= "https://msis.example/api/handle_hotline/get_complaints?languageId=%s";
    public static String SUBMIT_URL= "https://msis.example/api/handle_hotline/complaints_status";
    public static String SYNC_STATUS_LIST_URL= "https://msis.example/api/handle_hotline/get_statuses";

    public static String DATE_FORMAT= "dd/MM/yyyy";
    public static String TIME_FORMAT= "HH:mm:ss";

    /**
     * The status ids are fixed and not consecutive, so they must be matched exactly rather than
     * used as indexes or ranges.
     */
    public final static int STATUS_PENDING = 1;
    public final static int STATUS_RESOLVED = 12;
    public final static int STATUS_INAPPLICABLE = 13;
    public final static int STATUS_UNSATISFIED = 6;

    /**
     * These result codes go into HandlerAction.handlerActionCode; DatabaseHelper sets
     * AC_HTTP_REQUEST_SUCCESS once its parsing and saving complete.
     */
    public final static int AC_INTERNET_NOT_WORKING = 2;
    public final static int AC_HTTP_REQUEST_SUCCESS = 3;

    public final static int PIC_MENDATORY = 0;

    public final static String INTERNET_HEADING = "Connection Error";
    public final static String SERVER_HEADING = "Server Error";
    public final static String AUTHENTICATION_ERROR = "Authentication Error";


    public final static String INTERNET_DESC = "No internet connection.";
    public final static String SERVER_DESC = "Invalid response from Server. Please contact admin.";

    public final static String SAVED_UNSENT = "No internet connection. Activity saved in phone";

    /**
     * Builds a new map holding the app version name and code from the package manager, the device
     * IMEI, the stored session id (an empty string when none is saved) and an X-API-KEY entry. The
     * key names come from the Constants class in pk.gov.valletia.msis.helpers, not this one. If
     * any step throws, the exception is printed and the map is returned with only the entries
     * added before the failure, so callers cannot count on every key being present.
     */
    public static HashMap<String, String> getDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        try {
            PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
            params.put(pk.gov.valletia.msis.helpers.Constants.app_version_name, packageInfo.versionName);
            params.put(pk.gov.valletia.msis.helpers.Constants.imei, AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()));
            // versionCode is an int, so concatenation with an empty string turns it into text.
            params.put(pk.gov.valletia.msis.helpers.Constants.app_version_code, packageInfo.versionCode + "");
            String u_session_id = AppPreferences.getString(pk.gov.valletia.msis.helpers.Constants.u_session_id, "");
            params.put(pk.gov.valletia.msis.helpers.Constants.us_session_id, u_session_id);
            params.put("X-API-KEY", "YOUR_API_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
