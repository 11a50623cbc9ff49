/*
 * Shows students for PEC registration as rows of name, father name and class section, plus a
 * status cell holding either a checkbox or a status label. onCreateViewHolder builds a
 * PecRegistrationHolder around the shared student_row layout. processThreeCol fills that holder
 * from a PecStudent and decides whether the student can be selected. Students already Verified or
 * Pending show that status, and students flagged by AppUtil.isStudentDataIncomplete are marked
 * Incomplete in red; the rest get a checkbox. Checkbox clicks write the choice back into the
 * PecStudent in dataList, so the selection lives in the data list rather than in the views.
 */
package pk.gov.valletia.msis.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.PecStudent;
import pk.gov.valletia.msis.utils.AppUtil;

public class PecRegistrationStudentsAdapter extends BaseListAdapter {

    private Activity context;

    public PecRegistrationStudentsAdapter(Activity context
            , LinearLayout.LayoutParams[] paramsArrayTableRowColumns
            , ArrayList<Object> dataList
            , Constants.ScreenType screenType
            , IClickListener iClickListener) {

        super(context, paramsArrayTableRowColumns, dataList, screenType, iClickListener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.student_row, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PecRegistrationHolder(view);
    }

    /**
     * Appends a centred fourth cell, built from paramsArrayTableRowColumns[3], that holds both a
     * checkbox and a status label. processThreeCol makes exactly one of the two visible for each
     * row.
     */
    public class PecRegistrationHolder extends ThreeColumnViewHolder {
        public LinearLayout statusLinearLayout;
        public TextView registeredStatusTextView;
        public CheckBox checkBox;

        public PecRegistrationHolder(View itemView) {
            super(itemView);
            statusLinearLayout = new LinearLayout(context);
            statusLinearLayout.setLayoutParams(paramsArrayTableRowColumns[3]);
            statusLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            statusLinearLayout.setOnClickListener(this);
            statusLinearLayout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams imageViewPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            checkBox = new CheckBox(context);
            checkBox.setLayoutParams(imageViewPrams);
            statusLinearLayout.addView(checkBox);

            // This params object was already given to the checkbox, so the centre gravity set here
            // applies to both views.
            imageViewPrams.gravity = Gravity.CENTER;
            registeredStatusTextView = new TextView(context);
            registeredStatusTextView.setPadding(10, 10, 10, 10);
            registeredStatusTextView.setLayoutParams(imageViewPrams);
            registeredStatusTextView.setText("");
            statusLinearLayout.addView(registeredStatusTextView);


            ((LinearLayout) itemView).addView(statusLinearLayout);
            this.itemView = itemView;
        }
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder holder, int position, Object object, boolean isChecked) {
        PecRegistrationHolder entryHolder = (PecRegistrationHolder) holder;
        PecStudent pecStudent = (PecStudent) object;
        entryHolder.et_first_col.setText(pecStudent.student.getPerson_name());

        // When a value is empty, both text and hint are cleared, so the cell shows nothing left
        // over from a previous student or from the layout.
        if (!AppUtil.getValue(pecStudent.student.getFather_name()).isEmpty())
            entryHolder.et_second_col.setText(pecStudent.student.getFather_name());
        else {
            entryHolder.et_second_col.setText("");
            entryHolder.et_second_col.setHint("");
        }

        if (!AppUtil.getValue(pecStudent.student.getClass_section()).isEmpty())
            entryHolder.et_third_col.setText(pecStudent.student.getClass_section());
        else {
            entryHolder.et_third_col.setText("");
            entryHolder.et_third_col.setHint("");
        }

        // This runs before the status branch so that the red set for incomplete students is
        // applied after updateRowColor and is not overwritten by it.
        updateRowColor(entryHolder, position);

        String pec_registration_status = AppUtil.getValue(pecStudent.student.getPec_registration_status());
        // The match ignores case, and the stored status is shown exactly as written. For example,
        // "pending" is displayed as "pending", and the row gets no checkbox.
        if (pec_registration_status.equalsIgnoreCase(Constants.Verified) || pec_registration_status.equalsIgnoreCase("Pending")) {
            entryHolder.registeredStatusTextView.setText(pec_registration_status);
            entryHolder.registeredStatusTextView.setVisibility(View.VISIBLE);
            entryHolder.checkBox.setVisibility(View.GONE);
            // Removing the cell listener stops clicks on a locked row from changing that student's
            // stored selection.
            entryHolder.statusLinearLayout.setOnClickListener(null);
        } else {
            if (AppUtil.isStudentDataIncomplete(pecStudent.student)) {
                entryHolder.registeredStatusTextView.setText("Incomplete");
                entryHolder.registeredStatusTextView.setVisibility(View.VISIBLE);
                entryHolder.checkBox.setVisibility(View.GONE);
                entryHolder.statusLinearLayout.setOnClickListener(null);

                entryHolder.itemView.setBackgroundColor(Color.RED);
                entryHolder.et_first_col.setBackgroundColor(Color.RED);
                entryHolder.et_second_col.setBackgroundColor(Color.RED);
                entryHolder.et_third_col.setBackgroundColor(Color.RED);
            } else {
                entryHolder.registeredStatusTextView.setVisibility(View.GONE);
                entryHolder.checkBox.setVisibility(View.VISIBLE);
                // The stored selection is restored here because the checkbox view may be reused
                // from another student's row.
                entryHolder.checkBox.setChecked(pecStudent.isChecked);
                // Both the cell and the checkbox get a listener tied to this position, so the
                // position must stay valid in dataList until the row is rebound.
                entryHolder.statusLinearLayout.setOnClickListener(new StudentCheckChangeListener(position, entryHolder.checkBox));
                entryHolder.checkBox.setOnClickListener(new StudentCheckChangeListener(position, entryHolder.checkBox));
            }
        }
    }


    /**
     * Copies the checkbox state into the PecStudent stored at the bound position of dataList.
     */
    private class StudentCheckChangeListener implements View.OnClickListener {
        private int selectedItemPosition = 0;
        private CheckBox checkBox;

        public StudentCheckChangeListener(int selectedItemPosition, CheckBox checkBox) {
            this.selectedItemPosition = selectedItemPosition;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View view) {
            PecStudent student = (PecStudent) dataList.get(selectedItemPosition);
            // A CheckBox toggles itself before its click listener runs, so a tap on the box stores
            // the new state. A tap on the surrounding cell leaves the box as it is and stores its
            // current value again.
            student.setChecked(checkBox.isChecked());
        }
    }
}
