/*
 * Sets up process-wide state when the app starts: crash reporting, six colour values cached in
 * static fields, the Sugar ORM context and the default icon sets. It then runs a one-time database
 * upgrade and logout when the stored version code is below 6. Finally it registers one receiver
 * for clock, date and time-zone broadcasts and another for connectivity changes. `getInstance`
 * hands back the instance that `onCreate` stored, so other code can reach the application without
 * a Context.
 */
package pk.gov.valletia.msis;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.orm.SugarContext;

import info.hoang8f.android.segmented.utils.TypefaceProvider;

import io.fabric.sdk.android.Fabric;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.receivers.DateTimeChangeReceiver;
import pk.gov.valletia.msis.receivers.NetworkStateChangeReceiver;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned in `onCreate`; until then `getInstance` builds a new object, and that object has
     * not been through `onCreate`.
     */
    private static MyApplication context;
    public static int color_present;
    public static int color_absent;
    public static int color_normal_dark;
    public static int color_normal_light;
    public static int color_border_normal;
    public static int color_border_selected;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        context = this;
        // Colours are resolved once here so code without a Context can read them from these static
        // fields.
        color_present = getResources().getColor(R.color.green_tick_color);
        color_absent = getResources().getColor(R.color.absent);
        color_normal_dark = getResources().getColor(R.color.normal_dark);
        color_normal_light = getResources().getColor(R.color.normal_light);
        color_border_normal = getResources().getColor(R.color.border_normal_enrollment);
        color_border_selected = getResources().getColor(R.color.border_selected);

        SugarContext.init(this);
        TypefaceProvider.registerDefaultIconSets();
        // A missing key reads as 0, so a fresh install and any version below 6 both take this
        // branch. Storing 6 before logging out makes the upgrade run only once per install.
        if (AppPreferences.getInt(Constants.app_version_code, 0) < 6) {
            DbHelper.getInstance().forceUpgradeQuery();
            AppPreferences.putInt(Constants.app_version_code, 6);
            AppUtil.logout();
        }
        // The filter is static and filled in the static block, so it already holds all four
        // actions when `onCreate` runs.
        registerReceiver(new DateTimeChangeReceiver(), s_intentFilter);
        registerReceiver(new NetworkStateChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Resources getSystemResources() {
        return super.getResources();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the Sugar ORM context that was opened in `onCreate`.
        SugarContext.terminate();
    }

    public static MyApplication getInstance() {
        if (context == null) {
            context = new MyApplication();
        }
        return context;
    }

    /**
     * Static initialisers run in textual order, so this field exists before the block below adds
     * actions to it.
     */
    private static IntentFilter s_intentFilter = new IntentFilter();

    static {
        s_intentFilter.addAction(Intent.ACTION_TIME_TICK);
        s_intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        s_intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
        s_intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
    }
}
