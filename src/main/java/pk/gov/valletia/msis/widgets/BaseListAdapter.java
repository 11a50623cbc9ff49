/*
 * Shows a table of rows in a RecyclerView, building each row's columns in code from a shared array
 * of column layout params. The screen type sets both the view type and the row shape. Attendance
 * and enrollment screens get three-column holders, and the two summary screens get five-column
 * holders filled from Summary items, with the last row drawn as a total. Binding runs
 * onBindViewHolder, then processThreeCol, processFourthCol and processFifthCol in turn, each
 * casting the holder one level deeper. The updateRowColor and updateTextColor overloads chain
 * upward from three columns the same way. Items, screen type and column params are adapter state
 * read both when binding and when building holders.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants.ScreenType;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.utils.AppUtil;

public class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.ThreeColumnViewHolder> {

    /**
     * Receives the adapter position of a tapped row or column; while null, taps are ignored.
     */
    protected IClickListener listener;
    /**
     * The adapter's own list: the constructor and updateData copy element references into it, so
     * later changes to the caller's list don't reach the adapter.
     */
    protected ArrayList<Object> dataList = new ArrayList<>();
    protected Activity context;
    /**
     * One entry per column, indexed by column number; holders read them when built, so a
     * five-column screen needs at least five entries and setLayoutParams only affects holders
     * created afterwards.
     */
    protected LinearLayout.LayoutParams[] paramsArrayTableRowColumns;
    /**
     * Drives the view type, the holder shape and every colouring branch; null gives view type -1.
     */
    protected ScreenType screenType;
    protected int selectedPosition = -1;

    /**
     * Leaves context and column params null; they are protected so a subclass can assign them
     * before any holder is built, since holder constructors read both.
     */
    public BaseListAdapter() {
    }

    public BaseListAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> studentList, ScreenType screenType, IClickListener listener) {
        this.context = context;
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.dataList.clear();
        this.dataList.addAll(studentList);
        this.screenType = screenType;

        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    /**
     * Replaces the items wholesale without notifying observers, so the RecyclerView redraws only
     * after a notify call.
     */
    public void updateData(ArrayList<Object> studentList) {
        this.dataList.clear();

        this.dataList.addAll(studentList);
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public Object getItemAt(int pos) {
        return dataList.get(pos);
    }

    /**
     * Returns the backing list itself, so changes made through it alter what the adapter shows.
     */
    public ArrayList<Object> getStudents() {
        return dataList;
    }

    public void setLayoutParams(LinearLayout.LayoutParams[] paramsArrayTableRowColumns) {
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
    }

    /**
     * Assigns only when a listener is already set, so it can swap a listener but not install the
     * first one; setListener assigns unconditionally.
     */
    public void setOnItemClickListener(IClickListener listener) {
        if (this.listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Every holder starts from the same inflated student_row and appends its columns in code;
     * ATTENDANCE and ENROLLMENT get three columns, the two summary types get five, and any other
     * type, including -1 for a null screen type, yields null.
     */
    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.student_row, null);
        ThreeColumnViewHolder tcv = null;
        if (viewType == ScreenType.ATTENDANCE.ordinal() || viewType == ScreenType.ENROLLMENT.ordinal()) {
            tcv = new ThreeColumnViewHolder(view);
        } else if (viewType == ScreenType.ATTENDANCE_SUMMARY.ordinal() || viewType == ScreenType.ENROLLMENT_SUMMARY.ordinal()) {
            tcv = new FiveColumnViewHolder(view);
        }

        return tcv;
    }

    /**
     * All rows share one view type, the ordinal of the current screen type, so changing screenType
     * changes the holder kind for every row created afterwards.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (screenType == null) {
            return type;
        }
        type = screenType.ordinal();
        return type;
    }

    /**
     * Even positions get b true for the striped background, so position 0 is striped like position
     * 2; the serial text is the 1-based position, e.g. position 4 shows "5.". Columns from the
     * third on are left to processThreeCol.
     */
    @Override
    public void onBindViewHolder(ThreeColumnViewHolder holder, final int position) {
        boolean b = false;
        if (position % 2 == 0) {
            b = true;
        }
        holder.et_first_col.changeBackground(b);
        holder.et_second_col.changeBackground(b);
        holder.et_first_col.setText((position + 1) + ".");


        processThreeCol(holder, position, dataList.get(position), b);


    }

    /**
     * On summary screens the item must be a Summary and the holder a FiveColumnViewHolder, as
     * onCreateViewHolder makes for these types, or the casts fail; on other screens nothing
     * happens here, and the method is protected so a subclass can override it.
     */
    protected void processThreeCol(ThreeColumnViewHolder holder, int pos, Object data, boolean b) {

        if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {

            Summary summary = (Summary) data;

            // The holder's static type here is ThreeColumnViewHolder, so only the three-column
            // overload runs; the fourth and fifth column colours come from the calls in
            // processFourthCol and processFifthCol.
            updateRowColor(holder, pos);

            holder.et_third_col.changeBackground(b);

            String name = summary.getClass_name() + " " + summary.getClass_section_name();
            holder.et_second_col.setText(name);
            // Third column: rejected count on enrollment summary, absent count on attendance
            // summary.
            if (screenType == ScreenType.ENROLLMENT_SUMMARY) {
                holder.et_third_col.setText(summary.getRejected_count());
            } else {
                updateSummaryLabels(summary, holder.et_third_col, false);
            }


            // again cast as per viewtype 4/5 col viewholder and pass summary object
            processFourthCol((FourColumnViewHolder) holder, pos, summary, b);
        }
    }

    /**
     * b picks the count shown: true writes present, false writes absent, and a row whose two
     * counts add up to zero shows "-" instead. Example: absent 3, present 0 gives "3" for false
     * and "0" for true; absent 0, present 0 gives "-" for both.
     */
    private void updateSummaryLabels(Summary summary, CustomEditText et_third_col, boolean b) {
        int absent = AppUtil.getIntValue(summary.getAbsent_count());
        int present = AppUtil.getIntValue(summary.getPresent_count());
        if (b) {
            et_third_col.setText(absent + present == 0 ? "-" : present + "");
        } else {
            et_third_col.setText(present + absent == 0 ? "-" : absent + "");
        }
    }

    /**
     * The fourth column keeps the white text set here, but its background is set again by
     * updateRowColor, which runs after processFifthCol and at the end, so the final colours come
     * from updateRowColor.
     */
    private void processFourthCol(FourColumnViewHolder tcv, int position, Summary summary, boolean b) {
        tcv.et_fourth_col.changeBackground(b);
        tcv.et_fourth_col.setTextColor(context.getResources().getColor(R.color.white));

        if (screenType == ScreenType.ENROLLMENT_SUMMARY) {
            tcv.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.rejected));
        }

        if (screenType == ScreenType.ENROLLMENT_SUMMARY) {
            // Fourth column: pending count on enrollment summary, present count on attendance
            // summary.
            tcv.et_fourth_col.setText(summary.getPending_count());
        }
        else {
            updateSummaryLabels(summary, tcv.et_fourth_col, true);
        }

        if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {

            // This cast needs the five-column holder created for summary types.
            processFifthCol((FiveColumnViewHolder) tcv, position, summary, b);

        }
        updateRowColor(tcv, position);
    }

    /**
     * The last row is the totals row: its serial is blanked, its name becomes "Total", and on
     * attendance summary its fifth column shows total students instead of the enrolled count. With
     * 4 items, position 3 is that row.
     */
    private void processFifthCol(FiveColumnViewHolder tcv, int position, Summary summary, boolean b) {

        tcv.et_fifth_col.setTextColor(context.getResources().getColor(R.color.white));


        if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {

            // Bold applies to the serial of every summary row, not just the total.
            tcv.et_first_col.setTypeface(Typeface.DEFAULT_BOLD);
            if (position == getItemCount() - 1) {
                tcv.et_first_col.setText(" ");
                tcv.et_second_col.setText("Total");
                if (screenType == ScreenType.ATTENDANCE_SUMMARY)
                    tcv.et_fifth_col.setText(summary.getTotal_students());
                else
                    tcv.et_fifth_col.setText(summary.getEnrolled_count());
            } else {
                tcv.et_fifth_col.setText(summary.getEnrolled_count());
            }

        }
        updateRowColor(tcv, position);
    }

    /**
     * These overloads chain upward, each adding its own column, so the holder's static type at the
     * call site decides how many columns change colour.
     */
    protected void updateTextColor(ThreeColumnViewHolder holder, int colorResourceId) {
        holder.et_first_col.setTextColor(context.getResources().getColor(colorResourceId));
        holder.et_second_col.setTextColor(context.getResources().getColor(colorResourceId));
        holder.et_third_col.setTextColor(context.getResources().getColor(colorResourceId));
    }

    protected void updateTextColor(FourColumnViewHolder holder, int colorResourceId) {
        updateTextColor((ThreeColumnViewHolder) holder, colorResourceId);
        holder.et_fourth_col.setTextColor(context.getResources().getColor(colorResourceId));
    }

    protected void updateTextColor(FiveColumnViewHolder holder, int colorResourceId) {
        updateTextColor((FourColumnViewHolder) holder, colorResourceId);
        holder.et_fifth_col.setTextColor(context.getResources().getColor(colorResourceId));
    }

    protected void updateTextColor(SixColumnViewHolder holder, int colorResourceId) {
        updateTextColor((FiveColumnViewHolder) holder, colorResourceId);
        holder.et_sixth_col.setTextColor(context.getResources().getColor(colorResourceId));
    }

    /**
     * Sets only the first four columns' backgrounds, even when given a five- or six-column holder.
     */
    protected void updateBackgroundColor(FourColumnViewHolder holder, int colorResourceId) {
        holder.et_first_col.setBackgroundColor(context.getResources().getColor(colorResourceId));
        holder.et_second_col.setBackgroundColor(context.getResources().getColor(colorResourceId));
        holder.et_third_col.setBackgroundColor(context.getResources().getColor(colorResourceId));
        holder.et_fourth_col.setBackgroundColor(context.getResources().getColor(colorResourceId));
    }

    /**
     * Resets shared parts first because holders are recycled between positions: white row, normal
     * text in the first two columns. On summary screens the third column gets bold white text on
     * the absent colour for the total row and the rejected colour otherwise; other screens stripe
     * the three columns by parity with app_text_color.
     */
    protected void updateRowColor(ThreeColumnViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.et_first_col.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        holder.et_second_col.setTextColor(context.getResources().getColor(R.color.text_color_normal));

        if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {
            holder.et_third_col.setTextColor(context.getResources().getColor(R.color.text_color_normal));
            holder.et_third_col.setTextColor(context.getResources().getColor(R.color.white));
            holder.et_third_col.setTypeface(Typeface.DEFAULT_BOLD);
            if (position == getItemCount() - 1) {
                holder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.absent));
            } else {
                holder.et_third_col.setBackgroundColor(context.getResources().getColor(R.color.rejected));
            }
        } else {
            boolean isEven = position % 2 != 0 ? false : true;
            holder.et_second_col.changeBackground(isEven);
            holder.et_first_col.changeBackground(isEven);
            holder.et_third_col.changeBackground(isEven);
            updateTextColor(holder, R.color.app_text_color);
        }

    }


    /**
     * Runs the three-column colouring first, then the fourth column: bold on pending_total for the
     * total row or pending otherwise on summary screens, striped with app_text_color on other or
     * null screen types.
     */
    public void updateRowColor(FourColumnViewHolder holder, int position) {
        updateRowColor((ThreeColumnViewHolder) holder, position);

        if (screenType != null) {
            if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {
                holder.et_fourth_col.setTypeface(Typeface.DEFAULT_BOLD);
                if (position == getItemCount() - 1) {
                    holder.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.pending_total));
                } else {
                    holder.et_fourth_col.setBackgroundColor(context.getResources().getColor(R.color.pending));
                }
            } else {
                boolean isEven = position % 2 == 0 ? true : false;
                holder.et_fourth_col.changeBackground(isEven);
                updateTextColor(holder, R.color.app_text_color);
            }
        } else {
            boolean isEven = position % 2 == 0 ? true : false;
            holder.et_fourth_col.changeBackground(isEven);
            updateTextColor(holder, R.color.app_text_color);
        }

    }

    /**
     * Chains through the four- and three-column overloads, then colours the fifth column:
     * green_tick_color on the total row and enrolled on each other row, in plain typeface;
     * non-summary screens stripe it instead.
     */
    public void updateRowColor(FiveColumnViewHolder holder, int position) {
        updateRowColor((FourColumnViewHolder) holder, position);
        if (screenType == ScreenType.ENROLLMENT_SUMMARY || screenType == ScreenType.ATTENDANCE_SUMMARY) {
            int color;
            if (position % 2 == 0) {
                if (position == getItemCount() - 1) {
                    color = context.getResources().getColor(R.color.green_tick_color);
                } else
                    color = context.getResources().getColor(R.color.enrolled);
            } else {
                if (position == getItemCount() - 1) {
                    color = context.getResources().getColor(R.color.green_tick_color);
                } else
                    color = context.getResources().getColor(R.color.enrolled);
            }

            holder.et_fifth_col.setTypeface(Typeface.DEFAULT);
            holder.et_fifth_col.setBackgroundColor(color);
        } else {

            boolean isEven = position % 2 == 0 ? true : false;
            holder.et_fifth_col.changeBackground(isEven);
            updateTextColor(holder, R.color.app_text_color);
        }
    }

    /**
     * Applies the five-column colouring, then stripes the sixth column whatever the screen type
     * and resets all six text colours to app_text_color.
     */
    public void updateRowColor(SixColumnViewHolder holder, int position) {
        updateRowColor((FiveColumnViewHolder) holder, position);
        boolean isEven = position % 2 == 0 ? true : false;
        holder.et_sixth_col.changeBackground(isEven);
        updateTextColor(holder, R.color.app_text_color);

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Removes without notifying observers; an out-of-range position makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public Object removeItem(int position) {
        final Object model = dataList.remove(position);
        return model;
    }

    public void setListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * As an inner class it reads the adapter's context and column params at construction; the
     * inflated row must be a LinearLayout, since columns are appended to it left to right.
     */
    public class ThreeColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected View itemView;
        protected CustomEditText et_first_col;
        protected CustomEditText et_second_col;
        protected CustomEditText et_third_col;

        public ThreeColumnViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView;
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The one-pixel bottom margin leaves a gap between rows.
            layout_params.setMargins(0, 0, 0, 1);
            ll.setLayoutParams(layout_params);

            int color = context.getResources().getColor(R.color.row_background);


            et_first_col = new CustomEditText(false, "", context);
            et_second_col = new CustomEditText(false, "", context);

            et_first_col.setGravity(Gravity.CENTER);
            et_second_col.setGravity(Gravity.CENTER);

            et_first_col.customiseEditText(paramsArrayTableRowColumns[0], false);

            et_second_col.customiseEditText(paramsArrayTableRowColumns[1], false);


            itemView.setBackgroundColor(color);

            // Every column and the row itself share this holder's onClick, so a tap anywhere
            // reports the same position.
            et_first_col.setOnClickListener(this);
            et_second_col.setOnClickListener(this);


            ll.addView(et_first_col);
            ll.addView(et_second_col);

            et_third_col = new CustomEditText(false, "", context);

            et_third_col.setGravity(Gravity.CENTER);

            et_third_col.customiseEditText(paramsArrayTableRowColumns[2], false);
            et_third_col.setOnClickListener(this);


            ll.addView(et_third_col);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getPosition());
            }
        }
    }

    /**
     * Appends column four after the three base columns; the row's layout params are set again with
     * the same values.
     */
    public class FourColumnViewHolder extends ThreeColumnViewHolder implements View.OnClickListener {

        public CustomEditText et_fourth_col;

        public FourColumnViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView;

            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout_params.setMargins(0, 0, 0, 1);
            ll.setLayoutParams(layout_params);


            et_fourth_col = new CustomEditText(false, "", context);
            et_fourth_col.setGravity(Gravity.CENTER);
            et_fourth_col.customiseEditText(paramsArrayTableRowColumns[3], false);

            ll.addView(et_fourth_col);
            et_fourth_col.setOnClickListener(this);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getPosition());
            }
        }
    }

    /**
     * Needs paramsArrayTableRowColumns[4] and inherits the four-column click handler.
     */
    public class FiveColumnViewHolder extends FourColumnViewHolder {

        public CustomEditText et_fifth_col;

        public FiveColumnViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView;

            et_fifth_col = new CustomEditText(false, "", context);
            et_fifth_col.setGravity(Gravity.CENTER);
            et_fifth_col.customiseEditText(paramsArrayTableRowColumns[4], false);

            ll.addView(et_fifth_col);
            et_fifth_col.setOnClickListener(this);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }
    }

    /**
     * Appends a sixth column from paramsArrayTableRowColumns[5]; onCreateViewHolder in this class
     * creates only three- or five-column holders.
     */
    public class SixColumnViewHolder extends FiveColumnViewHolder {

        public CustomEditText et_sixth_col;

        public SixColumnViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView;

            et_sixth_col = new CustomEditText(false, "", context);
            et_sixth_col.setGravity(Gravity.CENTER);
            et_sixth_col.customiseEditText(paramsArrayTableRowColumns[5], false);

            ll.addView(et_sixth_col);
            et_sixth_col.setOnClickListener(this);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
        }
    }
}
