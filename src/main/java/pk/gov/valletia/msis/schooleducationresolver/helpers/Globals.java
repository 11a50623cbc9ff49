package pk.gov.valletia.msis.schooleducationresolver.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pk.gov.valletia.msis.schooleducationresolver.databseModels.ClassLogItem;
import pk.gov.valletia.msis.schooleducationresolver.databseModels.Complaints;
import pk.gov.valletia.msis.schooleducationresolver.sharedPreference.SharedPreferencesEditor;

/**
 * Shared state of the resolver screens. Each screen calls getInstance with itself, so mContext
 * and mActivity always point at the screen in front.
 */
public class Globals {

    private static Globals instance;

    public static List<ClassLogItem> listClassLogItems;

    public Context mContext;
    public Activity mActivity;
    public int mScreenWidth;
    public int mScreenHeight;

    public List<Complaints> allForms = new ArrayList<>();
    public String selectedStatuses = "";
    public SharedPreferencesEditor sharedPreferencesEditor;

    private Globals() {
    }

    public static Globals getInstance(Activity activity) {
        if (instance == null) {
            instance = new Globals();
        }
        instance.mContext = activity;
        instance.mActivity = activity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        instance.mScreenWidth = metrics.widthPixels;
        instance.mScreenHeight = metrics.heightPixels;
        instance.sharedPreferencesEditor = new SharedPreferencesEditor(activity);
        return instance;
    }

    public static Globals getUsage() {
        return instance;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Called before a listing is fetched from its first row: clears the stored complaints so the
     * fetched list replaces them instead of adding to them. allForms is left as it is.
     */
    public void setComplaintListing() {
        DatabaseHelper.resetComplaintsDatabase();
    }

    public static String getDate() {
        return new SimpleDateFormat(Constants.DATE_FORMAT, Locale.ENGLISH).format(new Date());
    }

    public static String getTime() {
        return new SimpleDateFormat(Constants.TIME_FORMAT, Locale.ENGLISH).format(new Date());
    }
}
