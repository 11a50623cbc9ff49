/*
 * Builds and shows a modal dialog that lists app, device and location details as label/value rows
 * in a table. Some of the values can be tapped to start another app. showFacilityDialog inflates
 * the layout, sizes the views from the screen width, and calls addOtherDetail once per row.
 * addOtherDetail builds each row, styles link rows through highlightContent and tags the value
 * cell with its row code, which the shared infoItemClickListener reads on tap to pick a launcher.
 * addOtherDetail uses the table field set in showFacilityDialog, so it only works after that
 * method has run on the same instance.
 */
package pk.gov.valletia.msis.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppSystemServiceUtils;
import pk.gov.valletia.msis.utils.AppUtil;

public class DialogInformation {
    /**
     * Row codes from TAG_EMAIL up are drawn as links by highlightContent and dispatched by
     * infoItemClickListener. The plain rows use lower codes, which fall to the default branch and
     * do nothing.
     */
    private static final int TAG_EMAIL = 10;
    private static final int TAG_SED_HOTLINE = 11;
    private static final int TAG_SIS_USER_MANUAL = 13;
    private Activity context;
    private TableLayout tableLayoutOtherInformation;
    private EditText editTextLabelTableOtherInformation;

    /**
     * Shared by every value cell. The tag set in addOtherDetail is a boxed Integer, so the cast
     * holds for rows built there.
     */
    private View.OnClickListener infoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (((Integer) v.getTag()).intValue()) {
                case TAG_EMAIL:
                    launchSrEmailIntent();
                    break;
                case TAG_SED_HOTLINE:
                    launchSedHotlineCallIntent();
                    break;
                case TAG_SIS_USER_MANUAL:
                    openUserManualUrl();
                    break;
                default:
                    break;
            }
        }
    };

    public DialogInformation() {
    }

    public DialogInformation(Activity context) {
        this.context = context;
    }

    @SuppressLint("InflateParams")
    public void showFacilityDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = MainContainer.mActivity.getLayoutInflater();
            View infoDialogView = inflater
                    .inflate(R.layout.dialog_school_information, null);
            editTextLabelTableOtherInformation = (EditText) infoDialogView.findViewById(R.id.label_table_other_info);
            tableLayoutOtherInformation = (TableLayout) infoDialogView.findViewById(R.id.tablelayout_other_info);

            // The padding is 0.2% of the screen width on each side. For example, a 1080 px screen
            // gives 2 px (2.16 truncated).
            infoDialogView.setPadding((int) (MainContainer.mScreenWidth * 0.002), (int) (MainContainer.mScreenWidth * 0.002), (int) (MainContainer.mScreenWidth * 0.002), (int) (MainContainer.mScreenWidth * 0.002));


            // On a 1080 px screen the header and table are 972 px wide, the label column is 378 px
            // (35%) and the value column is 594 px (55%). The two columns together fill the 90%
            // width. One params object is shared by both views.
            int width = (int) (MainContainer.mScreenWidth * 0.90);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            editTextLabelTableOtherInformation.setLayoutParams(params);
            tableLayoutOtherInformation.setLayoutParams(params);
            editTextLabelTableOtherInformation.setPadding((int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02), (int) (MainContainer.mScreenWidth * 0.02));

            TableRow.LayoutParams txtParams = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.35), TableRow.LayoutParams.MATCH_PARENT);

            TableRow.LayoutParams editParams = new TableRow.LayoutParams((int) (MainContainer.mScreenWidth * 0.55), TableRow.LayoutParams.WRAP_CONTENT);

            txtParams.setMargins(0, 0, (int) (MainContainer.mScreenWidth * 0.002), 0);
            editParams.setMargins(0, 0, 0, 0);

            // Rows appear in call order. The first argument is the row's tag, not its position, so
            // gaps left by skipped rows don't matter. getPackageInfo can throw; that lands in the
            // catch below, and the dialog is then never shown.
            addOtherDetail(0, "Version Number", MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionName, txtParams, editParams);
            addOtherDetail(1, "IMEI Number", AppSystemServiceUtils.getDeviceIMEINumber(MyApplication.getInstance()), txtParams, editParams);

            // Only the school level gets the EMIS code, the school name and the count of
            // activities not yet synced.
            if (AppPreferences.getString("r_level", "").equals(Constants.school)) {
                addOtherDetail(2, "EMIS Code", AppPreferences.getString(Constants.school_emis_code, ""), txtParams, editParams);
                addOtherDetail(3, "School", AppPreferences.getString("school_name", ""), txtParams, editParams);
            }
            addOtherDetail(4, "Markaz", AppPreferences.getString("markaz_name", ""), txtParams, editParams);
            addOtherDetail(5, "Tehsil", AppPreferences.getString("tehsil_name", ""), txtParams, editParams);
            addOtherDetail(6, "District", AppPreferences.getString("district_name", ""), txtParams, editParams);
            addOtherDetail(7, "Sync Time", AppPreferences.getString(Constants.last_sync_datetime, ""), txtParams, editParams);
            addOtherDetail(8, "Current Time", AppUtil.getFormattedDateTime(Calendar.getInstance().getTime()), txtParams, editParams);
            if (AppPreferences.getString("r_level", "").equals(Constants.school)) {
                addOtherDetail(9, "Un-sync Activities", "" + DbHelper.getInstance().getOfflineActivities().size(), txtParams, editParams);
            }
            addOtherDetail(TAG_EMAIL, "Email", context.getString(R.string.sr_email), txtParams, editParams);
            if (AppPreferences.getString("r_level", "").equals(Constants.teacher))
                addOtherDetail(TAG_SIS_USER_MANUAL, "User Manual", "Download Here", txtParams, editParams);
            else
                addOtherDetail(TAG_SIS_USER_MANUAL, "User Manual", "Download Here", txtParams, editParams);
            alertDialogBuilder.setView(infoDialogView);


            // The dialog is not cancelable, so back or a tap outside won't close it; only the OK
            // button below does.
            alertDialogBuilder.setCancelable(false);
            final Dialog dialog = alertDialogBuilder.create();
            dialog.show();

            // The button lives in infoDialogView, so wiring it after show() still finds it. The
            // listener captures the final dialog to dismiss.
            infoDialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one two-cell row and returns the value cell, or returns null if anything throws, in
     * which case the row isn't added. Both cells share one striping flag, so a row's colours
     * match.
     */
    private CustomEditText addOtherDetail(int requestCode, String label, String value, TableRow.LayoutParams txtParams, TableRow.LayoutParams editParams) {

        try {
            TableRow tableRow = new TableRow(context);
            // The striping flag comes from the rows already present. With 1 child, (1-1)%2 = 0
            // gives even; with 2 children it gives odd, so each new row flips. With an empty table
            // Java gives -1 % 2 = -1, so the first row is odd.
            boolean IS_EVEN = ((tableLayoutOtherInformation.getChildCount() - 1) % 2 == 0);

            CustomEditText tv_label = new CustomEditText(IS_EVEN, label, context);
            tv_label.customiseEditText(txtParams, false);
            CustomEditText edit_value = new CustomEditText(IS_EVEN, value, context);
            edit_value.customiseEditText(editParams, false);
            edit_value.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            highlightContent(requestCode, edit_value, value);

            // Every value cell gets the listener, but only the link codes lead to an action.
            edit_value.setTag(requestCode);
            edit_value.setOnClickListener(infoItemClickListener);

            tableRow.addView(tv_label);
            tableRow.addView(edit_value);

            tableLayoutOtherInformation.addView(tableRow);
            return edit_value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For codes from TAG_EMAIL up, this replaces the cell text with a copy that is coloured and
     * underlined over its full length. Lower codes keep the plain text set in the constructor.
     */
    private void highlightContent(int tagValue, CustomEditText editContent, String strContent) {
        if (tagValue >= TAG_EMAIL) {
            SpannableString content = new SpannableString(strContent);
            content.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(R.color.blue)), 0, content.length(),
                    0);
            content.setSpan(new UnderlineSpan(), 0,
                    content.length(), 0);
            editContent.setText(content, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * The email resource is parsed as the intent URI unchanged, so it must carry its own scheme.
     * If no app handles SENDTO, the error is only logged.
     */
    private void launchSrEmailIntent() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(context.getString(R.string.sr_email)));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("Information", e + "");
        }
    }


    /**
     * Opens a view intent on "tel:" plus the hotline number. There is no catch here, so a missing
     * handler throws out of onClick.
     */
    private void launchSedHotlineCallIntent() {
        Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + context.getString(R.string.sed_hotline)));
        context.startActivity(callIntent);
    }

    /**
     * Picks the manual by the "r_level" preference: teacher gets the teacher PDF, and every other
     * level gets the school PDF. The file opens with ACTION_VIEW in whatever app handles the URL.
     */
    private void openUserManualUrl() {
        String url;
        if (AppPreferences.getString("r_level", "").equals(Constants.teacher))
            url = "https://docs.example/assets/uploads/user_manual/SIS_Teacher.pdf";
        else
            url = "https://docs.example/assets/uploads/user_manual/SIS_School.pdf";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(i);
    }
}
