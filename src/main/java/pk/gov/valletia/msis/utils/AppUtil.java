/*
 * Static helpers for an Android school-records app. They show alert dialogs, parse and format date
 * strings, copy server JSON into teacher, staff, class and student models, and build request
 * parameter maps. Offline requests are flattened with mapToString into the local database and read
 * back with stringToMap, and getDefaultParams supplies the location and session ids that the
 * enrollment parameters build on. Methods share state only through AppPreferences keys such as
 * "schools", "districts" and "u_session_id", so clearOldSchoolData and logout change what later
 * calls return. Device queries, Base64 image encoding and AES encryption keyed from the app's
 * signing certificate complete the set.
 */
package pk.gov.valletia.msis.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.security.Key;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.ClassSpinnerItem;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.OfflineActivity;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.models.TransferRequest;
import pk.gov.valletia.msis.services.RockstarSyncService;
import pk.gov.valletia.msis.views.LoginActivity;
import pk.gov.valletia.msis.widgets.ArrayAdapterSpinnerItem;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

/**
 * All members are static and the only field is a constant, so the class keeps no state of its own;
 * anything shared between calls lives in AppPreferences or the database helper.
 */
public class AppUtil {


    /**
     * Transformation name handed to both SecretKeySpec and Cipher.getInstance; encrypt and decrypt
     * must agree on it, so changing it makes previously stored ciphertext undecodable.
     */
    private static final String ALGORITHM = "AES";

    /**
     * Builds and shows a dialog with up to three buttons; each button appears only when its
     * listener is non-null, so passing a null listener drops that button and its text is ignored.
     * Supplying the neutral listener also switches on setShouldUseGRGColor. The dialog is not
     * returned, so it can be closed only through the SweetAlertDialog handed to a listener.
     */
    public static void showDialog(Context context, String content, String header,
                                  String positiveBtnText, SweetAlertDialog.OnSweetClickListener onPositiveBtnTap,
                                  String negativeBtnText, SweetAlertDialog.OnSweetClickListener onNegativeBtnTap,
                                  String neutralButtonText,
                                  SweetAlertDialog.OnSweetClickListener onNeutralBtnTap,
                                  int type) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, type);
        pDialog.setTitleText(header);
        pDialog.setContentText(content);
        if (onPositiveBtnTap != null) {
            pDialog.setConfirmText(positiveBtnText);
            pDialog.setConfirmClickListener(onPositiveBtnTap);
        }
        if (onNegativeBtnTap != null) {
            pDialog.setCancelText(negativeBtnText);
            pDialog.setCancelClickListener(onNegativeBtnTap);
        }
        if (onNeutralBtnTap != null) {
            pDialog.setNeutralText(neutralButtonText);
            pDialog.setNeutralClickListener(onNeutralBtnTap);
            pDialog.setShouldUseGRGColor(true);
        }
        // Back presses and outside touches do not close the dialog, so it closes only through a
        // button listener or code holding a reference to it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Two-button variant that returns the shown dialog, so the caller can keep it and later change
     * or dismiss it; for example, it can be passed to processErrorResponse, which switches it to
     * the error type in place.
     */
    public static SweetAlertDialog showDialog(Context context, String content, String header,
                                              String positiveBtnText, SweetAlertDialog.OnSweetClickListener onPositiveBtnTap,
                                              String negativeBtnText, SweetAlertDialog.OnSweetClickListener onNegativeBtnTap,
                                              int type) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, type);
        pDialog.setTitleText(header);
        pDialog.setContentText(content);
        if (onPositiveBtnTap != null) {
            pDialog.setConfirmText(positiveBtnText);
            pDialog.setConfirmClickListener(onPositiveBtnTap);
        }
        if (onNegativeBtnTap != null) {
            pDialog.setCancelText(negativeBtnText);
            pDialog.setCancelClickListener(onNegativeBtnTap);
        }
        pDialog.setCancelable(false);
        pDialog.show();
        return pDialog;
    }

    /**
     * Two-button variant with no return value; the dialog is shown and left to its listeners.
     */
    public static void showDialog(Context context, String content, String header,
                                  String positiveBtnText, SweetAlertDialog.OnSweetClickListener onPositiveBtnTap,
                                  String negativeBtnText, SweetAlertDialog.OnSweetClickListener onNegativeBtnTap,
                                  SweetAlertDialog.OnSweetClickListener onNeutralBtnTap,
                                  int type) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, type);
        pDialog.setTitleText(header);
        pDialog.setContentText(content);
        if (onPositiveBtnTap != null) {
            pDialog.setConfirmText(positiveBtnText);
            pDialog.setConfirmClickListener(onPositiveBtnTap);
        }
        if (onNegativeBtnTap != null) {
            pDialog.setCancelText(negativeBtnText);
            pDialog.setCancelClickListener(onNegativeBtnTap);
        }
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Reads the image file at the path, re-encodes it as JPEG at quality 70 and returns the bytes
     * as Base64 text. BitmapFactory.decodeFile returns null for a missing or unreadable file, and
     * the compress call then throws NullPointerException. Base64.DEFAULT wraps output lines, so
     * the string contains newlines; decodeBytesToBitmap reads the same format.
     */
    public static String convertToBase64Image(String student_pic_path) {
        Bitmap bm = BitmapFactory.decodeFile(student_pic_path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 70, baos); //bm is the bitmap object
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    /**
     * Stamps the current date and time in red onto the photo and writes the result back over the
     * same file. The bitmap is first forced to 768x1024 whatever its aspect ratio, so the text
     * position is fixed. The 30px text starts at x = 768 - 270 = 498 with its baseline at y = 1024
     * - 10 = 1014, in the bottom-right corner.
     */
    public static Bitmap getTimestampedBitmap(Activity context, String student_pic_path) {
        Bitmap bm = BitmapFactory.decodeFile(student_pic_path);
        bm = Bitmap.createScaledBitmap(bm, 768, 1024, true);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Date date = Calendar.getInstance().getTime();
        String formattedDate = dateFormat.format(date);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setTextSize(30);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(formattedDate, bm.getWidth() - 270, bm.getHeight() - 10, paint);
        // Write failures are only printed, so the returned bitmap may carry the stamp even when
        // the file on disk was not rewritten.
        FileOutputStream stream = null;
        try {
            File photo = new File(student_pic_path);
            if (photo.exists()) {
                photo.delete();
            }
            // The old file was deleted above, so the FileOutputStream on this path creates it
            // afresh.
            photo = new File(student_pic_path); //Create a new file, specify the path, and the filename which we want to save the file as.
            stream = new FileOutputStream(photo);
            bm.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;

    }

    /**
     * Starts the background sync service through the application context, so it can be called from
     * any component without an Activity. Calling it while the service already runs delivers
     * another start command to the same instance rather than creating a second one.
     */
    public static void syncAppData() {
        Intent myIntent = new Intent(MyApplication.getInstance(), RockstarSyncService.class);
        MyApplication.getInstance().startService(myIntent);
    }

    /**
     * Decides whether a record created at created_at (yyyy-MM-dd HH:mm:ss) is still editable. A
     * creation time earlier than a fixed cutoff is raised to the cutoff, then three days are added
     * and the result is compared with now, so all records created before the cutoff share one
     * deadline. An unparseable value returns false.
     */
    public static boolean enableExtraEditing(String created_at) {
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isEditable = false;
        try {
            Date createdAt = formatter0.parse(created_at);
            Date cutoff = formatter0.parse("2017-04-20 00:00:00");
            Date today = new Date();
            if (createdAt.compareTo(cutoff) <= 0) {
                createdAt = cutoff;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(createdAt.getTime());
            // The window is three calendar days whatever the variable name below says: a record
            // created at 10:00 stays editable until 10:00 three days later, inclusive.
            c.add(Calendar.DATE, 3);
            Date oneDayAheadDate = new Date(c.getTimeInMillis());
            if (today.compareTo(oneDayAheadDate) <= 0) {
                isEditable = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEditable;
    }

    /**
     * Expects joining_date as dd-MM-yyyy; midnight is appended so the fixed pattern matches.
     * Returns true when that date falls on or after the moment exactly 18 months before now, that
     * is, the person joined within the last 18 months. An unparseable string logs the exception
     * and returns false, which isRecordIncomplete treats as not recent.
     */
    public static boolean isJoiningDateWithin18Months(String joining_date) {
        SimpleDateFormat formatter0 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -18);
        boolean isRevoked = false;
        try {
            Date date = formatter0.parse(joining_date + " 00:00:00");
            if (date.compareTo(calendar.getTime()) >= 0) {
                isRevoked = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isRevoked;
    }

    /**
     * Reorders a dash-separated date whose first piece has four characters, turning year-month-day
     * into day-month-year; any other shape is returned unchanged. A four-character string with no
     * dash splits into one piece, so reading splits[2] throws ArrayIndexOutOfBoundsException. An
     * empty string has a first piece of length zero and comes back as is.
     */
    public static String convertToDMYFormat(String date) {
        String retVal = date;
        String[] splits = date.split("-");
        if (splits[0].length() == 4) {
            retVal = splits[2] + "-" + splits[1] + "-" + splits[0];
        }

        return retVal;
    }

    /**
     * True when created_at (yyyy-MM-dd HH:mm:ss) falls on the current calendar day in the device's
     * default time zone. Only year, month and day are compared, so the time of day is ignored.
     * Unparseable input returns false.
     */
    public static boolean isToday(String created_at) {
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean isEditable = false;
        try {
            Date createdAt = formatter0.parse(created_at);
            Date today = new Date();
            Calendar c0 = Calendar.getInstance();
            c0.setTimeInMillis(createdAt.getTime());
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(today.getTime());
            if (c0.get(Calendar.YEAR) == c1.get(Calendar.YEAR) &&
                    c0.get(Calendar.MONTH) == c1.get(Calendar.MONTH) &&
                    c0.get(Calendar.DAY_OF_MONTH) == c1.get(Calendar.DAY_OF_MONTH)) {
                isEditable = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEditable;
    }

    /**
     * Converts yyyy-MM-dd to a short display form with a two-digit year and a month abbreviation
     * in the default locale. On a parse failure the input string comes back unchanged, so callers
     * may receive either format.
     */
    public static String convertDateToDisplayFormat(String date) {
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date createdAt = formatter0.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy");
            date = formatter.format(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Uppercases only the first character and leaves the rest untouched. getValue maps null, blank
     * and the literal "null" to empty, so those inputs return "" instead of throwing.
     */
    public static String capitalizeFirstLetter(String s) {
        if (getValue(s).isEmpty()) return "";
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /**
     * Parses each date with its own pattern and returns true only when the selected date is
     * strictly later, so equal instants give false. If either string fails to parse, the result is
     * also false.
     */
    public static boolean isSelectedDataAfter(String selectedDate, String selectedDateFormat,
                                              String yesterDate, String yesterdateFormat) {
        SimpleDateFormat formatter0 = new SimpleDateFormat(yesterdateFormat);
        SimpleDateFormat formatter1 = new SimpleDateFormat(selectedDateFormat);
        try {
            Date s_date = formatter1.parse(selectedDate);
            Date y_date = formatter0.parse(yesterDate);
            return s_date.after(y_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts either dd-MMM-yyyy or yyyy-MM-dd. The inner catch retries with the second pattern
     * after any failure of the first. If the retry also fails, its ParseException reaches the
     * outer catch and the method returns false. Null or empty input returns false before any
     * parsing.
     */
    public static boolean isEqualToday(String created_at) {
        if (created_at == null || created_at.length() == 0) return false;
        SimpleDateFormat formatter00 = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat formatter01 = new SimpleDateFormat("yyyy-MM-dd");
        Date createdAt = new Date();
        boolean isEqual = false;
        try {
            try {
                createdAt = formatter00.parse(created_at);
            } catch (Exception e) {
                createdAt = formatter01.parse(created_at);
            }
            Date today = new Date();
            Calendar c0 = Calendar.getInstance();
            c0.setTimeInMillis(createdAt.getTime());
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(today.getTime());
            if (c0.get(Calendar.YEAR) == c1.get(Calendar.YEAR) &&
                    c0.get(Calendar.MONTH) == c1.get(Calendar.MONTH) &&
                    c0.get(Calendar.DAY_OF_MONTH) == c1.get(Calendar.DAY_OF_MONTH)) {
                isEqual = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEqual;
    }


    /**
     * Appends one extra Summary row holding column totals to a list of Summary rows; an empty list
     * gets nothing. Every element must be a Summary, or the unchecked cast lets the loop throw
     * ClassCastException. Enrollment, school-wise and class-wise screens sum enrolled, pending and
     * rejected counts; every other screen type sums present, absent and enrolled. Counts pass
     * through getIntValue, so null or non-numeric fields add 0 and "2.5" adds 2.
     */
    public static void addSummaryTotal(ArrayList<Object> list, Constants.ScreenType screenType) {
        if (list.size() > 0) {
            int absent_count = 0;
            int present_count = 0;
            int enrolled_count = 0;
            int pending_count = 0;
            int rejected_count = 0;
            for (Summary s : (ArrayList<Summary>) (ArrayList) list) {
                if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY ||
                        screenType == Constants.ScreenType.SCHOOL_WISE ||
                        screenType == Constants.ScreenType.CLASS_WISE) {
                    rejected_count += getIntValue(s.getRejected_count());
                    pending_count += getIntValue(s.getPending_count());
                    enrolled_count += getIntValue(s.getEnrolled_count());
                } else {
                    absent_count += getIntValue(s.getAbsent_count());
                    present_count += getIntValue(s.getPresent_count());
                    enrolled_count += getIntValue(s.getEnrolled_count());

                }
            }
            // The totals row goes into the same list being summed, so calling this twice on one
            // list counts the first totals row again in the second sum.
            Summary s = new Summary();
            if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY ||
                    screenType == Constants.ScreenType.SCHOOL_WISE ||
                    screenType == Constants.ScreenType.CLASS_WISE) {
                s.setEnrolled_count("" + enrolled_count);
                s.setPending_count("" + pending_count);
                s.setRejected_count("" + rejected_count);
            } else {
                s.setPresent_count("" + present_count);
                s.setAbsent_count("" + absent_count);
                // On attendance screens the summed enrolled count is stored as total_students, not
                // enrolled_count, so a view reading that row must use getTotal_students.
                s.setTotal_students("" + enrolled_count);
            }
            list.add(s);
        }
    }


    /**
     * Window size in pixels of the default display. API 13 and above use Display.getSize; older
     * levels use the deprecated width and height getters. getScreenSize below computes the same
     * value.
     */
    public static Point getScreenDimension(Activity activity) {
        Point size = new Point();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            activity.getWindowManager().getDefaultDisplay().getSize(size);
        } else {
            Display display = activity.getWindowManager().getDefaultDisplay();
            size.set(display.getWidth(), display.getHeight());
        }
        return size;
    }

    /**
     * Maps an item id to a spinner position, for a spinner that shows a placeholder first, as
     * setSpinnerAdapter builds it: a match at list index 2 returns 3. When nothing matches, index
     * stays -1 and the result is 0, which selects the placeholder. Null items and null ids are
     * skipped, and the first match wins.
     */
    public static int getIndex(ArrayList<SpinnerItem> items, String item_id) {
        int index = -1;
        int i = 0;
        for (; i < items.size(); i++) {
            SpinnerItem item = items.get(i);
            if (item != null && item.getItem_id() != null && item.getItem_id().equals(item_id)) {
                index = i;
                break;
            }
        }
        return ++index;// adding 1 to skip -- select -- value
    }

    /**
     * Plain array lookup with no placeholder offset. It returns the first matching index, and 0
     * when nothing matches, so a miss looks the same as a match in the first slot.
     */
    public static int getIndex(String[] items, String item_id) {
        int index = 0;
        int i = 0;
        for (; i < items.length; i++) {
            String item = items[i];
            if (item != null && item.equals(item_id)) {
                index = i;
                break;
            }
        }
        return index;
    }


    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * Manufacturer and product code joined by a single space; both are build constants of the
     * device.
     */
    public static String getProductName() {
        return Build.MANUFACTURER + " " + Build.PRODUCT;
    }

    /**
     * Reads only the first line of /proc/meminfo, the total memory in kB, and keeps the last run
     * of digits in it. The value is shown to two decimals in the largest unit whose quotient
     * exceeds 1. For example, 3000000 kB gives 2929.69 MB and 2.86 GB, so the result is "2.86 GB".
     * On an IOException the empty string is returned.
     */
    public static String getTotalRAM() {

        RandomAccessFile reader = null;
        String load = null;
        DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
        double totRam = 0;
        String lastValue = "";
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();

            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            // If the line holds no digits, value stays empty and Double.parseDouble throws
            // NumberFormatException, which the IOException handler does not catch.
            String value = "";
            while (m.find()) {
                value = m.group(1);
            }
            reader.close();

            totRam = Double.parseDouble(value);
            double mb = totRam / 1024.0;
            double gb = totRam / 1048576.0;
            double tb = totRam / 1073741824.0;

            if (tb > 1) {
                lastValue = twoDecimalForm.format(tb).concat(" TB");
            } else if (gb > 1) {
                lastValue = twoDecimalForm.format(gb).concat(" GB");
            } else if (mb > 1) {
                lastValue = twoDecimalForm.format(mb).concat(" MB");
            } else {
                lastValue = twoDecimalForm.format(totRam).concat(" KB");
            }


        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return lastValue;
    }

    /**
     * Total device memory in whole megabytes. From API 16 it divides MemoryInfo.totalMem by
     * 1048576. Older levels parse the digits from the first line of /proc/meminfo, which is in kB,
     * and divide by 1024, so 2097152 kB gives 2048. Any failure leaves 0.
     */
    public static long getDeviceRam(Context c) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long result = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            try {
                result = mi.totalMem / 1048576L;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
                String load = reader.readLine();
                String[] content = load.split("\n");
                String firstLine = content[0].replaceAll("\\D+", "");
                result = Integer.parseInt(firstLine) / 1024;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Compares the getDeviceRam result against 600 MB; a failed read reports 0 and so returns
     * false.
     */
    public static boolean isRamAbove1GB(Context c) {
        return getDeviceRam(c) >= 600;
    }

    /**
     * Checks whether a GPS provider exists at all, using getAllProviders, so a device with GPS
     * switched off still returns true.
     */
    public static boolean hasGps(Context c) {
        final LocationManager mgr = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) return false;

        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean hasCamera(Context c) {
        return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Estimates the diagonal in inches from pixel size and the density bucket. For example,
     * 1080x1920 at 480 dpi is 2.25 by 4 inches, giving sqrt(5.0625 + 16) ≈ 4.59. densityDpi is a
     * rounded bucket rather than the measured panel density, so the figure is approximate;
     * isTablet uses xdpi and ydpi instead.
     */
    public static double getScreenInches(Activity a) {
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeightPixels = dm.heightPixels;
        int screenWidthPixels = dm.widthPixels;
        int dpi = dm.densityDpi;
        double wi = (double) screenWidthPixels / (double) dpi;
        double hi = (double) screenHeightPixels / (double) dpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);
        String[] sizeStrings = {
                String.valueOf(screenWidthPixels) + " px",
                String.valueOf(screenHeightPixels) + " px",
                String.format("%.2f", screenInches) + " inches"
        };
        return screenInches;
    }

    /**
     * Physical display size in pixels, including areas covered by system bars where the API
     * allows. API 17 and above read getRealMetrics. API 14 to 16 call getRawWidth and getRawHeight
     * through reflection, falling back to the plain size if that throws. Older levels use the
     * plain size directly.
     */
    public static Point getRealScreenSize(Activity a) {
        Display display = a.getWindowManager().getDefaultDisplay();
        int active_width = 0;
        int active_height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            active_width = displayMetrics.widthPixels;
            active_height = displayMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                active_width = (Integer) mGetRawW.invoke(display);
                active_height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                active_width = display.getWidth();
                active_height = display.getHeight();
            }
        } else {
            active_width = display.getWidth();
            active_height = display.getHeight();
        }
        Point size = new Point();
        size.x = active_width;
        size.y = active_height;
        return size;
    }

    /**
     * Any SIM state other than SIM_STATE_ABSENT counts as inserted, so unknown, locked and
     * not-ready states all return true.
     */
    public static boolean isSimInserted(Context c) {
        TelephonyManager telephonyManager =
                (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * Treats a non-null device id as a sign that telephony hardware exists. This call,
     * getLine1Number and getDeviceId below need the phone-state permission and throw
     * SecurityException without it.
     */
    public static boolean isSimSlotAvailable(Context c) {
        TelephonyManager telephonyManager =
                (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId() != null;
    }

    /**
     * getLine1Number can return null or an empty string when the SIM does not store its number.
     */
    public static String getPhoneNumber(Context c) {
        TelephonyManager tMgr = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();
        return mPhoneNumber;
    }

    public static String getDeviceIMEINumber(Context cxt) {
        TelephonyManager mngr = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
        return mngr.getDeviceId();
    }

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Logs Java heap usage and always returns true. The Runtime figures are divided as longs
     * before being wrapped in Double, so they are truncated to whole megabytes: 15.9 MB prints as
     * "15.00".
     */
    public static boolean getRealMemorySnapshot() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("tag", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");

        return true;


    }

    /**
     * NEW_TASK lets this start from a non-Activity context such as a service. CLEAR_TASK takes
     * effect only together with NEW_TASK; it removes every activity in the task, so the login
     * screen becomes the task's only entry.
     */
    public static void showLoginScreen(Context c) {
        Intent i = new Intent(c, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // forcefully lead user to LoginActivity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK); // clear task so user can't revisit previous activity by pressing back
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    /**
     * Queues a request for later upload, then confirms with a success dialog. Tapping OK dismisses
     * it and, when finishMe is true, finishes the calling activity. The record is written before
     * the dialog appears, so it is stored even if the user never taps OK.
     */
    public static void saveToOffline(final FragmentActivity context, String request_type, HashMap<String, String> params,
                                     String msg, String title, int pk_id,
                                     final boolean finishMe) {
        saveToOffline(request_type, params, pk_id);
        showDialog(context, msg, title, context.getString(R.string.dialog_ok),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();

                        if (finishMe) {
                            context.finish();
                        }
                    }
                }, null, null, SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Stores a pending request as an OfflineActivity. Params are flattened with mapToString, which
     * stringToMap reverses, and the school id is taken from the "schools" preference at the moment
     * of saving. pk_id identifies the local record, and the request type is passed to DbHelper
     * alongside the object.
     */
    public static void saveToOffline(String request_type, HashMap<String, String> params, int pk_id) {
        OfflineActivity offlineActivity = new OfflineActivity();
        offlineActivity.setPk_id(pk_id);
        offlineActivity.setParams(AppUtil.mapToString(params));
        offlineActivity.setType(request_type);
        offlineActivity.setSchool_id(AppPreferences.getInt("schools", 0));
        DbHelper.getInstance().insertUpdateOfflineActivity(offlineActivity, request_type);
    }

    /**
     * Like saveToOffline but leaves pk_id unset and calls DbHelper.insertOnlyOfflineActivity
     * instead of insertUpdateOfflineActivity, then shows the same success dialog with the same
     * finishMe handling.
     */
    public static void insertOnlyOfflineActivity(final FragmentActivity context, String request_type, HashMap<String, String> params,
                                                 String msg, String title,
                                                 final boolean finishMe) {
        OfflineActivity offlineActivity = new OfflineActivity();
        offlineActivity.setParams(AppUtil.mapToString(params));
        offlineActivity.setType(request_type);
        offlineActivity.setSchool_id(AppPreferences.getInt("schools", 0));
        DbHelper.getInstance().insertOnlyOfflineActivity(offlineActivity, request_type);

        showDialog(context, msg, title, context.getString(R.string.dialog_ok),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        if (finishMe) {
                            context.finish();
                        }
                    }
                }, null, null, SweetAlertDialog.SUCCESS_TYPE);

    }

    /**
     * Turns a Volley error into a titled error dialog, checking in order. AuthFailureError and
     * ServerError are matched before the connection case. NoConnectionError, or a cause of
     * UnknownHostException, shows the slow-connection text when the device reports a network and
     * the no-internet text otherwise. isInvalidJsonResponse counts only when none of those types
     * match. error may be null only when isInvalidJsonResponse is true, because the final branch
     * reads error.networkResponse.
     */
    public static void processErrorResponse(VolleyError error,
                                            FragmentActivity context,
                                            SweetAlertDialog pDialog,
                                            SweetAlertDialog.OnSweetClickListener listener,
                                            boolean isInvalidJsonResponse) {

        String errorHeader;
        String errorMsg;
        if (error != null && error instanceof AuthFailureError) {
            errorHeader = "Error";
            errorMsg = "You have been logged out. Login again or contact administrator ";
        } else if (error != null && error instanceof ServerError) {
            errorHeader = "Error";
            errorMsg = context.getString(R.string.error_connection_failure);
        } else if ((error != null && error instanceof NoConnectionError) || // handling UnknownHostException when the host can't be resolved
                (error != null && error.getCause() != null && error.getCause() instanceof UnknownHostException)) {
            boolean connected = Connectivity.isConnected(context);
            errorMsg = context.getString(R.string.internet_connect_issue);
            if (connected) {
                errorMsg = context.getString(R.string.slow_internet_connect);
            }
            errorHeader = context.getString(R.string.error);
        } else if (isInvalidJsonResponse) {
            errorHeader = context.getString(R.string.error);
            errorMsg = context.getString(R.string.error_invalid_response);
        } else {
            if (error.networkResponse != null) {
                String statusCode = "" + error.networkResponse.statusCode;
            }
            errorHeader = "Error";
            errorMsg = context.getString(R.string.error_connection_failure);
        }
        // A dialog that is already open, such as one from showDialog, is switched to the error
        // type in place, so the user sees one dialog instead of two. show is called only when it
        // is not already on screen.
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        } else {
            pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
        pDialog.setTitleText(errorHeader);
        pDialog.setConfirmText(context.getString(R.string.dialog_ok));
        pDialog.setContentText(errorMsg);
        pDialog.setConfirmClickListener(listener);
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Null returns false. Otherwise the whole sequence must match Patterns.EMAIL_ADDRESS, so
     * leading or trailing spaces make it invalid.
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Copies a teacher record from server JSON into t. Every value is read before any setter runs,
     * so a missing required key throws JSONException before t is touched, and the object keeps its
     * old values. Optional keys default to "". Degree details come from a nested degree_info
     * object when present, otherwise from flat std_ keys. A "Rejected" verification status also
     * sets the rejection reason to Constants.cnic_is_invalid.
     */
    public static void updateTeacherObj(Teacher t, JSONObject jsonObj) {
        try {
            String person_id = jsonObj.getString(Constants.st_id);
            String person_name = jsonObj.getString(Constants.st_name);
            String person_cnic = jsonObj.getString(Constants.st_cnic);
            String person_gender = jsonObj.has(Constants.st_gender) ? jsonObj.getString(Constants.st_gender) : "";
            String is_head = jsonObj.getString("st_is_head");
            String subject_id = jsonObj.getString("st_subject_idFk");
            String grade = jsonObj.getString("st_grade_idFk");
            String designation = jsonObj.getString("st_designation_idFk");
            String designation_name = jsonObj.has("st_designation") ? jsonObj.getString("st_designation") : "";
            String type = jsonObj.getString("st_type_idFk");
            String joining_date = jsonObj.getString("st_date_of_joining_in_service");
            String posting_date = jsonObj.getString("st_date_of_posting_in_current_school");
            String personal_no = jsonObj.getString("st_personal_no");
            String address = jsonObj.getString("st_residential_address");
            String email_add = jsonObj.getString("st_email_address");
            String mobile_no = jsonObj.getString("st_contact_no");
            String m_status = jsonObj.getString("st_marital_status");
            String s_markaz_idFk = jsonObj.getString("st_markaz_idFk");
            String school_idFk = jsonObj.getString("st_school_idFk");
            String s_tehsil_idFk = jsonObj.getString("st_tehsil_idFk");
            String s_district_idFk = jsonObj.getString("st_district_idFk");
            String s_status = jsonObj.getString("st_status");
            String st_urdu_name = jsonObj.has("st_urdu_name") ? jsonObj.getString("st_urdu_name") : "";
            String st_dob = jsonObj.has("st_dob") ? jsonObj.getString("st_dob") : "";
            String st_dob_matric = jsonObj.has("st_dob_matric") ? jsonObj.getString("st_dob_matric") : "";
            String st_is_dob_same_cnic = jsonObj.has("st_dob_same_cnic") ? jsonObj.getString("st_dob_same_cnic") : "";
            String st_verification_status = jsonObj.has("st_verification_status") ? jsonObj.getString("st_verification_status") : "";
            String st_professional_qualification = jsonObj.has("st_professional_qualification") ? jsonObj.getString("st_professional_qualification") : "";
            String st_increase_professional_qualification = jsonObj.has("st_increase_professional_qualification") ? jsonObj.getString("st_increase_professional_qualification") : "";
            String st_certificates = jsonObj.has("st_certificates") ? jsonObj.getString("st_certificates") : "";
            String st_certificate_last_year = jsonObj.has("st_certificate_last_year") ? jsonObj.getString("st_certificate_last_year") : "";
            String st_head_charge = jsonObj.has("st_head_charge") ? jsonObj.getString("st_head_charge") : "";
            // The getValue wrapper turns a JSON null into "". org.json's getString returns such a
            // null as the text "null", so the unwrapped fields above keep "null" as text.
            String st_is_dual_nationality = getValue(jsonObj.has("st_is_dual_nationality") ? jsonObj.getString("st_is_dual_nationality") : "");
            String st_dual_nationality = getValue(jsonObj.has("st_dual_nationality") ? jsonObj.getString("st_dual_nationality") : "");
            String st_domicile = getValue(jsonObj.has("st_domicile_idFk") ? jsonObj.getString("st_domicile_idFk") : "");
            String st_date_of_joining_at_present_post = getValue(jsonObj.has("st_date_of_joining_at_present_post") ? jsonObj.getString("st_date_of_joining_at_present_post") : "");
            String st_username = getValue(jsonObj.has("st_username") ? jsonObj.getString("st_username") : "");
            String st_password = getValue(jsonObj.has("st_password") ? jsonObj.getString("st_password") : "");
            String st_post_idFk = getValue(jsonObj.has("st_post_idFk") ? jsonObj.getString("st_post_idFk") : "");
            String st_mark_status = getValue(jsonObj.has("st_mark_status") ? jsonObj.getString("st_mark_status") : "");

            String std_id = "";
            String std_subject = "";
            String std_subject_idFK = "";
            String std_year_of_completion = "";
            String std_level = "";

            if (jsonObj.has("degree_info")) {
                // Inside degree_info, std_id, std_subject, std_year_of_completion and std_level
                // are required; a missing one aborts the whole update.
                JSONObject teacher_edu_info = jsonObj.getJSONObject("degree_info");
                std_id = teacher_edu_info.getString("std_id");
                std_subject = teacher_edu_info.getString("std_subject");
                std_subject_idFK = teacher_edu_info.has("std_subject_idFk") ? teacher_edu_info.getString("std_subject_idFk") : "";
                std_year_of_completion = teacher_edu_info.getString("std_year_of_completion");
                std_level = teacher_edu_info.getString("std_level");
            } else {
                std_id = getValue(jsonObj.has("std_id") ? jsonObj.getString("std_id") : "");
                std_subject = getValue(jsonObj.has("std_subject") ? jsonObj.getString("std_subject") : "");
                std_subject_idFK = getValue(jsonObj.has("std_subject_idFk") ? jsonObj.getString("std_subject_idFk") : "");
                std_year_of_completion = getValue(jsonObj.has("std_year_of_completion") ? jsonObj.getString("std_year_of_completion") : "");
                std_level = getValue(jsonObj.has("std_level") ? jsonObj.getString("std_level") : "");
            }
            t.setUrdu_name(st_urdu_name);
            t.setPerson_id(person_id);
            t.setPerson_name(person_name);
            t.setPerson_gender(person_gender);
            t.setCnic(person_cnic);
            t.setGrade(grade);
            t.setType(type);
            t.setDesignation(designation);
            t.setDesignation_name(designation_name);
            t.setGrade(grade);
            // st_dob comes from getString or "", so it is never null here; the "null" text
            // produced by a JSON null is mapped to "".
            t.setDob((st_dob == null | st_dob.equals("null")) ? "" : st_dob);
            t.setSt_dob_matric((st_dob_matric == null | st_dob_matric.equals("null")) ? "" : st_dob_matric);
            t.setIs_dob_same(st_is_dob_same_cnic);
            t.setSubject_id(subject_id);
            t.setEducation_completion_year(std_year_of_completion);
            t.setEducation_subject(std_subject);
            t.setEducation_subject_id(std_subject_idFK);
            t.setDegree_id(std_id);
            t.setIs_head(is_head);
            t.setLevel(std_level);
            t.setJoining_date(joining_date);
            t.setPosting_date(posting_date);
            t.setPersonal_no(personal_no);
            t.setAddress(address);
            t.setMobile_no(mobile_no);
            t.setEmail((email_add == null || email_add.equals("null")) ? "" : email_add);
            t.setMarital_status(m_status);
            t.setS_markaz_idFk(s_markaz_idFk);
            t.setS_tehsil_idFk(s_tehsil_idFk);
            t.setS_district_idFk(s_district_idFk);
            t.setSchool_idFK(school_idFk);
            t.setS_status(s_status);
            t.setSt_verification_status(st_verification_status);
            t.setSt_professional_qualification(st_professional_qualification);
            t.setSt_increase_professional_qualification(st_increase_professional_qualification);
            t.setSt_certificates(st_certificates);
            t.setSt_certificate_last_year(st_certificate_last_year);
            t.setSt_head_charge(st_head_charge);
            t.setIs_dual_national(st_is_dual_nationality);
            t.setDual_national_country(st_dual_nationality);
            t.setSt_domicile(st_domicile);
            t.setSt_data_of_joining_at_present_post(st_date_of_joining_at_present_post);
            t.setLoginUserName(st_username);
            t.setLoginPassword(st_password);
            t.setPostedAgainstId(st_post_idFk);
            t.setProfileVerificationStatus(st_mark_status);

            // Checked after the setters, so it sees the value just copied. Any status other than
            // exactly "Rejected" leaves the previous rejection reason in place.
            if (t.getSt_verification_status().equals("Rejected")) {
                t.setRejection_reason(Constants.cnic_is_invalid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-everything-then-set pattern as updateTeacherObj, for support staff: a missing
     * required snts_ key leaves ss unchanged. Gender, designation name, post, Urdu name, birth
     * date and verification status are optional and default to "".
     */
    public static void updateSupportStaff(SupportStaff ss, JSONObject jsonObj) {
        try {
            String person_id = jsonObj.getString(Constants.snts_id);
            String person_name = jsonObj.getString(Constants.snts_name);
            String person_cnic = jsonObj.getString(Constants.snts_cnic);
            String personal_no = jsonObj.getString(Constants.snts_personal_no);
            String person_gender = jsonObj.has(Constants.snts_gender) ? jsonObj.getString(Constants.snts_gender) : "";
            String grade = jsonObj.getString("snts_grade");
            String designation = jsonObj.getString("snts_designation_idFk");
            String designation_name = jsonObj.has(Constants.snts_designation) ? jsonObj.getString(Constants.snts_designation) : "";
            String snts_post_idFk = jsonObj.has("snts_post_idFk") ? jsonObj.getString("snts_post_idFk") : "";
            String mobile_no = jsonObj.getString("snts_contact_no");
            String s_markaz_idFk = jsonObj.getString("snts_markaz_idFk");
            String school_idFk = jsonObj.getString("snts_school_idFk");
            String s_tehsil_idFk = jsonObj.getString("snts_tehsil_idFk");
            String s_district_idFk = jsonObj.getString("snts_district_idFk");
            String s_status = jsonObj.getString("snts_status");
            String snts_urdu_name = jsonObj.has("snts_urdu_name") ? jsonObj.getString("snts_urdu_name") : "";
            String snts_dob = jsonObj.has("snts_dob") ? jsonObj.getString("snts_dob") : "";
            String snts_verification_status = jsonObj.has("snts_verification_status") ? jsonObj.getString("snts_verification_status") : "";
            ss.setUrdu_name(snts_urdu_name);
            ss.setPerson_id(person_id);
            ss.setPerson_name(person_name);
            ss.setPerson_gender(person_gender);
            ss.setCnic(person_cnic);
            ss.setPersonal_no(personal_no);
            ss.setGrade(grade);
            ss.setDesignation(designation);
            ss.setPosted_against(snts_post_idFk);
            ss.setDob((snts_dob == null | snts_dob.equals("null")) ? "" : snts_dob);
            ss.setMobile_no(mobile_no);
            ss.setS_markaz_idFk(s_markaz_idFk);
            ss.setS_tehsil_idFk(s_tehsil_idFk);
            ss.setS_district_idFk(s_district_idFk);
            ss.setSchool_idFK(school_idFk);
            ss.setS_status(s_status);
            ss.setSt_verification_status(snts_verification_status);
            ss.setDesignation_name(designation_name);
            if (ss.getSt_verification_status().equals("Rejected")) {
                ss.setRejection_reason(Constants.cnic_is_invalid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All fourteen keys are required and read before any setter, so the class object is either
     * fully updated or, when a read throws, left untouched.
     */
    public static void updateClassObj(ClassData cd, JSONObject jsonObj) {
        try {
            String scs_class_idFk = jsonObj.getString("scs_class_idFk");
            String c_name = jsonObj.getString("c_name");
            String scs_id = jsonObj.getString("scs_id");
            String scs_name = jsonObj.getString("scs_name");
            String total_enrolled = jsonObj.getString("total_enrolled");
            String school_id = jsonObj.getString("scs_school_idFk");
            String district_id = jsonObj.getString("scs_district_idFk");
            String tehsil_id = jsonObj.getString("scs_tehsil_idFk");
            String markaz_id = jsonObj.getString("scs_markaz_idFk");
            String status = jsonObj.getString("scs_status");
            String created_at = jsonObj.getString("scs_created_at");
            String created_by = jsonObj.getString("scs_created_by");
            String updated_at = jsonObj.getString("scs_updated_at");
            String updated_by = jsonObj.getString("scs_updated_by");
            cd.setClass_id(scs_class_idFk);
            cd.setClass_name(c_name);
            cd.setClass_section_id(scs_id);
            cd.setClass_section_name(scs_name);
            cd.setEnrolled_students(total_enrolled);
            cd.setSchool_idFK(school_id);
            cd.setS_district_idFk(district_id);
            cd.setS_tehsil_idFk(tehsil_id);
            cd.setS_markaz_idFk(markaz_id);
            cd.setScs_status(status);
            cd.setS_created_at(created_at);
            cd.setS_created_by(created_by);
            cd.setS_updated_at(updated_at);
            cd.setS_updated_by(updated_by);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the teacher and staff loaders, setters here run between reads. A missing required key
     * such as s_dob therefore stops the update midway and leaves classStudent with a mix of new
     * and old values. Location ids missing from the JSON fall back to the saved preferences, and
     * the school id is read as an int.
     */
    public static void updateStudentObj(JSONObject jsonObj, ClassStudent classStudent) {
        try {
            classStudent.setPerson_id(jsonObj.getString("s_id"));
            if (jsonObj.has("student_name")) {
                classStudent.setPerson_name(jsonObj.isNull("student_name") ? "" : jsonObj.getString("student_name"));
            }
            classStudent.setDob(jsonObj.getString("s_dob"));
            classStudent.setFather_name(jsonObj.getString("s_father_name"));
            classStudent.setFather_cnic(jsonObj.getString("s_fg_cnic"));
            classStudent.setS_fg_relation(jsonObj.getString("s_fg_relation"));
            classStudent.setInitial_enroll_date(jsonObj.getString("s_school_enrollment_date"));
            classStudent.setInitial_enroll_class(jsonObj.getString("s_school_enrolled_class"));
            classStudent.setClass_name(jsonObj.has("c_name") ? jsonObj.getString("c_name") : "");
            classStudent.setClass_id(jsonObj.getString("s_class_idFk"));
            classStudent.setSection_id(jsonObj.getString("s_section_idFk"));
            classStudent.setClass_section(jsonObj.has("scs_name") ? jsonObj.getString("scs_name") : "");
            classStudent.setPerson_gender(jsonObj.getString("s_gender"));
            classStudent.setMobile_no(jsonObj.getString("s_fg_contact_no"));
            classStudent.setAddress(jsonObj.getString("s_address"));

            // Only these three status texts change the status type; any other value leaves
            // whatever status the object already had.
            if (jsonObj.getString("s_verification_status").equals("Rejected")) {
                classStudent.setStatusType(Constants.StatusType.REJECTED);
            } else if (jsonObj.getString("s_verification_status").equals("Pending")) {
                classStudent.setStatusType(Constants.StatusType.PENDING);
            } else if (jsonObj.getString("s_verification_status").equals("Enrolled")) {
                classStudent.setStatusType(Constants.StatusType.COMPLETED);
            }

            classStudent.setS_urdu_name(jsonObj.getString("s_urdu_name"));
            classStudent.setS_fg_urdu_name(jsonObj.getString("s_fg_urdu_name"));
            classStudent.setS_attendance(jsonObj.has("sce_attendance") ? jsonObj.getString("sce_attendance") : "");
            classStudent.setDistance(jsonObj.isNull("s_school_distance") ? "" : jsonObj.getString("s_school_distance"));
            // A record with no import-source key is treated as coming from "SIS".
            classStudent.setS_import_source(jsonObj.has(Constants.s_import_source) ? jsonObj.getString(Constants.s_import_source) : "SIS");
            classStudent.setS_verification_reason(jsonObj.getString("s_verification_reason"));
            classStudent.setS_dropped_out(jsonObj.has("s_dropped_out") ? jsonObj.getString("s_dropped_out") : "");
            classStudent.setS_class_admission_date(jsonObj.getString("s_class_admission_date"));
            classStudent.setS_status(jsonObj.getString("s_status"));
            classStudent.setSchool_id(jsonObj.has("s_school_idFk") ? jsonObj.getInt("s_school_idFk") : AppPreferences.getInt("schools", 0));
            classStudent.setS_district_idFk(jsonObj.has("s_district_idFk") ? jsonObj.getString("s_district_idFk") : AppPreferences.getInt("districts", 0) + "");
            classStudent.setS_tehsil_idFk(jsonObj.has("s_tehsil_idFk") ? jsonObj.getString("s_tehsil_idFk") : AppPreferences.getInt("tehsils", 0) + "");
            classStudent.setS_markaz_idFk(jsonObj.has("s_markaz_idFk") ? jsonObj.getString("s_markaz_idFk") : AppPreferences.getInt("markazes", 0) + "");
            classStudent.setEditable(jsonObj.has("s_is_editable") ? jsonObj.getInt("s_is_editable") : 0);
            classStudent.setDeletable(jsonObj.has("s_is_deletable") ? jsonObj.getInt("s_is_deletable") : 0);
            classStudent.setS_unique_id(jsonObj.has("s_unique_id") ? jsonObj.getString("s_unique_id") : "");
            classStudent.setS_created_at(jsonObj.has("s_created_at") ? jsonObj.getString("s_created_at") : "");
            classStudent.setS_created_by(jsonObj.has("s_created_by") ? jsonObj.getString("s_created_by") : "");
            classStudent.setS_updated_at(jsonObj.has("s_updated_at") ? jsonObj.getString("s_updated_at") : "");
            classStudent.setS_updated_by(jsonObj.has("s_updated_by") ? jsonObj.getString("s_updated_by") : "");
            classStudent.setPec_registration_status(jsonObj.has("s_pec_status") ? jsonObj.getString("s_pec_status") : "");
            classStudent.setPec_subject(jsonObj.has(Constants.s_pec_subject) ? jsonObj.getString(Constants.s_pec_subject) : "");
            // isNull is true both for a missing key and for a JSON null, and either short-circuits
            // to "No". The text "null" and an empty string also become "No"; any other value is
            // kept. s_is_special below follows the same rule.
            classStudent.setS_is_briklin(jsonObj.isNull("s_is_briklin") ||
                    jsonObj.getString("s_is_briklin") == null ||
                    jsonObj.getString("s_is_briklin").equals("null") ||
                    (jsonObj != null && jsonObj.getString("s_is_briklin").length() == 0) ? "No" : jsonObj.getString("s_is_briklin"));
            classStudent.setS_is_special(jsonObj.isNull("s_is_special") ||
                    jsonObj.getString("s_is_special") == null ||
                    jsonObj.getString("s_is_special").equals("null") ||
                    (jsonObj != null && jsonObj.getString("s_is_special").length() == 0) ? "No" : jsonObj.getString("s_is_special"));
            // When s_kpztp_no is present, the beneficiary name and guardian CNIC keys become
            // required. getString throws instead of returning null for a missing key, so a missing
            // companion key aborts the rest of the update.
            if (jsonObj.has("s_kpztp_no")) {
                classStudent.setKpztp_no(jsonObj.getString("s_kpztp_no") == null ? "" : jsonObj.getString("s_kpztp_no"));
                classStudent.setBeneficiary_name(jsonObj.getString("s_benificiary_name") == null ? "" : jsonObj.getString("s_benificiary_name"));
                classStudent.setBeneficiary_cnic(jsonObj.getString("s_guardian_cnic") == null ? "" : jsonObj.getString("s_guardian_cnic"));
            }
            if (jsonObj.has("s_major")) {
                classStudent.setSubject(jsonObj.getString("s_major") == null ? "" : jsonObj.getString("s_major"));
            }
            if (jsonObj.has("s_medium")) {
                classStudent.setMedium_of_education(jsonObj.getString("s_medium") == null ? "" : jsonObj.getString("s_medium"));
            }
            if (jsonObj.has("s_emergency_campaign")) {
                classStudent.setS_emergency_campaign(jsonObj.getString("s_emergency_campaign") == null ? "" : jsonObj.getString("s_emergency_campaign"));
            }
            if (jsonObj.has("s_emergency_campaign_year")) {
                classStudent.setS_emergency_campaign_year(jsonObj.getString("s_emergency_campaign_year") == null ? "" : jsonObj.getString("s_emergency_campaign_year"));
            }
            if (jsonObj.has("s_is_repeating")) {
                classStudent.setS_is_repeating(jsonObj.getString("s_is_repeating") == null ? "" : jsonObj.getString("s_is_repeating"));
            }
            classStudent.setS_promotion_date(jsonObj.has("s_promote_date") ? jsonObj.getString("s_promote_date") : "");
            // getBoolean accepts a JSON boolean or the strings "true" and "false"; absent keys
            // default to false.
            classStudent.setS_is_promoted(jsonObj.has("is_promote") ? jsonObj.getBoolean("is_promote") : false);
            classStudent.setS_is_demoted(jsonObj.has("is_demote") ? jsonObj.getBoolean("is_demote") : false);
            classStudent.setS_is_retained(jsonObj.has("is_retain") ? jsonObj.getBoolean("is_retain") : false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds two sample TransferRequest records through getDummyStudent. The casts succeed because
     * getDummyStudent always creates a TransferRequest behind its ClassStudent return type.
     */
    public static void insertTransferRequests() {
        ArrayList<ClassStudent> test = new ArrayList<ClassStudent>();
        TransferRequest tr1 = (TransferRequest) getDummyStudent("35789", "Maryum offline", "Ryfufhg", "Katchi", "1", "251590", "Apple");
        tr1.setRequest_status("Rejected");
        tr1.setRequest_type(Constants.transfer_in);
        test.add(tr1);

        TransferRequest tr2 = (TransferRequest) getDummyStudent("35788", "Std off one", "Fjidjfufh", "Katchi", "1", "251590", "Apple");
        tr2.setRequest_status("Pending");
        tr2.setRequest_type(Constants.transfer_in);
        test.add(tr2);
    }

    /**
     * Fills a TransferRequest with the given identity and class fields, an empty birth date, and
     * fixed location and school ids. The school id is stored both as text and as an int.
     */
    public static ClassStudent getDummyStudent(String id, String name, String father_name,
                                               String class_name, String class_id, String section_id,
                                               String class_section) {
        ClassStudent classStudent = new TransferRequest();
        classStudent.setPerson_id(id);
        classStudent.setPerson_name(name);
        classStudent.setDob("");
        classStudent.setFather_name(father_name);
        classStudent.setClass_name(class_name);
        classStudent.setClass_id(class_id);
        classStudent.setSection_id(section_id);
        classStudent.setClass_section(class_section);
        classStudent.setS_district_idFk("17");
        classStudent.setS_tehsil_idFk("138");
        classStudent.setS_markaz_idFk("2660");
        classStudent.setSchool_idFK("30337");
        classStudent.setSchool_id(30337);
        return classStudent;
    }

    /**
     * Copies the caller's list so it is not modified, then inserts a placeholder at position 0
     * with class id "-1" and the title as its name. Because of that placeholder, spinner positions
     * are one higher than list indexes, which is why getIndex adds 1.
     */
    public static void setSpinnerAdapter(Activity a, Spinner spinnerAddresses, String title,
                                         ArrayList<SpinnerItem> list) {
        ArrayList<SpinnerItem> addresses = new ArrayList<SpinnerItem>();
        addresses.addAll(list);
        ClassSpinnerItem selectOne = new ClassSpinnerItem();
        selectOne.setClass_id("-1");
        selectOne.setItem_name(title);
        addresses.add(0, selectOne);
        ArrayAdapterSpinnerItem schoolAddressesAdapter = new ArrayAdapterSpinnerItem(
                a, android.R.layout.simple_spinner_dropdown_item, addresses, false);
        schoolAddressesAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAddresses.setAdapter(schoolAddressesAdapter);
        schoolAddressesAdapter.notifyDataSetChanged();

    }


    /**
     * Copies the app's SIS.db from its private databases folder to the root of external storage,
     * overwriting any earlier copy. Nothing happens when external storage is not writable or the
     * database file does not exist. Every exception is swallowed, so the caller learns nothing
     * about whether the copy happened.
     */
    public static void exportData() {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (sd.canWrite()) {
                String currentDBPath = "/data/pk.gov.valletia.msis/databases/SIS.db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(sd, "SIS.db");
                if (currentDB.exists()) {
                    // The source channel is closed in the finally block even when opening the
                    // destination fails.
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        src.close();
                        if (dst != null) {
                            dst.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * monthOfYear is zero-based, as a date picker reports it, so 1 is added. Single-digit parts
     * get a leading zero: month 0 and day 5 produce "-01-05" after the year.
     */
    public static String getDateFormattedString(int year, int monthOfYear, int dayOfMonth) {
        monthOfYear += 1;
        String mon = (monthOfYear < 10) ? ("0" + monthOfYear) : (monthOfYear + "");
        String day = (dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth + "");
        return year + "-" + mon + "-" + day;
    }

    /**
     * Produces day-Mon-year with the default locale's month abbreviation. The day of month is set
     * to 1 before the month, because setting the month first on the 31st would roll into the next
     * month whenever the target month has 30 days. The year is written as given and plays no part
     * in the month lookup.
     */
    public static String getFormattedMonthString(int year, int monthOfYear, int dayOfMonth) {
        String day = (dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth + "");
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, monthOfYear);
        String monthName = monthDate.format(cal.getTime());
        return day + "-" + monthName + "-" + year;
    }

    /**
     * Today in dd-MMM-yyyy, the pattern isEqualToday tries first and the format logout stores as
     * the summary date.
     */
    public static String getTodaysMonthFormat() {
        SimpleDateFormat formatter0 = new SimpleDateFormat("dd-MMM-yyyy");
        Date today = new Date();
        return formatter0.format(today);
    }

    /**
     * Converts dd-MMM-yyyy to dd-MM-yyyy. Any parse failure returns null, unlike
     * convertDateToDisplayFormat, which returns its input.
     */
    public static String convertDateMonthFromWordToDigit(String dateStr) {
        String convertedDate = null;
        SimpleDateFormat formatwithWord = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat formatwithDigit = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = formatwithWord.parse(dateStr);
            convertedDate = formatwithDigit.format(date);
        } catch (Exception e) {
        }

        return convertedDate;
    }


    /**
     * Current time in the yyyy-MM-dd HH:mm:ss pattern that enableExtraEditing and isToday parse.
     */
    public static String getTodayCreatedDateFormat() {
        String retVal = null;
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        retVal = formatter0.format(today);
        return retVal;
    }

    /**
     * Prefers the English name and falls back to the Urdu name. If neither has usable text, or the
     * student is null, a single space is returned.
     */
    public static String getPersonName(ClassStudent classStudent) {
        String std_name = " ";
        if (classStudent != null) {
            if ((classStudent.getPerson_name() != null && classStudent.getPerson_name().length() > 0 &&
                    !classStudent.getPerson_name().equals("null"))) {
                std_name = classStudent.getPerson_name();

            } else if ((classStudent.getS_urdu_name() != null && classStudent.getS_urdu_name().length() > 0 &&
                    !classStudent.getS_urdu_name().equals("null"))) {
                std_name = classStudent.getS_urdu_name();
            }
        }
        return std_name;
    }

    /**
     * The teacher version prefers the Urdu name over the English one, the reverse of the student
     * version, and also returns a single space when neither is usable.
     */
    public static String getPersonName(Teacher teacher) {
        String name = " ";
        if (teacher != null) {
            if ((teacher.getUrdu_name() != null && teacher.getUrdu_name().length() > 0 &&
                    !teacher.getUrdu_name().equals("null"))) {
                name = teacher.getUrdu_name();
            } else if ((teacher.getPerson_name() != null && teacher.getPerson_name().length() > 0 &&
                    !teacher.getPerson_name().equals("null"))) {
                name = teacher.getPerson_name();

            }
        }
        return name;
    }

    /**
     * Treats null, whitespace-only text and the literal "null" (after trimming) as missing and
     * returns "". Any other string is returned untrimmed, so "  x " keeps its spaces.
     */
    public static String getValue(String s) {
        if (s == null || s.trim().length() <= 0 || s.trim().equals("null")) {
            return "";
        } else {
            return s;
        }
    }

    /**
     * Unlike the string overload, this returns trimmed text; a null field gives "".
     */
    public static String getValue(HelveticaEditText et) {
        String s = "";
        if (et != null) {
            s = et.getText().toString().trim();
        }
        if (s == null || s.trim().length() <= 0 || s.trim().equals("null")) {
            s = "";
        }
        return s;
    }

    /**
     * "1" checks the group's first child and "0" its second, so the group needs at least two
     * children in that order. Any other value, including empty, leaves the current selection
     * unchanged.
     */
    public static void setRadioValue(RadioGroup radioGroup, String value) {
        if (getValue(value).equals("1")) {
            radioGroup.check(radioGroup.getChildAt(0).getId());
        } else if (getValue(value).equals("0")) {
            radioGroup.check(radioGroup.getChildAt(1).getId());
        }

    }

    /**
     * Sets the field's error text to the localized "please enter" prompt followed by the given
     * label, then plays the shake animation on the same field.
     */
    public static void startAnimation(Activity a, HelveticaEditText et, String error) {
        et.setError(a.getString(R.string.please_enter) + " " + error);
        Animation shake = AnimationUtils.loadAnimation(a, R.anim.shake);
        et.startAnimation(shake);
    }

    /**
     * Requires at least four characters that parse to a nonzero integer, so "0000" and "99" are
     * rejected and "12345" passes. Non-digit text of four or more characters makes parseInt throw
     * NumberFormatException to the caller.
     */
    public static boolean isValidYear(HelveticaEditText et) {
        return !(et.getText().toString().trim().length() < 4 || Integer.parseInt(et.getText().toString().trim()) == 0);
    }

    public static Point getScreenSize(Activity a) {
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            a.getWindowManager().getDefaultDisplay().getSize(size);
        } else {
            Display display = a.getWindowManager().getDefaultDisplay();
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return size;
    }

    /**
     * Parses an integer and formats it with US digit grouping, so "1234567" becomes "1,234,567".
     * Anything that is not an int, including "12.5" and null, prints as "0".
     */
    public static String formatCurrency(String amount) {
        int local_amount = 0;
        try {
            local_amount = Integer.parseInt(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NumberFormat.getNumberInstance(Locale.US).format(local_amount);
    }

    /**
     * Same name choice as getPersonName(ClassStudent), but without the null check on the student
     * itself.
     */
    public static String getStudentName(ClassStudent classStudent) {
        String std_name = " ";
        if ((classStudent.getPerson_name() != null && classStudent.getPerson_name().length() > 0 &&
                !classStudent.getPerson_name().equals("null"))) {
            std_name = classStudent.getPerson_name();

        } else if ((classStudent.getS_urdu_name() != null && classStudent.getS_urdu_name().length() > 0 &&
                !classStudent.getS_urdu_name().equals("null"))) {
            std_name = classStudent.getS_urdu_name();
        }
        return std_name;
    }

    /**
     * Computes the physical diagonal in inches from xdpi and ydpi, whatever the variable names
     * suggest, and returns true for any diagonal of 7 inches or more. For example, 1200x1920 at
     * 213 dpi on both axes is about 5.63 by 9.01 inches, a diagonal of about 10.6, so it returns
     * true.
     */
    public static boolean isTablet(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float scaleFactor = dm.density;
        float widthDp = screenWidth / dm.xdpi;
        float heightDp = screenHeight / dm.ydpi;
        double screenDiagonal = Math.sqrt((widthDp * widthDp) + (heightDp * heightDp));
        if (screenDiagonal >= 10.0) {
            return true;
        } else return screenDiagonal >= 7.0;
    }

    /**
     * Returns false as soon as a value repeats and true when all values are distinct, so ("a",
     * "b", "a") gives false. A HashSet holds one null, so a second null counts as a repeat.
     */
    public static boolean isArrayEqual(String... elements) {
        Set set = new HashSet();
        for (String each : elements) {
            if (!set.add(each)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empty strings are skipped before the duplicate check, so several blanks do not count as a
     * repeat. A null element throws NullPointerException on isEmpty.
     */
    public static boolean isNonEmptyArrayEqual(String... elements) {
        Set set = new HashSet();
        for (String each : elements) {
            if (!each.isEmpty() && !set.add(each)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the trimmed field text; empty or non-integer text logs the exception and returns 0.
     */
    public static int getIntValue(HelveticaEditText et) {
        int len = 0;
        try {
            len = Integer.parseInt(et.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Tries an exact integer first, then falls back to parsing a double and truncating toward
     * zero: "12.7" gives 12 and "-3.9" gives -3. Null returns 0 without an exception, and text
     * that is not a number ends at 0 through getDouble.
     */
    public static int getIntValue(String str) {
        int len = 0;
        try {
            if (str != null) {
                len = Integer.valueOf(str.trim());
            }
        } catch (Exception e) {
            len = getDouble(str.trim()).intValue();
        }
        return len;
    }

    /**
     * Returns 0 when the string is null or not a number, logging the exception.
     */
    public static Double getDouble(String str) {
        double len = 0;
        try {
            len = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    /**
     * Marks a teacher record incomplete when any listed field is empty under getValue, or when the
     * posting date is empty. Because && binds tighter than ||, the personal number is required
     * only when the joining date is not within the last 18 months. An unparseable joining date
     * counts as not recent, so it also makes the personal number required.
     */
    public static boolean isRecordIncomplete(Teacher teacher) {
        if (getValue(teacher.getPerson_name()).length() == 0 ||
                getValue(teacher.getCnic()).length() == 0 ||
                getValue(teacher.getMarital_status()).length() == 0 ||
                getValue(teacher.getMobile_no()).length() == 0 ||
                getValue(teacher.getAddress()).length() == 0 ||
                getValue(teacher.getLevel()).length() == 0 ||
                getValue(teacher.getEducation_completion_year()).length() == 0 ||
                getValue(teacher.getEducation_subject()).length() == 0 ||
                getValue(teacher.getSt_increase_professional_qualification()).length() == 0 ||
                getValue(teacher.getSt_certificates()).length() == 0 ||
                getValue(teacher.getType()).length() == 0 ||
                getValue(teacher.getDesignation()).length() == 0 ||
                getValue(teacher.getGrade()).length() == 0 ||
                getValue(teacher.getIs_head()).length() == 0 ||
                getValue(teacher.getIs_dual_national()).length() == 0 ||
                !(AppUtil.isJoiningDateWithin18Months(AppUtil.convertToDMYFormat(getValue(teacher.getJoining_date())))) &&
                        (getValue(teacher.getPersonal_no()).length() == 0) ||
                getValue(teacher.getPosting_date()).length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * A student is incomplete when any of the seven listed fields is empty under getValue, which
     * also counts the text "null" as empty.
     */
    public static boolean isStudentDataIncomplete(ClassStudent student) {
        if (getValue(student.getPerson_name()).isEmpty() ||
                getValue(student.getFather_name()).isEmpty() ||
                getValue(student.getFather_cnic()).isEmpty() ||
                getValue(student.getDob()).isEmpty() ||
                getValue(student.getAddress()).isEmpty() ||
                getValue(student.getMedium_of_education()).isEmpty() ||
                getValue(student.getPerson_gender()).isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Builds an SQL WHERE clause for one administrative level: the chosen column equals scope_id
     * and the other three location columns equal 0. District scope with id 5 gives " WHERE
     * district_idFk = 5 AND markaz_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0". Global scope
     * requires all four columns to be 0 and ignores scope_id; an unrecognized scope returns "
     * WHERE " alone.
     */
    public static String getWhereClause(String scope, String scope_id) {
        String where_clause = " WHERE ";
        if (scope.equals(Constants.markaz)) {
            where_clause = (" WHERE " +
                    "markaz_idFk = " + scope_id + " " +
                    "AND district_idFk = 0 " +
                    "AND tehsil_idFk = 0 " +
                    "AND school_idFk = 0");
        } else if (scope.equals(Constants.district)) {
            where_clause = (" WHERE " +
                    "district_idFk = " + scope_id + " " +
                    "AND markaz_idFk = 0 " +
                    "AND tehsil_idFk = 0 " +
                    "AND school_idFk = 0");

        } else if (scope.equals(Constants.tehsil)) {
            where_clause = (" WHERE " +
                    "tehsil_idFk = " + scope_id + " " +
                    "AND district_idFk = 0 " +
                    "AND markaz_idFk = 0 " +
                    "AND school_idFk = 0");


        } else if (scope.equals(Constants.school)) {
            where_clause = (" WHERE " +
                    "school_idFk = " + scope_id + " " +
                    "AND district_idFk = 0 " +
                    "AND markaz_idFk = 0 " +
                    "AND tehsil_idFk = 0");

        } else if (scope.equals(Constants.global)) {
            where_clause += ("markaz_idFk = 0 AND district_idFk = 0 AND tehsil_idFk = 0 AND school_idFk = 0");
        }
        return where_clause;
    }

    /**
     * Reads the id saved for the selected markaz, district, tehsil or school. Global and unknown
     * scopes return "", which suits getWhereClause because it ignores the id for global.
     */
    public static String getIdForLevel(String scope) {
        String scope_id = "";
        if (scope.equals(Constants.markaz)) {
            scope_id = AppPreferences.getInt("selected_markazes", 0) + "";
        } else if (scope.equals(Constants.district)) {
            scope_id = AppPreferences.getInt("selected_districts", 0) + "";
        } else if (scope.equals(Constants.tehsil)) {
            scope_id = AppPreferences.getInt("selected_tehsils", 0) + "";
        } else if (scope.equals(Constants.school)) {
            scope_id = AppPreferences.getInt("selected_schools", 0) + "";
        }
        return scope_id;
    }

    /**
     * "" becomes "0.00" and "3.456" becomes "3.46". Text that is not a number throws
     * NumberFormatException, and null throws NullPointerException on length.
     */
    public static String convertTo2Decimal(String amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        double d = 0.00;
        if (amount.length() != 0) {
            d = Double.parseDouble(amount);
        }
        return df.format(d);
    }

    /**
     * Builds a new map on each call holding the API-key header, so callers can add their own
     * headers without affecting others.
     */
    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-API-KEY", "YOUR_API_KEY");
        return headers;
    }

    /**
     * Copies the current level and user id to the last-login keys before zeroing u_id, so these
     * writes must stay in this order. The summary date becomes today and both sync flags are set
     * to false; location and profile preferences are left as they are.
     */
    public static void logout() {
        AppPreferences.putString(Constants.last_login_level, AppPreferences.getString("r_level", ""));
        AppPreferences.putInt(Constants.last_login_uid, AppPreferences.getInt("u_id", 0));
        AppPreferences.putInt("u_id", 0);
        AppPreferences.putString(Constants.summary_date, getTodaysMonthFormat());
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        AppPreferences.putBoolean(Constants.SYNC_SUCCESS_FLAG, false);
    }

    /**
     * Resets the school, location and user preferences to 0, "" or false and sets the last sync
     * time to "0". Unlike logout, it does not record the last login level or user id and does not
     * touch u_id.
     */
    public static void clearOldSchoolData() {
        AppPreferences.putInt("schools", 0);
        AppPreferences.putInt("districts", 0);
        AppPreferences.putInt("tehsils", 0);
        AppPreferences.putInt("markazes", 0);
        AppPreferences.putString("r_level", "");
        AppPreferences.putString("u_name", "");
        AppPreferences.putString("u_username", "");
        AppPreferences.putString("u_email", "");
        AppPreferences.putString("u_cnic", "");
        AppPreferences.putString("u_contact_no", "");
        AppPreferences.putString("u_session_id", "");
        AppPreferences.putString("district_name", "");
        AppPreferences.putString("tehsil_name", "");
        AppPreferences.putString("markaz_name", "");
        AppPreferences.putString("schools_type", "");
        AppPreferences.putString("school_name", "");
        AppPreferences.putString(Constants.school_emis_code, "");
        AppPreferences.putBoolean("school_data_initialized", false);
        AppPreferences.putBoolean("app_initialized", false);
        AppPreferences.putString(Constants.last_sync_datetime, "0");
        AppPreferences.putBoolean(Constants.KEY_IS_SYNC_COMPLETED, false);
        AppPreferences.putBoolean(Constants.SYNC_SUCCESS_FLAG, false);
    }

    /**
     * Base request parameters: the four location ids from preferences plus the session id. Unset
     * preferences send "0" for ids and "" for the session. getEnrollStudentReqParams builds on
     * this map.
     */
    public static HashMap<String, String> getDefaultParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.s_school_idFk, "" + AppPreferences.getInt("schools", 0));
        params.put(Constants.s_district_idFk, "" + AppPreferences.getInt("districts", 0));
        params.put(Constants.s_tehsil_idFk, "" + AppPreferences.getInt("tehsils", 0));
        params.put(Constants.s_markaz_idFk, "" + AppPreferences.getInt("markazes", 0));
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        return params;
    }

    /**
     * studentIds and attendances are paired by position and sent as two JSON array strings, with
     * today's date in dd-MM-yyyy, so both lists must share one order and length.
     */
    public static HashMap<String, String> getAttendanceParams(ArrayList<String> studentIds, ArrayList<String> attendances) {
        JSONArray idsArray = new JSONArray(studentIds);
        JSONArray attendanceArray = new JSONArray(attendances);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        params.put(Constants.sce_date, formatter.format(new Date()));
        params.put(Constants.s_id, idsArray.toString());
        params.put(Constants.sce_attendance, attendanceArray.toString());
        return params;
    }

    /**
     * Serializes the map as URL-encoded key=value pairs joined by "&", the format stringToMap
     * reads back: {"a": "x y"} gives "a=x+y". Null keys or values become empty text, and pair
     * order follows the map's iteration order.
     */
    public static String mapToString(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : map.keySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            String value = map.get(key);
            try {
                stringBuilder.append(key != null ? URLEncoder.encode(key, "UTF-8") : "");
                stringBuilder.append("=");
                stringBuilder.append(value != null ? URLEncoder.encode(value, "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new RuntimeException("This method requires UTF-8 encoding support", e);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses mapToString. Splitting on "&" and "=" works for its output, because URL encoding
     * turns those characters inside keys and values into %26 and %3D. A pair without "=" maps to
     * "", and an empty input yields one entry whose key and value are both "".
     */
    public static HashMap<String, String> stringToMap(String input) {
        HashMap<String, String> map = new HashMap<>();
        String[] nameValuePairs = input.split("&");
        for (String nameValuePair : nameValuePairs) {
            String[] nameValue = nameValuePair.split("=");
            try {
                map.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("This method requires UTF-8 encoding support", e);
            }
        }
        return map;
    }

    /**
     * Decodes in two passes. The first reads only the image dimensions into options; the second
     * decodes pixels using the sample size derived from them, so the full-size bitmap is never
     * loaded.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // sample size is derived from the requested dimensions
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Picks a subsampling factor that keeps the decoded image at least as large as requested along
     * the tighter dimension. A 2000x1500 source with a 500x500 target gives height and width
     * ratios of 4 and 3, and the smaller, 3, is used. Ratios are rounded and need not be powers of
     * two, and images already within the target get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Reads this app's own package info; getVersionName below reads the same info for the name.
     */
    public static int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;
    }

    public static String getVersionName() {
        PackageInfo pInfo = null;
        try {
            pInfo = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    /**
     * Chooses banner text by the saved login level. School users see the EMIS code and school
     * name, markaz and tehsil users see their name with that area, and every other level,
     * including an empty one, falls back to the district name.
     */
    public static String getBannerText() {
        String level = AppPreferences.getString("r_level", "");
        if (level.equals(Constants.school)) {
            return (AppPreferences.getString(Constants.school_emis_code, "") + " - " + AppPreferences.getString("school_name", "")).trim();
        }
        if (level.equals(Constants.markaz)) {
            return AppPreferences.getString("u_name", "").trim() + " (" + AppPreferences.getString("markaz_name", "") + ")";
        }
        if (level.equals(Constants.tehsil)) {
            return AppPreferences.getString("u_name", "").trim() + " (" + AppPreferences.getString("tehsil_name", "") + ")";
        }
        return AppPreferences.getString("u_name", "").trim() + " (" + AppPreferences.getString("district_name", "") + ")";
    }

    /**
     * Today as yyyy-MM-dd, the pattern getFormattedDate and convertDateToDisplayFormat parse.
     */
    public static String getTodaysFormat() {
        SimpleDateFormat formatter0 = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        return formatter0.format(today);
    }

    /**
     * Returns null on failure, while getFormattedDate below returns the current date, so callers
     * must handle the two failure results differently.
     */
    public static Date getFormattedDateFromString(String dateStr, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        try {
            return formatter.parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date getFormattedDate(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static String getFormattedDateTime(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Same four location ids as getDefaultParams but under different key constants, and without
     * the session id.
     */
    public static HashMap<String, String> getDefaultParamsNew() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.districts_id, "" + AppPreferences.getInt("districts", 0));
        params.put(Constants.tehsils_id, "" + AppPreferences.getInt("tehsils", 0));
        params.put(Constants.markazes_id, "" + AppPreferences.getInt("markazes", 0));
        params.put(Constants.schools_id, "" + AppPreferences.getInt("schools", 0));
        return params;
    }

    /**
     * Builds a 128-bit AES key from the first 16 characters of the signing certificate string, so
     * the key changes with the signing certificate. A certificate string shorter than 16
     * characters, as when the lookup fails, makes substring throw StringIndexOutOfBoundsException.
     */
    private static Key generateKey() throws Exception {
        String x = getPackageSignature();
        Key key = new SecretKeySpec(x.substring(0, 16).getBytes(), ALGORITHM);
        return key;
    }

    /**
     * Encrypts the string's bytes in the platform default charset and returns Base64 text. Errors
     * propagate to the caller, unlike in decrypt.
     */
    public static String encrypt(String valueToEnc) throws Exception {
        Key key = generateKey();
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, key);
        byte[] encValue = c.doFinal(valueToEnc.getBytes());
        return Base64.encodeToString(encValue, Base64.DEFAULT);
    }

    /**
     * Inverse of encrypt with the same derived key: Base64-decodes, decrypts and rebuilds the
     * string. Any failure, including data encrypted under a different signing certificate, prints
     * the stack trace and returns "".
     */
    public static String decrypt(String encryptedValue) {
        try {
            Key key = generateKey();
            Cipher c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] decodedValue = Base64.decode(encryptedValue.getBytes(), Base64.DEFAULT);
            byte[] decValue = c.doFinal(decodedValue);
            return new String(decValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the first signing certificate as its character string; if the lookup throws, it logs
     * and returns "".
     */
    public static String getPackageSignature() {
        String retValue = "";
        try {
            PackageInfo info = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                retValue = signature.toCharsString();
                break;

            }
        } catch (Exception e) {
            Log.d("", "Exception thrown when detecting if app is signed by a release keystore.");
        }
        return retValue;
    }

    /**
     * The view must be attached to a window, since its window token tells the input method which
     * input to close.
     */
    public static void hideSoftKeyboard(View view, Activity context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Compresses at quality 60 and Base64-encodes. "png" in any case selects PNG, whose lossless
     * encoder ignores the quality value; every other type string selects JPEG.
     */
    public static String getBytesFromBitmap(Bitmap bitmap, String imgType) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (imgType.equalsIgnoreCase("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        byte[] byteArray = stream.toByteArray();
        String image_bytes = Base64.encodeToString(byteArray, Base64.DEFAULT);
        return image_bytes;
    }

    /**
     * Returns null if the content resolver cannot open or read the uri.
     */
    public static Bitmap getBitmapFromUri(Context cxt, Uri path) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(cxt.getContentResolver(), path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Decodes Base64 produced by the encoders above back into a bitmap. BitmapFactory returns null
     * when the bytes are not an image, and malformed Base64 throws IllegalArgumentException.
     */
    public static Bitmap decodeBytesToBitmap(String image_bytes) {
        byte[] decodedString = Base64.decode(image_bytes, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }


    /**
     * Returns the app folder on external storage, named after the app_name string, with a trailing
     * separator. mkdir creates only that last folder, and the path is returned even when the
     * folder could not be created.
     */
    public static String getAppPath(Context con) {
        String retValue = "";
        String path = Environment.getExternalStorageDirectory() + File.separator + con.getResources().getString(R.string.app_name) + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        retValue = file.getPath() + File.separator;
        return retValue;
    }

    /**
     * Opens the PDF in an external viewer through a FileProvider content uri; the authority string
     * must match the provider declared for the app. The read grant lets the viewer open a file it
     * could not otherwise reach, and NO_HISTORY drops the viewer from the back stack once the user
     * leaves it. ActivityNotFoundException is thrown when no installed app handles PDFs.
     */
    public static void openPdfFile(Context cxt, File file) throws ActivityNotFoundException, IOException {
        Intent target = new Intent(Intent.ACTION_VIEW);
        Uri photoURI = FileProvider.getUriForFile(cxt,
                cxt.getString(R.string.file_provider_authority),
                file);
        target.setDataAndType(photoURI, "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cxt.startActivity(target);
    }


    /* Used to determine if the external has READONLY permission or not*/
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /* Used to determine if thr external has RW permission or not*/
    public static boolean isExternalStorageAvailable() {
        // MEDIA_MOUNTED means readable and writable, while a read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY, so this check and the one above never both return true.
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * Extends getDefaultParams with the student's fields for an enrollment request. Fields with a
     * null guard are sent as ""; the rest are put as returned. The address is trimmed, so a null
     * address throws NullPointerException. s_id is added only for an existing id that is not
     * empty, "0" or "null", so a new student is sent without one.
     */
    public static HashMap<String, String> getEnrollStudentReqParams(ClassStudent classStudent) {
        HashMap<String, String> reqBody = AppUtil.getDefaultParams();
        reqBody.put("s_name", classStudent.getPerson_name());
        reqBody.put("s_father_name", classStudent.getFather_name());
        reqBody.put("s_fg_cnic", classStudent.getFather_cnic());
        reqBody.put("s_fg_contact_no", classStudent.getMobile_no());
        reqBody.put(Constants.s_fg_relation, classStudent.getS_fg_relation());
        reqBody.put(Constants.s_gender, classStudent.getPerson_gender());
        reqBody.put(Constants.s_dob, classStudent.getDob());
        reqBody.put(Constants.s_address, classStudent.getAddress().trim());
        reqBody.put(Constants.s_class_idFk, classStudent.getClass_id());
        reqBody.put(Constants.s_section_idFk, classStudent.getSection_id());
        reqBody.put(Constants.s_school_enrollment_date, classStudent.getInitial_enroll_date());
        reqBody.put(Constants.s_school_distance, classStudent.getDistance());
        reqBody.put(Constants.s_urdu_name, classStudent.getS_urdu_name());
        reqBody.put(Constants.s_school_enrolled_class, classStudent.getClass_name());
        reqBody.put(Constants.s_is_briklin, classStudent.getS_is_briklin());
        reqBody.put(Constants.s_is_special, classStudent.getS_is_special());
        reqBody.put(Constants.s_kpztp_no, classStudent.getKpztp_no() == null ? "" : classStudent.getKpztp_no());
        reqBody.put(Constants.s_benificiary_name, classStudent.getBeneficiary_name() == null ? "" : classStudent.getBeneficiary_name());
        reqBody.put(Constants.s_guardian_cnic, classStudent.getBeneficiary_cnic() == null ? "" : classStudent.getBeneficiary_cnic());
        reqBody.put(Constants.s_emergency_campaign, classStudent.getS_emergency_campaign() == null ? "" : classStudent.getS_emergency_campaign());
        reqBody.put(Constants.s_emergency_campaign_year, classStudent.getS_emergency_campaign_year() == null ? "" : classStudent.getS_emergency_campaign_year());
        reqBody.put(Constants.s_medium, classStudent.getMedium_of_education() == null ? "" : classStudent.getMedium_of_education());
        reqBody.put(Constants.s_major, classStudent.getSubject() == null ? "" : classStudent.getSubject());
        reqBody.put(Constants.s_benificiary_contact, classStudent.getS_benificiary_contact());
        reqBody.put(Constants.s_benificiary_relation, classStudent.getS_benificiary_relation());
        reqBody.put(Constants.s_explicit_duplicate, classStudent.getExplicit_duplicate() + "");
        if ((classStudent.getPerson_id() != null && classStudent.getPerson_id().length() > 0) &&
                (!classStudent.getPerson_id().equals("0") && !classStudent.getPerson_id().equals("null"))) {
            reqBody.put(Constants.s_id, classStudent.getPerson_id());
        }
        return reqBody;
    }

    /**
     * True when every character equals the first, so "1111" gives true and "1121" false. An empty
     * or one-character string also returns true, because the loop never runs.
     */
    public static boolean doesCNICContainsSameDigit(String val) {
        for (int i = 1; i < val.length(); i++) {
            if (val.charAt(i) != val.charAt(0)) {
                return false;
            }
        }
        return true;
    }
}
