/*
 * Shows one row per teacher in a census staff list and marks each missing field with a red
 * background. The constructor stores the caller's people, subject and designation lists and loads
 * every grade from DbHelper once. onBindViewHolder casts each Person to Teacher and builds the
 * display text: a formatted CNIC, a joined English and Urdu name, and designation, grade and
 * subject names found by id when the record lacks them. It passes each value to bindValueWithView,
 * which sets the text and either the normal or the red background. Rows are numbered from 1 by
 * position.
 */
package pk.gov.valletia.msis.widgets.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class CensusTeachersListAdapter extends RecyclerView.Adapter<CensusTeachersListAdapter.CensusTeacherListViewHolder> {

    private List<Person> teachersList;
    private Activity activity;
    /**
     * Lookup lists that turn a teacher's subject or designation id into a name when the record
     * carries no name.
     */
    private ArrayList<SpinnerItem> subjects;
    private ArrayList<SpinnerItem> designations;
    /**
     * Filled once in the constructor, so this adapter does not see grades that reach the database
     * later.
     */
    private ArrayList<SpinnerItem> allGrades;

    public CensusTeachersListAdapter(Activity activity, List<Person> teachersList, ArrayList<SpinnerItem> subjects, ArrayList<SpinnerItem> designations) {
        this.teachersList = teachersList;
        this.activity = activity;
        this.subjects = subjects;
        this.designations = designations;
        allGrades = DbHelper.getInstance().getAllGrades();
    }

    @Override
    public CensusTeacherListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View listItem = inflater.inflate(R.layout.census_teachers_list_new_row, null, false);

        new ScalingUtil(activity).scaleRootView(listItem);

        return new CensusTeacherListViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(CensusTeacherListViewHolder holder, int i) {
        // Every element of teachersList must be a Teacher, or this cast throws.
        Teacher teacher = (Teacher) teachersList.get(i);

        // Position 0 shows serial "1".
        holder.serialValueTextView.setText((i + 1) + "");
        bindValueWithView(teacher.getPersonal_no(), holder.personalNumberValueTextView);

        String formatedCNIC = "";
        String cnic = teacher.getCnic();
        // Dashes are removed first, so input with or without dashes reaches the length test as
        // digits only.
        cnic = cnic.replace("-", "");
        // The two bounds together accept only a length of 13. The digits are split 5-7-1, so
        // "1234512345671" becomes "12345-1234567-1". Any other length leaves formatedCNIC empty,
        // and the CNIC cell turns red.
        if (cnic.length() >= 13 && cnic.length() <= 13) {
            formatedCNIC = cnic.substring(0, 5);
            formatedCNIC += "-" + cnic.substring(5, 12);
            formatedCNIC += "-" + cnic.substring(12);
        }

        // English and Urdu names are joined with " - " when both exist. Otherwise whichever one is
        // present is used, and if neither is, the name stays empty and shows as missing.
        String name = "";
        if (!AppUtil.getValue(teacher.getPerson_name()).isEmpty()) {
            name = teacher.getPerson_name();
            if (!AppUtil.getValue(teacher.getUrdu_name()).isEmpty()) {
                name += " - " + teacher.getUrdu_name();
            }
        } else if (!AppUtil.getValue(teacher.getUrdu_name()).isEmpty()) {
            name = teacher.getUrdu_name();
        }

        // A stored designation name wins, and the id lookup runs only when it is empty. A positive
        // getIndex result is treated as one past the list position, hence index - 1. Zero or below
        // leaves the name as it was.
        String designation_name = teacher.getDesignation_name();
        if (AppUtil.getValue(designation_name).isEmpty()) {
            int index = AppUtil.getIndex(designations, teacher.getDesignation());
            if (index > 0) {
                designation_name = designations.get(index - 1).getItem_name();
            }
        }

        String grade_name = teacher.getGrade_name();
        if (AppUtil.getValue(grade_name).isEmpty()) {
            // Same lookup as for the designation, but against the grades loaded in the
            // constructor.
            int index = AppUtil.getIndex(allGrades, teacher.getGrade());
            if (index > 0) {
                grade_name = allGrades.get(index - 1).getItem_name();
            }
        }

        String subject_name = teacher.getSubject_name();
        if (AppUtil.getValue(subject_name).isEmpty()) {
            // Same lookup again, against the subject list passed to the constructor.
            int index = AppUtil.getIndex(subjects, teacher.getSubject_id());
            if (index > 0) {
                subject_name = subjects.get(index - 1).getItem_name();
            }
        }

        String training_year = AppUtil.getValue(teacher.getSt_certificate_last_year());
        // A last-training year of "0" is cleared so that it shows as missing in red rather than as
        // year 0.
        if (training_year.equalsIgnoreCase("0")) {
            training_year = "";
        }

        bindValueWithView(formatedCNIC, holder.cnicValueTextView);
        bindValueWithView(name, holder.nameValueTextView);
        bindValueWithView(teacher.getPerson_gender(), holder.genderValueTextView);
        bindValueWithView(teacher.getDob(), holder.birthYearTextView);
        bindValueWithView(designation_name, holder.postTextView);
        bindValueWithView(teacher.getJoining_date(), holder.yearInDeptTextView);
        bindValueWithView(teacher.getPosting_date(), holder.yearInSchoolTextView);
        bindValueWithView(grade_name, holder.gradeTextView);
        bindValueWithView(subject_name, holder.subjectTextView);
        bindValueWithView(teacher.getLevel(), holder.academicQualTextView);
        bindValueWithView(teacher.getSt_professional_qualification(), holder.profQualTextView);
        bindValueWithView(teacher.getSt_certificates(), holder.trainingsTextView);
        bindValueWithView(training_year, holder.yearOfLastTrainingTextView);
    }

    /**
     * An empty value clears the text and uses the red background. Both branches set the text and
     * the background because a recycled row would otherwise keep the previous teacher's value or
     * colour.
     */
    private void bindValueWithView(String value, HelveticaEditText editText) {
        if (!AppUtil.getValue(value).isEmpty()) {
            editText.setText(value);
            editText.setBackgroundResource(R.drawable.bg_edittext);
        } else {
            editText.setText("");
            editText.setBackgroundResource(R.drawable.bg_edittext_red);
        }
    }

    @Override
    public int getItemCount() {
        return teachersList.size();
    }

    /**
     * Resolves the serial TextView and fourteen HelveticaEditText cells once per inflated row.
     */
    public class CensusTeacherListViewHolder extends RecyclerView.ViewHolder {

        public TextView serialValueTextView;
        public HelveticaEditText personalNumberValueTextView,
                cnicValueTextView,
                nameValueTextView,
                genderValueTextView,
                birthYearTextView,
                postTextView,
                yearInDeptTextView,
                gradeTextView,
                yearInSchoolTextView,
                subjectTextView,
                academicQualTextView,
                profQualTextView,
                trainingsTextView,
                yearOfLastTrainingTextView;

        public CensusTeacherListViewHolder(View itemView) {
            super(itemView);
            serialValueTextView = itemView.findViewById(R.id.serialValueTextView);
            personalNumberValueTextView = itemView.findViewById(R.id.personalNumberValueTextView);
            cnicValueTextView = itemView.findViewById(R.id.cnicValueTextView);
            nameValueTextView = itemView.findViewById(R.id.nameValueTextView);
            genderValueTextView = itemView.findViewById(R.id.genederValueTextView);
            birthYearTextView = itemView.findViewById(R.id.birthYearValueTextView);
            postTextView = itemView.findViewById(R.id.postNameValueTextView);
            yearInDeptTextView = itemView.findViewById(R.id.appointYearInDeptmentValueTextView);
            gradeTextView = itemView.findViewById(R.id.gradeValueTextView);
            yearInSchoolTextView = itemView.findViewById(R.id.appointYearInSchoolValueTextView);
            subjectTextView = itemView.findViewById(R.id.subjectValueTextView);
            academicQualTextView = itemView.findViewById(R.id.academicQualificationValueTextView);
            profQualTextView = itemView.findViewById(R.id.professionalQualificationValueTextView);
            trainingsTextView = itemView.findViewById(R.id.numberOfTrainingCoursesValueTextView);
            yearOfLastTrainingTextView = itemView.findViewById(R.id.yearOfLastTrainingValueTextView);
        }
    }
}
