/*
 * Shows an enrollment summary or an attendance summary per class section, chosen by screenType, in
 * five columns backed by summary_list. For attendance, local counts are merged onto the section
 * list from the students table, and a totals row is appended after each load. The date picker
 * stores the chosen date in AppPreferences under summary_date. That stored date is read back by
 * the request parameters, the refresh-button visibility and the menu handling. When a past date
 * has no local data, or the refresh button is pressed, attendance is fetched from the server,
 * processed by ProcessRevampAttendanceTask and reloaded.
 */
package pk.gov.valletia.msis.views.summaries;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.asynctasks.ProcessRevampAttendanceTask;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.listeners.ITaskResultListener;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.FiveColumnFragment;
import pk.gov.valletia.msis.views.students.StudentScreen;

public class SummaryFragment extends FiveColumnFragment implements DatePickerDialog.OnDateSetListener {

  /**
   * Holds Summary objects typed as Object; after onPostExecute its last element is the totals row
   * that onItemClick skips.
   */
  protected ArrayList<Object> summary_list = new ArrayList<>();
  /**
   * Set only by the refresh button and cleared in attendanceFetchingCompleted, so a second tap
   * during a fetch does nothing; the date-picker fetch does not set it.
   */
  private boolean isRefreshingAttendance=false;
  private View.OnClickListener refreshAttendanceClickListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The connectivity check comes before the guard, so the flag is never set when no request
      // will be sent.
      if (!Connectivity.isConnected(getActivity())) {
        AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        return;
      }
      if(!isRefreshingAttendance) {
        isRefreshingAttendance = true;
        fetchAttendanceFromServer();
      }
    }
  };

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    btn_refresh_attendance.setOnClickListener(refreshAttendanceClickListener);
  }

  @Override
  public String getScreenLabel() {
    // Any screen type other than ENROLLMENT_SUMMARY is labelled as attendance.
    if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY)
      return getString(R.string.enrollment_summary);
    else
      return getString(R.string.attendance_summary);
  }

  @Override
  public String[] getHeaders() {
    if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY)
      return new String[]{"#", "Class", " Rejected "
          , "In Process*", " Enrolled "};

    else
      return new String[]{"#", "Class", " Absent ", " Present ", "Total"};

  }

  @Override
  protected void populateScreenData() {
    // The parent's load runs first, then the list is rebuilt from scratch so repeated loads don't
    // pile up rows.
    super.populateScreenData();
    summary_list.clear();
    DbHelper mDbHelper = DbHelper.getInstance();
    if(screenType == Constants.ScreenType.ENROLLMENT_SUMMARY){

      summary_list.addAll(mDbHelper.getSummaryList(screenType));
    }else {

      // The section list drives the result. Each attendance row copies its absent, present and
      // enrolled counts onto the first section with the same class_section_id. For example, an
      // attendance row for section "12" with 3 absent and 27 present fills section "12". Sections
      // without attendance keep their own counts, and attendance rows with no matching section are
      // dropped.
      ArrayList<Summary> totalEnrolledStudentsSectionWise = mDbHelper.getTotalEnrolledStudentsSectionWise();
      ArrayList<Summary> summarylist = mDbHelper.getSummaryList(screenType);
      for (int i = 0; i < summarylist.size(); i++) {
        Summary otherDBSummary = summarylist.get(i);
        for (Summary studentDBSummary : totalEnrolledStudentsSectionWise) {
          if (studentDBSummary.getClass_section_id().contentEquals(otherDBSummary.getClass_section_id())) {
            studentDBSummary.setAbsent_count(otherDBSummary.getAbsent_count());
            studentDBSummary.setPresent_count(otherDBSummary.getPresent_count());
            studentDBSummary.setEnrolled_count(otherDBSummary.getEnrolled_count());
            break;
          }
        }
      }

      summary_list.addAll(totalEnrolledStudentsSectionWise);
    }
  }

  @Override
  public ArrayList<Object> getPopulatedData() {
    return summary_list;
  }

  @Override
  public String getEmptyText() {
    return getString(R.string.no_data_found);
  }

  @Override
  public void updateAttendanceLabelArea() {
    super.updateAttendanceLabelArea();
    // The header color and label are reapplied after the parent's update so this screen's label
    // shows.
    ll_header.setBackgroundColor(getResources().getColor(R.color.border_normal_enrollment));
    tv_screen_name.setText(getScreenLabel());
  }

  @Override
  public LinearLayout.LayoutParams[] generateLinearParamsRows() {
    // The fractions sum to 0.99 of the screen width; on a 720-pixel screen the class column is
    // (int) 223.2 = 223 pixels wide and rows are 72 tall.
    LinearLayout.LayoutParams[] arr_params = new LinearLayout.LayoutParams[5];
    arr_params[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.12), (int) (MainContainer.mScreenWidth * 0.1));//#
    arr_params[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.31), (int) (MainContainer.mScreenWidth * 0.1));//class
    arr_params[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));
    arr_params[3] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.20), (int) (MainContainer.mScreenWidth * 0.1));
    arr_params[4] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.18), (int) (MainContainer.mScreenWidth * 0.1));

    for (int i = 1; i < arr_params.length; i++)
      arr_params[i].setMargins(2, 0, 0, 0);

    return arr_params;
  }

  @Override
  public void onPostExecute() {
    super.onPostExecute();
    // The description is shown only for enrollment, whose header has the asterisked In Process
    // column.
    if (screenType == Constants.ScreenType.ENROLLMENT_SUMMARY) {
      View star_description = parentView.findViewById(R.id.starDescriptionTextView);
      star_description.setVisibility(View.VISIBLE);
    }
    // Totals are added before the adapter gets the list, which is why the last row is the totals
    // row.
    AppUtil.addSummaryTotal(summary_list, screenType);
    updateSummaryAdapter(summary_list);

    // Each load ends here, so a fetch that finishes through refreshData also resets the guard,
    // dialog and button.
    attendanceFetchingCompleted();
  }

  /**
   * Shared end step for fetches and failures: it clears the guard, dismisses the progress dialog
   * and sets the refresh button to match the stored date.
   */
  private void attendanceFetchingCompleted() {
    isRefreshingAttendance=false;
    dismissDialog();
    handleVisibilityOfRefreshButton();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    /* Update refreshData if date is not equal to current date */
    if (screenType == Constants.ScreenType.ATTENDANCE_SUMMARY) {
      String summaryDate = AppPreferences.getString(Constants.summary_date, "");
      if (!AppUtil.isEqualToday(summaryDate))
        refreshData = false;
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void showDatePickerDialog() {
    // The stored date is parsed with the dd-MMM-yyyy pattern so the picker opens on the date last
    // chosen.
    String previousDate = AppPreferences.getString(Constants.summary_date, "");
    Date date = AppUtil.getFormattedDateFromString(previousDate, "dd-MMM-yyyy");
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    datePickerDialog.setVibrate(true);
    // The year range ends at the current year.
    datePickerDialog.setYearRange(1902, Calendar.getInstance().get(Calendar.YEAR));
    datePickerDialog.setCancelable(true);
    datePickerDialog.setUserVisibleHint(true);
    datePickerDialog.show(getActivity().getSupportFragmentManager(), "SummaryDate");
  }

  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    // Picking the date already stored changes nothing and triggers no reload.
    String dateStr = AppUtil.getFormattedMonthString(year, monthOfYear, dayOfMonth);
    String previousDate = AppPreferences.getString(Constants.summary_date, "");
    if(dateStr.contentEquals(previousDate)){
      return;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.set(year, monthOfYear, dayOfMonth);
    // Sundays are rejected before the date is saved, so the stored and shown dates stay as they
    // were.
    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
      Toast.makeText(getActivity(), "Attendance is not allowed on Sunday", Toast.LENGTH_SHORT).show();
      return;
    }
    // Saving before branching lets refreshData and the server request read the new date.
    AppPreferences.putString(Constants.summary_date, dateStr);
    boolean isTodaysDate = AppUtil.isEqualToday(dateStr);
    // Existing local summary rows, or today's date, are enough to reload from the database;
    // otherwise the data must come from the server.
    if (DbHelper.getInstance().getSummaryList(screenType).size() > 0 || isTodaysDate) {
      et_date.setText(dateStr);
      refreshData();

    } else {
      if (!Connectivity.isConnected(getActivity())) {
        // et_date has not been updated yet, so writing its text back restores the previous date in
        // preferences when the fetch can't run offline.
        AppPreferences.putString(Constants.summary_date, et_date.getText().toString());
        AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
            getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        return;
      }
      et_date.setText(dateStr);
      fetchAttendanceFromServer();
    }
  }

  /**
   * INVISIBLE keeps the button's layout space; refreshing is offered only for dates other than
   * today.
   */
  private void handleVisibilityOfRefreshButton(){
    String currentDate = AppPreferences.getString(Constants.summary_date, "");
    boolean isTodaysDate = AppUtil.isEqualToday(currentDate);
    if(isTodaysDate)
      btn_refresh_attendance.setVisibility(View.INVISIBLE);
    else
      btn_refresh_attendance.setVisibility(View.VISIBLE);
  }

  /**
   * The progress dialog opens first, then the date-specific parameters are posted. The raw reply
   * goes to ProcessRevampAttendanceTask, and the screen reloads when that task reports back.
   */
  private void fetchAttendanceFromServer(){
    showProgressDialog(getString(R.string.fetching_school_attendance), getString(R.string.please_wait));
    HashMap<String, String> attendanceReqParams = getAttendanceReqParams();
    try {
      NetworkManager.getInstance().postRequestToServer(attendanceReqParams,
              "https://msis.punjab.gov.pk/api/handle_attendance/get_school_attendance",
              new IResponseListener() {
        @Override
        public void onError(VolleyError error) {
          // Errors reset the guard, the dialog and the button, reload local data for the shown
          // date and show a message.
          attendanceFetchingCompleted();
          refreshData();
          AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error),
                  getString(R.string.dialog_ok), null, null, null, SweetAlertDialog.ERROR_TYPE);
        }

        @Override
        public void onResponse(String response) {
          new ProcessRevampAttendanceTask(response, new ITaskResultListener() {
            @Override
            public void onResult(boolean status, String message) {
              // The task's status and message are ignored; the screen reloads from the database
              // either way.
              dismissDialog();
              refreshData();
            }
          }).execute();
        }
      });
    }catch (Exception e){
      // A failure while sending still resets the guard, so the refresh button works again.
      attendanceFetchingCompleted();
    }
  }

  /**
   * Session and area ids come from preferences; missing ints are sent as "0" and missing strings
   * as "".
   */
  private HashMap<String, String> getReqParams(){
    HashMap<String,String> param = new HashMap<>();
    param.put(Constants.us_session_id, AppPreferences.getString("u_session_id",""));
    param.put("districts_id", AppPreferences.getInt("districts",0)+"");
    param.put("tehsils_id", AppPreferences.getInt("tehsils",0)+"");
    param.put("markazes_id", AppPreferences.getInt("markazes",0)+"");
    param.put("schools_id", AppPreferences.getInt("schools",0)+"");
    param.put("r_level", AppPreferences.getString("r_level",""));
    return param;
  }
  private HashMap<String, String> getAttendanceReqParams(){
    String currentDate = AppPreferences.getString(Constants.summary_date, "");
    // With no stored date, today's date in the same month-word format is used.
    if(currentDate.isEmpty()) {
      currentDate = AppUtil.getTodaysMonthFormat();
    }
    // The date is kept with a month word for display but sent with a numeric month as
    // attendance_date.
    String formattedDate = AppUtil.convertDateMonthFromWordToDigit(currentDate);
    HashMap<String, String> param = getReqParams();
    param.put("attendance_date", formattedDate);
    return param;
  }

  @Override
  public void onItemClick(int position) {
    if (baseAdapter != null) {
      // last row holds the totals
      if (position == baseAdapter.getStudents().size() - 1)
        return;
      Summary summary = (Summary) baseAdapter.getItemAt(position);
      if (summary != null) {
        Intent intent = new Intent(getActivity(), StudentScreen.class);
        // The section id is sent as an int, class_number is the row position, and the screen type
        // travels as its enum ordinal.
        intent.putExtra(Constants.class_section_id, AppUtil.getIntValue(summary.getClass_section_id()));
        intent.putExtra(Constants.class_number, position);
        intent.putExtra(Constants.class_id, summary.getClass_id());
        intent.putExtra(Constants.screen_type, screenType.ordinal());
        intent.putExtra(Constants.dashboard_position, fragmentPositionCurrent);
        startActivityForResult(intent, REQUEST_CODE_SUMMARY);
      }
    }
  }
}
