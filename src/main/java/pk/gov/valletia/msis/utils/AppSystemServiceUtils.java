/*
 * Finds a device identifier and caches it in preferences under IMEI_PREF_KEY. getDeviceIMEINumber
 * reads the cache first. If the cache is empty, it calls several TelephonyManager method names by
 * reflection with slot 0 and stops at the first nonempty result, then falls back to getDeviceId()
 * when READ_PHONE_STATE is granted. A nonempty result is stored so later calls skip the lookups;
 * otherwise "-" is returned and nothing is stored.
 */
package pk.gov.valletia.msis.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class AppSystemServiceUtils {
    public static final String IMEI_PREF_KEY = "IMEI_PREF_KEY";

    public static String getDeviceIMEINumber(Context context) {
        String imeiPref = AppPreferences.getString(IMEI_PREF_KEY, "");
        String imeiDevice = imeiPref;

        Log.d("IMEIDebug", "Returning IMEI from Pref=" + imeiPref);

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (AppUtil.getValue(imeiPref).isEmpty()) {
            // A method name that is missing or throws yields "", so the loop goes on to the next
            // name.
            for (int i = 0; i < possibleMethodNames.length; i++) {
                imeiDevice = getDeviceIdWithExceptionHandling(context, possibleMethodNames[i], 0);
                if (!AppUtil.getValue(imeiDevice).isEmpty()) {
                    break;
                }
            }
            Log.d("IMEIDebug", "Returning IMEI from loop methods=" + imeiDevice);
        }
        // Try to get imei from method getDeviceId, if others are not working.
        if (AppUtil.getValue(imeiDevice).isEmpty() &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // A SecurityException leaves imeiDevice empty, so the "-" result below applies.
                try {
                    imeiDevice = tm.getDeviceId();
                } catch (SecurityException e) {
                }
                Log.d("IMEIDebug", "IMEI from DeviceId method" + imeiDevice);
        }
        // When a cached value exists, the lookups are skipped and that value is returned and
        // written back unchanged.
        String imeiResult =  AppUtil.getValue(imeiDevice).isEmpty() ?  "-" : imeiDevice;
        if (!AppUtil.getValue(imeiDevice).isEmpty()) {
            AppPreferences.putString(IMEI_PREF_KEY, imeiResult);
        }

        return imeiResult;
    }

    private static String getDeviceIdWithExceptionHandling(Context context, String methodName, int slot){
        String imeiDevice = "";
        try {
            imeiDevice = getDeviceIdBySlot(context, methodName, slot) ;
        } catch (Exception e) {
        }
        return imeiDevice;
    }


    private static final String[] possibleMethodNames = { "getDeviceIdGemini", "getDeviceId", "getDeviceIdDs", "getSimSerialNumberGemini" };

    /**
     * Looks up predictedMethodName with one int parameter on the TelephonyManager's runtime class
     * and invokes it with slotID; a null return gives "". Any reflection failure is printed and
     * rethrown as a bare Exception, which getDeviceIdWithExceptionHandling turns into "".
     */
    private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws Exception {

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String imeiDevice = "";
        try {
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

            Object[] obParameter = new Object[1];
            obParameter[0] = slotID;
            Object ob_phone = getSimID.invoke(telephony, obParameter);

            if (ob_phone != null) {
                imeiDevice = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception();
        }
        return imeiDevice;
    }
}
