/*
 * Renders AEOTeacher objects as list rows on top of BaseListAdapter. Each row is inflated from
 * student_row and held in a FourColumnViewHolder, then filled with the teacher's name, designation
 * and subject. The subject list is loaded from DbHelper once, when the adapter is built, and is
 * used to turn a teacher's stored subject into a display name. After a row is filled, the base
 * adapter colors it, and rows whose verification status is "Rejected" are then recolored white on
 * dark red.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.AEOTeacher;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.utils.AppUtil;

public class AEOTeacherAdapter extends BaseListAdapter{
    private Activity context;
    /**
     * This is a snapshot taken in the constructor, so subjects added to the database later only
     * show up in a new adapter.
     */
    private ArrayList<SpinnerItem> subjects;
    public AEOTeacherAdapter(Activity _context, LinearLayout.LayoutParams[] params, ArrayList<Object> students, Constants.ScreenType screenType, IClickListener listener) {
        super(_context, params, students, screenType, listener);
        this.context = _context;
        subjects = DbHelper.getInstance().getAllSubjects();
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root layout params from the XML are not
        // applied; the next line sets match-parent width and wrap-content height itself.
        View view = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // processThreeCol casts the holder to FourColumnViewHolder, so this has to stay that type
        // even though the declared return type is ThreeColumnViewHolder.
        return new FourColumnViewHolder(view);
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object item, boolean shouldShowSectionName) {
        FourColumnViewHolder vh = (FourColumnViewHolder)holder;
        AEOTeacher teacher = (AEOTeacher) item;
        vh.et_second_col.setText(teacher.getTeacher_name());
        vh.et_third_col.setText(AppUtil.getValue(teacher.getDesignation()) + " ");
        // A positive result is treated as one past the list position: 3 shows subjects.get(2)'s
        // name. A result of 0 or less falls back to the raw subject value.
        int index = AppUtil.getIndex(subjects, teacher.getSubject());
        if (index > 0)
            vh.et_fourth_col.setText(subjects.get(index - 1).getItem_name());
        else
            vh.et_fourth_col.setText(AppUtil.getValue(teacher.getSubject()) + " ");

        updateRowColor(vh ,position);
    }

    @Override
    public void updateRowColor(FourColumnViewHolder vh, int position) {
        // The base coloring runs first so that the rejected-status colors below take precedence
        // over it.
        super.updateRowColor(vh, position);

        // The teacher is looked up again by position rather than reusing the bound item, so the
        // position must match what getItemAt returns.
        AEOTeacher teacher = (AEOTeacher) getItemAt(position);
        updateTeacherRow(teacher.getVerification_status(), vh);
    }

    public void updateTeacherRow(String verStatus, FourColumnViewHolder vh)
    {
        // Only the exact, case-sensitive "Rejected" recolors the row; null or any other status
        // leaves the base colors in place.
        if(verStatus != null && verStatus.equals("Rejected"))
        {
            updateTextColor(vh, R.color.white);
            updateBackgroundColor(vh, R.color.dark_red);
        }
    }
}
