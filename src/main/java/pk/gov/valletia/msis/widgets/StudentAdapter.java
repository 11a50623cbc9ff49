/*
 * Binds student enrollment rows, where each item must be a ClassStudent, shown as name, father's
 * name, promotion year and a status icon. onCreateViewHolder builds an EnrollmentViewHolder that
 * appends an ImageView to the shared row layout. processThreeCol hands each row to
 * processEnrollment to fill it. The stored screen type and column params drive the view type and
 * the extra icon cell, and can be replaced through the setters.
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

import java.util.ArrayList;
import java.util.Calendar;

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.ClassStudent;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.utils.AppUtil;

public class StudentAdapter extends BaseListAdapter {

    public StudentAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> list, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, list, screenType, listener);
        // Stores the arguments again in the inherited fields that the holder and getItemViewType
        // read.
        this.context = context;
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.screenType = screenType;
        this.listener = listener;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new StudentAdapter.EnrollmentViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, the ordinal of the current screen type. Changing it
        // through setScreenType changes the type of rows bound afterwards.
        return screenType.ordinal();
    }


    @Override
    protected void processThreeCol(ThreeColumnViewHolder viewHolder, int position, final Object item, final boolean isNew) {
        Summary summary = (Summary) item;
        processEnrollment(viewHolder, position, summary, isNew);
    }

    protected void processEnrollment(ThreeColumnViewHolder viewHolder, final int position, final Summary summary, final boolean isNew) {
        StudentAdapter.EnrollmentViewHolder vh = ((StudentAdapter.EnrollmentViewHolder) viewHolder);
        // The cast through Person requires the runtime item to be a ClassStudent; anything else
        // throws ClassCastException.
        ClassStudent classStudent = (ClassStudent) (Person) summary;

        // Falls back from the English name to the Urdu name when the former is null, empty or the
        // literal text "null". With neither present, a single space is shown. The father's name
        // below follows the same rule.
        String stName = " ";
        if (classStudent.getPerson_name() != null && classStudent.getPerson_name().length() > 0 && !classStudent
                .getPerson_name().equals("null"))
            stName = classStudent.getPerson_name();
        else if (classStudent.getS_urdu_name() != null && classStudent.getS_urdu_name().length() > 0 &&
                !classStudent
                        .getS_urdu_name().equals("null"))
            stName = classStudent.getS_urdu_name();

        String stFName = " ";
        if (classStudent.getFather_name() != null && classStudent.getFather_name().length() > 0 && !classStudent
                .getFather_name().equals("null"))
            stFName = classStudent.getFather_name();
        else if (classStudent.getS_fg_urdu_name() != null && classStudent.getS_fg_urdu_name().length() > 0 &&
                !classStudent.getS_fg_urdu_name().equals("null"))
            stFName = classStudent.getS_fg_urdu_name();

        vh.et_second_col.setText(stName);
        vh.et_third_col.setText(stFName);

        Constants.StatusType statusType = classStudent.getStatusType();
        // The icon is cleared first so that a recycled row shows no stale icon when the status is
        // not pending, completed or rejected.
        vh.et_status.setImageDrawable(null);
        // This handler replaces the listener the holder set on itself. It reports the position
        // captured at bind time to the adapter's listener, if one is set.
        vh.et_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        if (statusType == Constants.StatusType.PENDING) {
            vh.et_status.setImageResource(R.drawable.pending);
        } else if (statusType == Constants.StatusType.COMPLETED) {
            vh.et_status.setImageResource(R.drawable.approved);
        } else if (statusType == Constants.StatusType.REJECTED) {
            vh.et_status.setImageResource(R.drawable.rejected);
        }
        String promotionDate = AppUtil.getValue(classStudent.getS_promotion_date());
        // Only a three-part dashed date whose first part equals the current calendar year shows
        // that year plus a space. Any other date, or none, shows a single space. A non-numeric
        // first part makes Integer.parseInt throw NumberFormatException.
        if (promotionDate.length() > 0 && promotionDate.split("-").length == 3) {

            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);

            if (currentYear == Integer.parseInt((promotionDate.split("-")[0]))) {
                vh.et_fourth_col.setText(promotionDate.split("-")[0] + " ");
            } else {
                vh.et_fourth_col.setText(" ");
            }
        } else {
            vh.et_fourth_col.setText(" ");
        }

        // Even positions get the dark shade and odd ones the light shade, so the added icon cell
        // alternates along with the row.
        if (position % 2 == 0) {
            vh.et_status.setBackgroundColor(MyApplication.color_normal_dark);
        } else {
            vh.et_status.setBackgroundColor(MyApplication.color_normal_light);
        }

        vh.et_second_col.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        vh.et_third_col.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        updateRowColor(vh, position);
    }

    @Override
    public Constants.ScreenType getScreenType() {
        return screenType;
    }

    @Override
    public void setScreenType(Constants.ScreenType screenType) {
        this.screenType = screenType;
    }

    @Override
    public void setLayoutParams(LinearLayout.LayoutParams[] paramsArrayTableRowColumns) {
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
    }

    /**
     * Declared as an inner rather than static class so it can reach the adapter's context and
     * column params when constructed.
     */
    public class EnrollmentViewHolder extends BaseListAdapter.FourColumnViewHolder {

        public ImageView et_status = new ImageView(context);

        public EnrollmentViewHolder(View v) {
            super(v);

            // Uses the fifth entry of paramsArrayTableRowColumns, so the array must hold at least
            // five params. The icon is added as the last child of the row view, which must be a
            // LinearLayout.
            et_status.setLayoutParams(paramsArrayTableRowColumns[4]);
            et_status.setOnClickListener(this);
            ((LinearLayout) v).addView(et_status);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }
}
