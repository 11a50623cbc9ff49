/*
 * Static wrappers over the application's default SharedPreferences for reading and writing string,
 * int and boolean values. The preferences are resolved through MyApplication.getInstance() on
 * every call.
 */
package pk.gov.valletia.msis.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pk.gov.valletia.msis.MyApplication;

public class AppPreferences {
	public static SharedPreferences getAppPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication
				.getInstance());
	}

	public static SharedPreferences.Editor getAppPrefEditor() {
		return getAppPrefs().edit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getAppPrefEditor();
		editor.putString(key, value);
		// commit() writes synchronously on the calling thread, and each put opens and commits its
		// own editor, so storing several keys means several writes.
		editor.commit();
	}

	public static String getString(String key, String defValue) {
		// Returns defValue when the key is absent; a key stored under another type makes getString
		// throw ClassCastException.
		return getAppPrefs().getString(key, defValue);
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getAppPrefEditor();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(String key, int defValue) {
		return getAppPrefs().getInt(key, defValue);
	}

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getAppPrefEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getAppPrefs().getBoolean(key, defValue);
    }
}
