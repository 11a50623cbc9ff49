package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions the resolver needs for its camera picture. Storage permissions are asked
 * only below Android 13, which grants them to no app.
 */
public class RequestPermissionsHelper {

    public static String[] persmissionsStringArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.CAMERA}
            : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 214 when all are granted, 213 when one was refused before (the user is sent to App
     * Settings), otherwise 212: the caller requests them.
     */
    public static int requestPermission(Activity activity) {
        int result = 214;
        for (String permission : persmissionsStringArray) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return 213;
                }
                result = 212;
            }
        }
        return result;
    }
}
