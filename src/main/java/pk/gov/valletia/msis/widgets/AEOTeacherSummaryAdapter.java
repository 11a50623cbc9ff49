/*
 * Fills five-column summary rows from TeacherSummary objects: the school code and name, the
 * student count, the teacher count, and a students-per-teacher ratio computed from those two
 * counts. Rows are inflated from student_row, held in FiveColumnViewHolder, and colored by the
 * base adapter after they are filled.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.TeacherSummary;

public class AEOTeacherSummaryAdapter extends BaseListAdapter {
    private Activity context;
    public AEOTeacherSummaryAdapter(Activity _context, LinearLayout.LayoutParams[] params, ArrayList<Object> rows, Constants.ScreenType screenType, IClickListener listener) {
        super(_context, params, rows, screenType, listener);
        this.context = _context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // processThreeCol casts to FiveColumnViewHolder, so the holder created here must be that
        // type.
        return new FiveColumnViewHolder(view);
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object item, boolean shouldShowSectionName) {
        FiveColumnViewHolder vh = (FiveColumnViewHolder) holder;
        TeacherSummary teacherSummary = (TeacherSummary) item;
        vh.et_second_col.setText(teacherSummary.getS_emis_code() + " - " + teacherSummary.getX_name());
        vh.et_third_col.setText(teacherSummary.getTotal_students());
        vh.et_fourth_col.setText(teacherSummary.getTotal_teachers());
        // A student count that cannot be parsed stays 0, so the ratio becomes "0 / 1" as long as
        // the teacher count is positive.
        int totalStudents = 0;

        try{
            totalStudents = Integer.parseInt(teacherSummary.getTotal_students());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int totalTeachers = 0;
        try{
            totalTeachers = Integer.parseInt(teacherSummary.getTotal_teachers());
        } catch (Exception e) {
            e.printStackTrace();
            // A teacher count that cannot be parsed becomes 1, so the ratio shows the raw student
            // total, e.g. "45 / 1".
            totalTeachers = 1;
        }
        // Integer division truncates: 45 students and 4 teachers show "11 / 1". A parsed count of
        // 0 or less shows "0", which avoids dividing by zero.
        if(totalTeachers >  0)
            vh.et_fifth_col.setText(totalStudents/totalTeachers + " / 1");
        else
            vh.et_fifth_col.setText("0");
        // Left-aligns the code-and-name column and keeps it centered vertically.
        vh.et_second_col.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        updateRowColor(vh ,position);
    }
}
