/*
 * Holds app-wide static state: the current activity, screen size, locale, package name, row colors
 * and the JSON of the form under processing. initializeOnStartup fills most of it and must run
 * before getScreenTag or anything that reads the sizes. setContextOnResume only swaps the
 * activity. resetMainContainer clears the opened-activity list and the form JSON.
 */
package pk.gov.valletia.msis.helpers;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;

public class MainContainer {

	// Main Activity of Application
	public static Activity mActivity;

	/**
	 * Created empty by initializeOnStartup and set to null by resetMainContainer, so it is null
	 * before startup and after a reset.
	 */
	public static ArrayList<String> arrayListOpenedActivities;


	// JSON Object to track JSON of the form under processing
	public static JSONObject mJsonObjectFormData;

	// Screen width and height
	public static int mScreenWidth; //extracted at startup
	public static int mScreenHeight; //extracted at startup

	// Locale
	public static Locale mLocale;
	public static String mPackageName;
	/**
	 * Resolved color values, not resource ids, read once at startup from the odd and even row
	 * background colors.
	 */
	public static int color_odd, color_even;

	public static void setContextOnResume(Activity activity) {
		mActivity = activity;
	}

	public static void initializeOnStartup(Activity activity) {
		mActivity = activity;
		color_odd = MyApplication.getInstance().getResources().getColor(R.color.row_body_background_odd);
		color_even = MyApplication.getInstance().getResources().getColor(R.color.row_body_background_even);
		mPackageName = MyApplication.getInstance().getPackageName();

		// Making Determination of the screen width and height
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			mActivity.getWindowManager().getDefaultDisplay().getSize(size);
			mScreenWidth = size.x;
			mScreenHeight = size.y;
		} else {
			Display display = mActivity.getWindowManager().getDefaultDisplay();
			mScreenWidth = display.getWidth();
			mScreenHeight = display.getHeight();
		}

		// Initializing the locale
		mLocale = Locale.ENGLISH;

		arrayListOpenedActivities = new ArrayList<String>();

	}

	/**
	 * Example: "Daily - Report" becomes "daily_ report", because only the exact pair space-hyphen
	 * is replaced. mLocale must already be set by initializeOnStartup.
	 */
	public static String getScreenTag(String title) {
		return title.replaceAll(" -", "_").toLowerCase(mLocale);
	}

	public static void resetMainContainer() {
		arrayListOpenedActivities = null;
		mJsonObjectFormData = null;
	}

	/**
	 * Does only what resetMainContainer does, so mActivity, the sizes and the colors keep their
	 * values.
	 */
	public static void exitMainContainer() {
		resetMainContainer();
	}
}
