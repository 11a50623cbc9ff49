/*
 * Lists classes in a RecyclerView as three-column rows: serial number, class and section name, and
 * enrolled students count from each ClassData. Every row reuses the student_row layout, with
 * columns added in code from a shared array of column layout params. onBindViewHolder fills the
 * text, then updateRowColor paints alternating dark and light backgrounds. Taps on a column go to
 * the IClickListener with the row's position.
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

import pk.gov.valletia.msis.MyApplication;
import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants.ScreenType;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.ClassData;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.StudentViewHolder> {

    private IClickListener listener;
    /**
     * The adapter's own list, filled by copying references from the constructor argument or
     * updateData; getStudents returns it directly.
     */
    private ArrayList<ClassData> classes = new ArrayList<>();
    private Activity context;
    private LinearLayout.LayoutParams[] paramsArrayTableRowColumns;
    /**
     * No constructor sets it, so it stays null until setScreenType; holders read it when built, so
     * it must be set before rows are created to take effect.
     */
    private ScreenType screenType;

    public ClassAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<ClassData> classes) {
        this.context = context;
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
        this.classes.addAll(classes);
    }

    /**
     * Replaces items without notifying observers, so the list redraws only after a notify call.
     */
    public void updateData(ArrayList<ClassData> dataList) {
        this.classes.clear();
        this.classes.addAll(dataList);
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    public ClassData getItemAt(int pos) {
        return classes.get(pos);
    }

    public ArrayList<ClassData> getStudents() {
        return classes;
    }

    public void setLayoutParams(LinearLayout.LayoutParams[] paramsArrayTableRowColumns) {
        this.paramsArrayTableRowColumns = paramsArrayTableRowColumns;
    }

    public void setIClickListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * The row is inflated without a parent, so it is given RecyclerView layout params; the holder
     * constructor then replaces them with LinearLayout params.
     */
    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        StudentViewHolder svh = new StudentViewHolder(view);
        return svh;
    }

    /**
     * Example: position 0 shows "1." and the class and section names joined by a space.
     * changeBackground runs first, but updateRowColor runs last and sets backgrounds directly, so
     * its colours are the ones kept.
     */
    @Override
    public void onBindViewHolder(final StudentViewHolder holder, final int position) {
        boolean b = false;
        if (position % 2 == 0) {
            b = true;
        }
        holder.editText_class_name.changeBackground(b);
        holder.editText_Sr_No.changeBackground(b);

        final ClassData classData = classes.get(position);

        holder.editText_Sr_No.setText((position + 1) + ".");
        String name = classData.getClass_name() + " " + classData.getClass_section_name();
        holder.editText_class_name.setText(name);
        holder.editText_enrolled_students.setText(classData.getEnrolled_students());

        updateRowColor(holder, position);
    }


    /**
     * Even positions get color_normal_dark and odd ones color_normal_light; the row view behind
     * the columns gets color_border_normal, and all three columns get text_color_normal.
     */
    private void updateRowColor(StudentViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(MyApplication.color_border_normal);
        setCustomEditTextColor(holder.editText_Sr_No, holder.editText_class_name, holder.editText_enrolled_students, context.getResources().getColor(R.color.text_color_normal));
        if (position % 2 == 0) {
            setCustomEditTextBackground(holder.editText_Sr_No, holder.editText_class_name, holder.editText_enrolled_students, MyApplication.color_normal_dark);
        } else {
            setCustomEditTextBackground(holder.editText_Sr_No, holder.editText_class_name, holder.editText_enrolled_students, MyApplication.color_normal_light);
        }
    }

    private void setCustomEditTextBackground(CustomEditText et1, CustomEditText et2, CustomEditText et3, int background) {
        et1.setBackgroundColor(background);
        et2.setBackgroundColor(background);
        et3.setBackgroundColor(background);
    }

    private void setCustomEditTextColor(CustomEditText et1, CustomEditText et2, CustomEditText et3, int color) {
        et1.setTextColor(color);
        et2.setTextColor(color);
        et3.setTextColor(color);

    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Built from the adapter's context, column params and screenType at construction; needs at
     * least three column params and a LinearLayout row.
     */
    public class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public CustomEditText editText_Sr_No;
        public CustomEditText editText_class_name;
        public CustomEditText editText_enrolled_students;
        public CustomToggleButtonTwoState toogleDisplayButton;


        public StudentViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll = (LinearLayout) itemView;

            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the attendance screen gets the one-pixel gap between rows; screenType is read
            // here, so changing it later does not affect holders already built.
            if (screenType == ScreenType.ATTENDANCE) {
                layout_params.setMargins(0, 0, 0, 1);
            }
            ll.setLayoutParams(layout_params);

            int color = context.getResources().getColor(R.color.row_background);


            editText_Sr_No = new CustomEditText(false, "", context);
            editText_class_name = new CustomEditText(false, "", context);

            editText_Sr_No.setGravity(Gravity.CENTER);
            editText_class_name.setGravity(Gravity.CENTER);

            editText_enrolled_students = new CustomEditText(false, "", context);
            editText_enrolled_students.setGravity(Gravity.CENTER);

            editText_Sr_No.customiseEditText((LinearLayout.LayoutParams) paramsArrayTableRowColumns[0], false);
            editText_class_name.customiseEditText((LinearLayout.LayoutParams) paramsArrayTableRowColumns[1], false);
            editText_enrolled_students.customiseEditText((LinearLayout.LayoutParams) paramsArrayTableRowColumns[2], false);


            itemView.setBackgroundColor(color);

            ll.addView(editText_Sr_No);
            ll.addView(editText_class_name);
            ll.addView(editText_enrolled_students);
            this.itemView = itemView;

            // The row view itself gets no click listener, so only taps on the three columns reach
            // onClick.
            editText_Sr_No.setOnClickListener(this);
            editText_class_name.setOnClickListener(this);
            editText_enrolled_students.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(getPosition());
            }
        }
    }
}
