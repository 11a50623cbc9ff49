/*
 * Shows a class section's attendance for the date stored under the summary-date preference, and
 * lets the user submit it only when that date is today. populateScreenData fills the inherited
 * student list from local attendance rows; for today, if there are none, it builds the list from
 * the section's students instead. A submit click checks that the date is not a Sunday, counts
 * absent and present students into the four counter fields, and asks for confirmation. The
 * confirmed submission is posted to the server, or saved as offline activity when there is no
 * connection or the request fails. Each submission that completes replaces the local attendance
 * rows with the adapter's students.
 */
package pk.gov.valletia.msis.views.students;

import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.StudentAttendanceAdapter;

public class AttendanceFragment extends ThreeColumnFragment {
    /**
     * Counters and comma-separated student id lists filled by computeAbsentPresentValues just
     * before the confirmation dialog. The dialog text and both request maps read them, so they
     * must be computed first.
     */
    int absent = 0;
    int present = 0;
    String absentIds = "";
    String presentIds = "";

    @Override
    public String getScreenLabel() {
        return getString(R.string.attendance_summary);
    }

    @Override
    public String[] getHeaders() {
        return new String[]{"#", "Name", "Father/Guardian", "Attendance"};
    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        return super.generateLinearParamsRows();
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.no_data_found);
    }

    @Override
    public void populateScreenData() {
        arr_attendance_students_list.clear();
        String summary_date = AppPreferences.getString(Constants.summary_date, "");
        // The variable is reused as an SQL where clause. It matches the stored date, converted
        // from month-word to digit form, and this section's id, and it orders rows by student name
        // ignoring case.
        summary_date = "attendance_date = '" + AppUtil.convertDateMonthFromWordToDigit(summary_date) + "' AND student_section_id = '" + class_section_id + "' ORDER BY student_name COLLATE NOCASE";
        ArrayList arrOfflineAttendances = DbHelper.getInstance().getAttendanceList(summary_date);
        boolean summary_date_is_equal_to_today = AppUtil.isEqualToday(AppPreferences.getString(Constants.summary_date, ""));
        // No rows saved for today means a fresh sheet, so rows are built from the section's
        // students. A past date with no rows stays empty.
        if (arrOfflineAttendances.size() == 0 && summary_date_is_equal_to_today) {
            arrOfflineAttendances = DbHelper.getInstance().getAttendanceModelFromStudents(class_section_id + "");
        }
        arr_attendance_students_list.addAll(arrOfflineAttendances);
        // Submitting is offered only when the shown date is today.
        if (summary_date_is_equal_to_today) {
            btn_submit.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return arr_attendance_students_list;
    }

    @Override
    public BaseListAdapter getAdapter() {
        return new StudentAttendanceAdapter(getActivity(), generateLinearParamsRows(), arr_attendance_students_list, screenType, this);
    }

    @Override
    public void updateAttendanceLabelArea() {
        listBottomLayout.setVisibility(View.GONE);
        if (textViewClassLable != null) {
            textViewClassLable.setVisibility(View.VISIBLE);
        }

        HelveticaEditText text = parentView.findViewById(R.id.et_att_date);

        String dateOnEditText = AppPreferences.getString(Constants.summary_date, "");
        // An empty preference is replaced by today's date and written back, so the Sunday check
        // and the request date later read the same value shown here.
        if (dateOnEditText.length() == 0) {
            dateOnEditText = AppUtil.getTodaysMonthFormat();
            AppPreferences.putString(Constants.summary_date, dateOnEditText);
        }
        text.setText(dateOnEditText);
        // The date field is display-only on this screen and cannot be edited or focused.
        text.setFocusableInTouchMode(false);
        text.setFocusable(false);
        text.setEnabled(false);
        tv_screen_name.setText(getString(R.string.lbl_attendance));
        parentView.findViewById(R.id.ll_date_layout).setVisibility(View.VISIBLE);
        btn_enroll.setVisibility(View.GONE);
        btn_submit.setText(getString(R.string.mark_attendance));
        btn_submit.setOnClickListener(submitButtonClickListener);
    }

    /**
     * Parses the stored date with the dd-MMM-yyyy pattern. For a Sunday it shows an error dialog
     * and returns false, so submission stops before any counting.
     */
    private boolean isValidDateSelected() {
        String noAttendanceOnSunday = "Attendance cannot be marked on Sunday.";
        Date reqSelectedDate = AppUtil.getFormattedDateFromString(AppPreferences.getString(Constants.summary_date, ""), "dd-MMM-yyyy");
        Calendar c = Calendar.getInstance();
        c.setTime(reqSelectedDate);
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            showNeutralDialog(getString(R.string.error), noAttendanceOnSunday, SweetAlertDialog.ERROR_TYPE);
            return false;
        }
        return true;
    }

    /**
     * Yes dismisses the dialog and starts submission. No only dismisses it and leaves the counters
     * as computed.
     */
    private void showAttendanceConfirmationDialog() {
        SweetAlertDialog.OnSweetClickListener successClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                goAheadWithAttendanceSubmission();
            }
        };
        SweetAlertDialog.OnSweetClickListener errorClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        };
        // With 3 absent and 27 present, the message shows those two lines, then the question.
        String msg = "Absent:  " + absent + "\n" + "Present: " + present + "\n\n" + "Confirm attendance?";
        AppUtil.showDialog(getActivity(), msg,
                getActivity().getString(R.string.attendance_summary),
                getActivity().getString(R.string.yes),
                successClickListener,
                getActivity().getString(R.string.no), errorClickListener, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Clears the previous click's results, so pressing submit twice does not add to the old counts
     * and id lists.
     */
    private void resetValues() {
        absent = 0;
        present = 0;
        absentIds = "";
        presentIds = "";
    }

    private void computeAbsentPresentValues() {
        resetValues();

        // The adapter's current students carry the statuses the user set in the list. The cast
        // goes through a raw ArrayList to treat the elements as AttendanceModel.
        ArrayList<AttendanceModel> attendanceModelArrayList = (ArrayList<AttendanceModel>) (ArrayList) baseAdapter.getStudents();
        for (AttendanceModel attendanceModel :
                attendanceModelArrayList) {
            String attendStatus = AppUtil.getValue(attendanceModel.getAttendanceStatus());
            // Only an exact "Absent" status counts as absent. Any other value returned by getValue
            // counts as present.
            if (attendStatus.contentEquals("Absent")) {
                absent++;
                absentIds += attendanceModel.getStudentId() + ",";
            } else {
                present++;
                presentIds += attendanceModel.getStudentId() + ",";
            }
        }
        // Drops the trailing comma. If students 4 and 9 are absent, "4,9," becomes "4,9". An empty
        // list stays an empty string.
        if (!absentIds.isEmpty()) {
            absentIds = absentIds.substring(0, absentIds.length() - 1);
        }
        if (!presentIds.isEmpty()) {
            presentIds = presentIds.substring(0, presentIds.length() - 1);
        }
    }

    private void goAheadWithAttendanceSubmission() {
        // The offline copy keeps the present ids; the server request sends them empty.
        HashMap<String, String> attMapOffline = getAttendanceReqParams(presentIds);
        HashMap<String, String> attMapOnline = getAttendanceReqParams("");
        // With no connection, the network is skipped and the offline map is saved. Otherwise the
        // online map is posted, and the offline map is passed along for the error fallback.
        if (!Connectivity.isConnected(getActivity())) {
            offlineOperation(attMapOffline);
        } else {
            makeAttendanceSubmissionCallToServer(attMapOnline, attMapOffline);
        }
    }

    private void showNeutralDialog(String title, String msg, int dialogType) {
        // Only an OK button with no listener, so pressing it just closes the dialog.
        AppUtil.showDialog(getActivity(), msg,
                title,
                getString(R.string.dialog_ok), null,
                null, null, dialogType);
    }

    /**
     * OK closes the dialog and finishes the hosting activity, which ends the screen after a
     * successful submission.
     */
    private void showActivityClosureDialog(String title, String msg, int dialogType) {
        SweetAlertDialog.OnSweetClickListener closeClickListener = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                getActivity().finish();
            }
        };
        AppUtil.showDialog(getActivity(), msg,
                title,
                getString(R.string.dialog_ok), closeClickListener,
                null, null, dialogType);
    }

    private void offlineOperation(HashMap<String, String> offlineHashMap) {
        // Local rows are rewritten before the request is stored as an offline activity of the
        // revamped-attendance-submit type, with the saved message and label.
        performLocalChangesOnSubmission();
        AppUtil.insertOnlyOfflineActivity(getActivity(),
                Constants.type_revamped_attendance_submit,
                offlineHashMap,
                getString(R.string.offline_saved_msg),
                getString(R.string.saved_label),
                true);
    }

    private void onOnlineSubmissionSuccess() {
        performLocalChangesOnSubmission();
        showActivityClosureDialog(getString(R.string.success),
                getString(R.string.attendance_submitted_successully),
                SweetAlertDialog.SUCCESS_TYPE);
    }

    private void performLocalChangesOnSubmission() {
        // Deletes this section's rows for the converted summary date, then inserts the adapter's
        // students. The next populateScreenData then loads these rows instead of building the list
        // from students.
        String where = "student_section_id ='" + class_section_id + "' AND attendance_date ='" + getSummaryConvertedDate() + "'";
        DbHelper.getInstance().deleteAttendance(where);
        ArrayList studentsArr = baseAdapter.getStudents();
        DbHelper.getInstance().insertAttendanceList(studentsArr);
    }

    private void makeAttendanceSubmissionCallToServer(HashMap<String, String> attMapOnline, final HashMap<String, String> attMapOffline) {
        // The progress dialog is dismissed in the error callback, the response callback and the
        // JSONException handler.
        showProgressDialog(getString(R.string.submitting_attendance));
        try {
            NetworkManager.getInstance().postRequestToServer(attMapOnline, "https://school-records.example/api/handle_attendance/attendance_sheet", new IResponseListener() {
                @Override
                public void onError(VolleyError error) {
                    // Callbacks can arrive after the fragment has left its activity. Returning
                    // early avoids calling getString or getActivity without a host, which would
                    // throw.
                    if (!isAdded()) return;
                    dismissDialog();
                    // A network failure falls back to the offline path, so the attendance is still
                    // saved locally and stored for later.
                    offlineOperation(attMapOffline);
                }

                @Override
                public void onResponse(String response) {
                    if (!isAdded()) return;
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The response must be JSON with a boolean "success" and a string
                        // "message". If success is false, the server's message is shown and the
                        // local rows are left untouched. Missing keys or non-JSON text reach the
                        // catch below.
                        boolean error = !jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("message");
                        if (error) {
                            showNeutralDialog(getString(R.string.error),
                                    msg, SweetAlertDialog.ERROR_TYPE);
                        } else {
                            onOnlineSubmissionSuccess();
                        }
                    } catch (Exception e) {
                        showNeutralDialog(getString(R.string.error),
                                getString(R.string.error_invalid_response),
                                SweetAlertDialog.ERROR_TYPE);
                    }
                }
            });
        } catch (JSONException e) {
            // The same detached-fragment guard, then an invalid-response error, for a
            // JSONException thrown by postRequestToServer.
            if (!isAdded()) return;
            dismissDialog();
            showNeutralDialog(getString(R.string.error), getString(R.string.error_invalid_response), SweetAlertDialog.ERROR_TYPE);
        }
    }

    private HashMap<String, String> getReqParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Shared request fields: the session id and four location ids from preferences. A missing
        // int preference is sent as "0".
        hashMap.put(Constants.us_session_id, AppPreferences.getString("u_session_id", ""));
        hashMap.put("districts_id", AppPreferences.getInt("districts", 0) + "");
        hashMap.put("tehsils_id", AppPreferences.getInt("tehsils", 0) + "");
        hashMap.put("markazes_id", AppPreferences.getInt("markazes", 0) + "");
        hashMap.put("schools_id", AppPreferences.getInt("schools", 0) + "");
        return hashMap;
    }

    private HashMap<String, String> getAttendanceReqParams(String student_present_ids) {
        HashMap<String, String> hashMap = getReqParams();
        // The request date uses the same conversion as the local where clauses, so the server and
        // the local table see one date format.
        hashMap.put("date", getSummaryConvertedDate());
        hashMap.put("class_id", class_id);
        hashMap.put("section_id", class_section_id + "");
        // Present ids come from the argument, which lets the caller choose them. Absent ids always
        // come from the field filled during counting.
        hashMap.put("present_student_ids", student_present_ids);
        hashMap.put("absent_student_ids", absentIds);
        return hashMap;
    }

    private String getSummaryConvertedDate() {
        String summaryDate = AppPreferences.getString(Constants.summary_date, "");
        // With nothing stored, today's date is used before conversion, so the result is never
        // built from an empty string.
        if (summaryDate.isEmpty()) {
            summaryDate = AppUtil.getTodaysMonthFormat();
        }
        return AppUtil.convertDateMonthFromWordToDigit(summaryDate);
    }

    /**
     * The order of steps matters: the Sunday check first, then counting, then confirmation,
     * because the dialog text reads the counters.
     */
    private View.OnClickListener submitButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isValidDateSelected()) {
                computeAbsentPresentValues();
                showAttendanceConfirmationDialog();
            }
        }
    };
}
