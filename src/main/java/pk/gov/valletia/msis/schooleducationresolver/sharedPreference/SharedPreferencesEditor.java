/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each setter writes with
 * commit, so the value is on disk before the setter returns.
 */
package pk.gov.valletia.msis.schooleducationresolver.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The resolver's own preferences: login state, chosen role and sync state.
 */
public class SharedPreferencesEditor {

    /**
     * Every instance opens this same file, so separate instances see the same values.
     */
    private static final String PREFERENCES_NAME = "resolver_preferences";
    private static final String FIRST_TIME_USER = "first_time_user";
    private static final String SYNC_REQUIRED = "sync_required";
    private static final String USER_ID = "user_id";
    private static final String USER_ROLE = "user_role";
    private static final String APP_LANGUAGE = "app_language";

    private SharedPreferences sharedPreferences;

    public SharedPreferencesEditor(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until a login stores the user's complaint roles.
     */
    public boolean getFirstTimeUser() {
        return sharedPreferences.getBoolean(FIRST_TIME_USER, true);
    }

    public void setFirstTimeUser(boolean firstTimeUser) {
        // commit blocks the calling thread until the write finishes, and its boolean result is
        // ignored here.
        sharedPreferences.edit().putBoolean(FIRST_TIME_USER, firstTimeUser).commit();
    }

    /**
     * True until a status sync succeeds.
     */
    public boolean getSyncRequired() {
        return sharedPreferences.getBoolean(SYNC_REQUIRED, true);
    }

    public void setSyncRequired(boolean syncRequired) {
        sharedPreferences.edit().putBoolean(SYNC_REQUIRED, syncRequired).commit();
    }

    public String getUserID() {
        // Empty string when no user id has been stored.
        return sharedPreferences.getString(USER_ID, "");
    }

    public void setUserID(String userID) {
        sharedPreferences.edit().putString(USER_ID, userID).commit();
    }

    public int getUserRole() {
        // -1 when no role has been stored.
        return sharedPreferences.getInt(USER_ROLE, -1);
    }

    public void setUserRole(int userRole) {
        sharedPreferences.edit().putInt(USER_ROLE, userRole).commit();
    }

    /**
     * Language id sent with the complaints request; 1 unless one was stored.
     */
    public int getAppLanguage() {
        // There is no setter here, so this value changes only if another writer stores the
        // app_language key in this file.
        return sharedPreferences.getInt(APP_LANGUAGE, 1);
    }
}
