/*
 * Renders one row per AttendanceModel, with the student and father names in text columns and an
 * attendance control added as an extra column. Each holder built in onCreateViewHolder appends the
 * inflated three-state view to the row. processThreeCol hands each model to processAttendance,
 * which shows either an editable Present/Absent radio group or a read-only icon, depending on
 * whether the stored summary date is today. Edits are written straight into the bound
 * AttendanceModel, so the data list itself carries the marked attendance. Row clicks report the
 * position to the IClickListener.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.AttendanceModel;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;

public class StudentAttendanceAdapter extends BaseListAdapter {


    /**
     * Re-assigns the inherited context, column params, screen type and listener after the
     * superclass call, so these fields hold the constructor arguments before any holder is built.
     */
    public StudentAttendanceAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> data, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, data, screenType, listener);
        this.context = context;
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.screenType = screenType;
        this.listener = listener;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-content RecyclerView params are set by hand on the next line.
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RevampAttendanceViewHolder(v);
    }

    @Override
    protected void processThreeCol(ThreeColumnViewHolder vHolder, int position, Object data, boolean isOdd) {

        processAttendance(vHolder, position, (AttendanceModel) data);

    }

    private void processAttendance(ThreeColumnViewHolder vh, int position, AttendanceModel attendanceModel) {
        final RevampAttendanceViewHolder vHolder = (RevampAttendanceViewHolder) vh;
        final String student_name = AppUtil.getValue(attendanceModel.getStudentName());
        final String father_name = AppUtil.getValue(attendanceModel.getFatherName());
        vHolder.et_second_col.setText(student_name);
        vHolder.et_third_col.setText(father_name);
        // Even positions get the dark shade and odd ones the light one, so position 3 gives
        // color_normal_light.
        if (position % 2 == 0) {
            vHolder.absentPresentView.setBackgroundColor(MyApplication.color_normal_dark);
        } else {
            vHolder.absentPresentView.setBackgroundColor(MyApplication.color_normal_light);
        }

        updateRowColor(vHolder, position);

        // Attendance is editable only when the saved summary_date is today. For any other stored
        // date, the row shows a static icon instead of the radio group.
        if (!AppUtil.isEqualToday(AppPreferences.getString(Constants.summary_date, ""))) {
            vHolder.rg_attendance.setVisibility(View.GONE);
            vHolder.iv_attendance_state.setVisibility(View.VISIBLE);

            // Only the exact status "Absent" picks the absent icon, and every other value shows
            // the present one.
            if (AppUtil.getValue(attendanceModel.getAttendanceStatus()).contentEquals("Absent")) {
                vHolder.iv_attendance_state.setBackgroundResource(R.drawable.radiobutton_absent_checked);

            } else {
                vHolder.iv_attendance_state.setBackgroundResource(R.drawable.radiobutton_present_checked);
            }
        } else {
            vHolder.rg_attendance.setVisibility(View.VISIBLE);
            vHolder.iv_attendance_state.setVisibility(View.GONE);

            // Recycled holders still carry the listener from their previous binding, and that
            // listener captured a different model. Without removing it, the setChecked calls below
            // would write this row's status into that earlier model.
            vHolder.rg_attendance.setOnCheckedChangeListener(null);

            if (AppUtil.getValue(attendanceModel.getAttendanceStatus()).contentEquals("Absent")) {
                vHolder.rb_absent.setChecked(true);

            } else {
                vHolder.rb_present.setChecked(true);
            }

            // Captures this row's model, so a tap stores "Absent" for the absent button and
            // "Present" for any other checked id.
            RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_absent) {
                        attendanceModel.setAttendanceStatus("Absent");
                    } else {
                        attendanceModel.setAttendanceStatus("Present");
                    }
                }
            };

            vHolder.rg_attendance.setOnCheckedChangeListener(checkedListener);
        }
    }

    /**
     * Builds the three-state view, scales it, lays it out with the fourth column params and
     * appends it to the row. This means paramsArrayTableRowColumns needs at least four entries,
     * and the root of student_row must be a LinearLayout.
     */
    public class RevampAttendanceViewHolder extends ThreeColumnViewHolder implements View.OnClickListener {

        public ImageView iv_attendance_state;
        public RadioButton rb_present;
        public RadioButton rb_absent;
        public RadioGroup rg_attendance;
        public LinearLayout absentPresentView;

        public RevampAttendanceViewHolder(View v) {
            super(v);
            LinearLayout lL = (LinearLayout) v;

            //revamping attendance mark UI
            absentPresentView = (LinearLayout) context.getLayoutInflater().inflate(R.layout.layout_three_state, null);
            new ScalingUtil(context).scaleRootView(absentPresentView);

            rg_attendance = (RadioGroup) absentPresentView.findViewById(R.id.rg_attendance);
            rb_present = (RadioButton) absentPresentView.findViewById(R.id.rb_present);
            rb_absent = (RadioButton) absentPresentView.findViewById(R.id.rb_absent);
            iv_attendance_state = (ImageView) absentPresentView.findViewById(R.id.iv_attendance_state);

            // This check runs once, when the holder is built, while processAttendance repeats its
            // own date check on every bind.
            if (!AppUtil.isEqualToday(AppPreferences.getString(Constants.summary_date, ""))) {
                rb_present.setOnCheckedChangeListener(null);
                rb_absent.setOnCheckedChangeListener(null);
            }

            absentPresentView.setLayoutParams(paramsArrayTableRowColumns[3]);
            absentPresentView.setGravity(Gravity.CENTER);

            lL.addView(absentPresentView);

            itemView = v;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Does nothing when no listener was supplied.
            if (listener != null) {
                listener.onItemClick(getPosition());
            }
        }
    }
}
