/*
 * Lists teachers and support staff with their name and a formatted CNIC, and colours rows by
 * record state. processThreeCol treats any item that is not a Teacher as SupportStaff.
 * updateRowColor reads the item again by position, casts it to Person and passes it to
 * updateTeacherRow. There, a "Rejected" status gives white text on dark red for either kind, and
 * an incomplete Teacher record gives white on the pending colour. In all other cases the
 * superclass colours stay.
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
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.models.CommonInfo;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppUtil;

public class TeacherAdapter extends BaseListAdapter {

    private Activity context;

    public TeacherAdapter(Activity context, LinearLayout.LayoutParams[] paramsArrayTableRowColumns, ArrayList<Object> data, Constants.ScreenType screenType, IClickListener listener) {
        super(context, paramsArrayTableRowColumns, data, screenType, listener);
        this.context = context;
    }

    @Override
    public ThreeColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.student_row, null, false);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ThreeColumnViewHolder rowView = new ThreeColumnViewHolder(v);

        return rowView;
    }

    @Override
    public void processThreeCol(ThreeColumnViewHolder vHolder, int i, Object data, boolean isOdd) {

        if (data instanceof Teacher) {
            Teacher teacher = (Teacher) data;
            vHolder.et_second_col.setText(teacher.getPerson_name());
            vHolder.et_third_col.setText(getFormattedCnic(teacher.getCnic()));
        } else {
            SupportStaff supportstaff = (SupportStaff) data;

            vHolder.et_second_col.setText(supportstaff.getPerson_name());
            vHolder.et_third_col.setText(getFormattedCnic(supportstaff.getCnic()));
        }
        updateRowColor(vHolder, i);

    }

    /**
     * Strips hyphens and puts them back as 5-7-1 groups only when exactly 13 characters remain.
     * For example, "12345-1234567-1" becomes "1234512345671" and then "12345-1234567-1" again. Any
     * other length returns an empty string. The input must not be null, since replace is called on
     * it directly.
     */
    private String getFormattedCnic(String cnic) {
        String newCnic = "";
        cnic = cnic.replace("-", "");

        // Check if Teacher CNIC is of 13 digits length
        if (cnic.length() >= 13 && cnic.length() <= 13) {

            // Substring the CNIC and append the
            // substrings with a hyphen in-between
            String new_cnic = cnic.substring(0, 5)
                            + "-" + cnic.substring(5, 12)
                            + "-" + cnic.substring(12);

            newCnic = new_cnic;
        }

        return newCnic;
    }

    /**
     * The superclass colouring runs first, so updateTeacherRow only overrides it for rejected or
     * incomplete records. The item at position must be a Person.
     */
    @Override
    public void updateRowColor(FourColumnViewHolder vHolder, int position) {
        super.updateRowColor(vHolder, position);
        Person person = (Person) getItemAt(position);
        updateTeacherRow(vHolder, person);
    }

    public void updateTeacherRow(FourColumnViewHolder vHolder1, CommonInfo data) {
        FourColumnViewHolder vHolder = vHolder1;

        if (data instanceof Teacher) {
            Teacher teacher = (Teacher) data;

            String st_verification_status = teacher.getSt_verification_status();

            // Rejection is checked before completeness, so a teacher who is both rejected and
            // incomplete shows dark red, not pending.
            if (st_verification_status != null && st_verification_status.equals("Rejected")) {
                updateTextColor(vHolder, R.color.white);
                updateBackgroundColor(vHolder, R.color.dark_red);
            } else if (AppUtil.isRecordIncomplete(teacher)) {
                updateTextColor(vHolder, R.color.white);
                updateBackgroundColor(vHolder, R.color.pending);
            }
        } else {
            // Support staff are coloured only for rejection, with no completeness check.
            SupportStaff supportstaff = (SupportStaff) data;
            String st_verification_status = supportstaff.getSt_verification_status();

            if (st_verification_status != null && st_verification_status.equals("Rejected")) {
                updateTextColor(vHolder, R.color.white);
                updateBackgroundColor(vHolder, R.color.dark_red);
            }
        }
    }
}
