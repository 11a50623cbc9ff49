/*
 * Lists class sections with their enrollment totals in a three-column table and lets the user add,
 * rename or delete a section through a form made of a class spinner and a name field. Rows come
 * from the local database into the shared `classes` list, and getAdapter derives the spinner's
 * unique class entries from that same list, so the list must be filled before the adapter is
 * built. Tapping a row switches the form into edit mode: it sets editSection and stores the row's
 * Summary as the name field's tag. Choosing a spinner entry switches the form back to add mode.
 * Add, edit and delete each post to a server endpoint and change local tables only after a
 * successful JSON reply, then reload the list through refreshData.
 */
package pk.gov.valletia.msis.views.sections;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.MainContainer;
import pk.gov.valletia.msis.listeners.IClickListener;
import pk.gov.valletia.msis.listeners.IResponseListener;
import pk.gov.valletia.msis.models.ClassData;
import pk.gov.valletia.msis.models.ClassSpinnerItem;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.network.NetworkManager;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.Connectivity;
import pk.gov.valletia.msis.views.common_screens.fragments.ThreeColumnFragment;
import pk.gov.valletia.msis.widgets.ArrayAdapterClassSpinnerItem;
import pk.gov.valletia.msis.widgets.BaseListAdapter;
import pk.gov.valletia.msis.widgets.HelveticaButton;
import pk.gov.valletia.msis.widgets.HelveticaEditText;
import pk.gov.valletia.msis.widgets.SectionAdapter;

public class SectionFragment extends ThreeColumnFragment {
    HelveticaButton btn_add, btn_delete;
    HelveticaEditText et_section_name;
    Spinner sp_classes;

    /**
     * Table rows, read as Summary objects elsewhere. The same list object goes to SectionAdapter
     * and getPopulatedData, and it is refilled in place (clear then addAll) rather than replaced.
     */
    private ArrayList<Object> classes = new ArrayList<>();
    /**
     * One spinner entry per distinct class id, rebuilt by populdateUniqueClasses. The spinner
     * shows these after a hint entry at position 0, so a spinner position is one higher than the
     * index here.
     */
    ArrayList<ClassSpinnerItem> items_class = new ArrayList<>();

    /**
     * True while the form edits an existing row. It stops the watcher from resetting the form on
     * empty text, and it decides whether a successful save inserts a new local row or updates the
     * existing one.
     */
    private boolean editSection = false;

    /**
     * Characters removed from section names as they are typed or pasted.
     */
    private String blockCharacterSet = "~#^|$%&*!;'";

    private InputFilter filter = new InputFilter() {

        // Under the InputFilter contract, null keeps the inserted text as is and a returned string
        // replaces it. Typing or pasting "A#B" becomes "AB". A replacement is built only when at
        // least one blocked character was found, so ordinary input passes through untouched.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (blockCharacterSet.indexOf(c) >= 0) {
                        changed = true;
                    } else {
                        sb.append(c);
                    }
                }
                if (changed) {
                    return sb.toString();
                }
            }
            return null;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initializeWidget() {
        // The recycler view is kept in the inherited listViewStudents field, which
        // setAdapterListener later fills with baseAdapter.
        listViewStudents = (RecyclerView) parentView.findViewById(R.id.rv_classes);

        listViewStudents.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Finds the section form widgets and wires their listeners.
     */
    @Override
    protected void generateBody() {
        super.generateBody();
        btn_add = (HelveticaButton) parentView.findViewById(R.id.btn_add);
        btn_delete = (HelveticaButton) parentView.findViewById(R.id.btn_delete);

        sp_classes = (Spinner) parentView.findViewById(R.id.sp_classes);
        et_section_name = (HelveticaEditText) parentView.findViewById(R.id.et_section_name);

        // With the filter in place, blocked characters never reach the watcher or the duplicate
        // check.
        et_section_name.setFilters(new InputFilter[]{filter});

        MyAddSectionWatcher myAddSectionWatcher = new MyAddSectionWatcher(sp_classes, et_section_name, btn_add, btn_delete);

        et_section_name.addTextChangedListener(myAddSectionWatcher);

        // The field starts non-focusable so it cannot take focus until touched. The first touch
        // makes it focusable and returns false, so the EditText still handles that touch and takes
        // focus.
        et_section_name.setFocusable(false);

        et_section_name.setFocusableInTouchMode(false);

        et_section_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_section_name.setFocusable(true);

                et_section_name.setFocusableInTouchMode(true);

                return false;
            }
        });

        // Delete stays hidden until a row with no enrolled students is tapped.
        btn_delete.setVisibility(View.GONE);

        sp_classes.setOnItemSelectedListener(itemSelectedListener);

        DeleteSectionListener deleteSectionListener = new DeleteSectionListener(et_section_name, sp_classes);

        btn_delete.setOnClickListener(deleteSectionListener);

        MyAddSectionListener myAddSectionListener = new MyAddSectionListener(et_section_name, sp_classes);

        btn_add.setOnClickListener(myAddSectionListener);



    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void populateScreenData() {
        classes.clear();
        classes.addAll(DbHelper.getInstance().getTotalEnrolledStudentsSectionWise());
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public BaseListAdapter getAdapter() {
        // The spinner is rebuilt from the current rows before the table adapter is created, so
        // both show the same classes.
        populdateUniqueClasses();

        setSpinnerAdapter(sp_classes, getString(R.string.select_class), items_class);

        return new SectionAdapter(getActivity(), params, classes, screenType, this);
    }

    @Override
    protected void initializeAdapter(ArrayList<Object> data) {
        super.initializeAdapter(data);
        // setAdapterListener reads baseAdapter, so it runs after the base initialization.
        setAdapterListener();
    }

    @Override
    public ArrayList<Object> getPopulatedData() {
        return classes;
    }

    @Override
    public String[] getHeaders() {
        // Three headers, matching the three column layouts from generateLinearParamsRows.
        return new String[]{"#", "Class", "Total Enrolled"};
    }

    @Override
    public void updateAttendanceLabelArea() {
        super.updateAttendanceLabelArea();

        tv_screen_name.setText(getString(R.string.add_new_section));

        if (textViewClassLable != null)
            textViewClassLable.setVisibility(View.GONE);

    }

    @Override
    public LinearLayout.LayoutParams[] generateLinearParamsRows() {
        // Widths are 0.2, 0.42 and 0.37 of the screen width, 0.99 in total, which leaves room for
        // the 2-pixel margins. Height is 0.1 of the width. For a 1080-pixel screen this gives 216,
        // 453 and 399 wide by 108 high.
        LinearLayout.LayoutParams[] linearLayoutParamsWidth = new LinearLayout.LayoutParams[3];
        linearLayoutParamsWidth[0] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.2), (int) (MainContainer.mScreenWidth * 0.1));
        linearLayoutParamsWidth[1] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.42), (int) (MainContainer.mScreenWidth * 0.1));
        linearLayoutParamsWidth[2] = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.37), (int) (MainContainer.mScreenWidth * 0.1));

        // Starting at 1 leaves the first column without a left margin.
        for (int i = 1; i < linearLayoutParamsWidth.length; i++)
            linearLayoutParamsWidth[i].setMargins(2, 0, 0, 0);

        return linearLayoutParamsWidth;
    }

    @Override
    public void onPostExecute() {
        super.onPostExecute();

        updateSummaryAdapter(classes);
    }

    /**
     * Keeps the first Summary seen for each class id, in list order, and takes its enrolled count.
     * Rows (c1,A), (c1,B), (c2,A) give two entries, c1 and c2.
     */
    private void populdateUniqueClasses() {
        items_class.clear();
        ArrayList<String> classIds = new ArrayList<>();

        // classes is declared as ArrayList<Object>, so the raw cast views it as Summary rows. Any
        // element of another type throws ClassCastException here.
        for (Summary summary : (ArrayList<Summary>) (ArrayList) classes) {
            if (classIds.contains(summary.getClass_id()))
                continue;

            ClassSpinnerItem item = new ClassSpinnerItem();
            item.setClass_id(summary.getClass_id());
            item.setClass_name(summary.getClass_name());

            item.setItem_name(summary.getClass_name());

            item.setEnrolled_students(summary.getEnrolled_count());

            items_class.add(item);
            classIds.add(item.getClass_id());
        }
    }

    private void setAdapterListener() {
        listViewStudents.setLayoutManager(new LinearLayoutManager(getActivity()));

        listViewStudents.setAdapter(baseAdapter);

        IClickListener IClickListener = new IClickListener() {
            @Override
            public void onItemClick(int position) {
                Summary item = (Summary) baseAdapter.getItemAt(position);

                // The selection listener is detached while the spinner is set from code and
                // attached again afterwards; otherwise itemSelectedListener would clear the name
                // just filled in and leave edit mode.
                editSection = true;
                sp_classes.setOnItemSelectedListener(null);
                sp_classes.setSelection(getClassIndex(items_class, item.getClass_id()), false);
                et_section_name.setText(item.getClass_section_name());
                sp_classes.setOnItemSelectedListener(itemSelectedListener);
                btn_add.setText(getString(R.string.edit));
                tv_screen_name.setText(getString(R.string.edit_section));
                // The tag carries the tapped row to the add/edit and delete listeners, which read
                // its section id.
                et_section_name.setTag(item);

                // Delete is offered only when the row's count and the database count of students
                // in that section are both zero. A non-numeric count throws NumberFormatException.
                if (Integer.parseInt(item.getEnrolled_count()) == 0 && DbHelper.getInstance().getStudentsInClassSection(item.getClass_section_id()) == 0) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);
                }
            }
        };

        baseAdapter.setListener(IClickListener);
    }

    /**
     * Returns the spinner position, which is one past the list index because of the hint. A class
     * at index 2 maps to position 3. An unknown id maps to 0, the hint.
     */
    private int getClassIndex(ArrayList<ClassSpinnerItem> items, String classId) {
        for (int n = 0; n < items.size(); n++) {
            if (items.get(n).getClass_id().equals(classId))
                return ++n;
        }
        return 0;
    }

    /**
     * The hint is added to a copy, so the caller's list is not changed. Its class id "-1" marks
     * it, and the click listeners treat position 0 as "no class chosen".
     */
    private void setSpinnerAdapter(Spinner sp, String hint, ArrayList<ClassSpinnerItem> classes) {
        ArrayList<ClassSpinnerItem> tempClasses = new ArrayList<>();

        tempClasses.addAll(classes);

        ClassSpinnerItem temp = new ClassSpinnerItem();

        temp.setClass_id("-1");
        temp.setItem_name(hint);

        tempClasses.add(0, temp);

        ArrayAdapterClassSpinnerItem myAdapter = new ArrayAdapterClassSpinnerItem(getActivity(), android.R.layout.simple_spinner_dropdown_item, tempClasses, false);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Any selection, including choosing the hint, ends edit mode and empties the name field.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
            editSection = false;
            et_section_name.setTag(null);
            et_section_name.getText().clear();
            btn_add.setText(getString(R.string.add));
            tv_screen_name.setText(getString(R.string.add_section));
            btn_delete.setVisibility(View.GONE);
        }

        @Override
        public void onNothingSelected(AdapterView adapterView) {

        }
    };

    /**
     * Reloads rows from the database and pushes them into the adapter if one exists. moveToNext
     * advances fragmentPositionCurrent by one; otherwise removePos sets it to 0; with both false
     * it is unchanged. Edit mode always ends.
     */
    public void refreshData(boolean moveToNext, boolean removePos) {
        classes.clear();
        classes.addAll(DbHelper.getInstance().getTotalEnrolledStudentsSectionWise());

        if (baseAdapter != null) {
            baseAdapter.updateData(classes);
            baseAdapter.notifyDataSetChanged();
        }

        if (moveToNext)
            fragmentPositionCurrent = fragmentPositionCurrent + 1;
        else if (removePos)
            fragmentPositionCurrent = 0;

        editSection = false;
    }


    /**
     * Resets the form when the name is erased, but only in add mode, so clearing the text while
     * editing keeps the tapped row's state.
     */
    private class MyAddSectionWatcher implements TextWatcher {
        private Spinner sp_classes;
        private HelveticaEditText editText;
        private HelveticaButton btn_add, btn_delete;

        public MyAddSectionWatcher(Spinner sp_classes, HelveticaEditText editText, HelveticaButton btn_add, HelveticaButton btn_delete) {
            this.sp_classes = sp_classes;
            this.editText = editText;
            this.btn_add = btn_add;
            this.btn_delete = btn_delete;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0 && !editSection) {
                btn_delete.setVisibility(View.GONE);
                editText.getText().clear();
                btn_add.setText("Add");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }


    private class DeleteSectionListener implements View.OnClickListener {
        HelveticaEditText editText;
        Spinner sp_class;

        public DeleteSectionListener(HelveticaEditText editText, Spinner sp_class) {
            this.editText = editText;
            this.sp_class = sp_class;
        }

        @Override
        public void onClick(View view1) {
            // In add mode the tag is null and a click does nothing.
            Summary data = (Summary) editText.getTag();

            if (data != null) {
                if (editText.length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.please_enter_section), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Position 0 is the hint, so no real class is selected.
                if (sp_class.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!Connectivity.isConnected(getActivity())) {
                    AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error), getString(R.string.dialog_ok), null, null, null, 1);
                    return;
                }

                ClassSpinnerItem selectedItem = (ClassSpinnerItem) sp_class.getSelectedItem();
                // A class's last section cannot be deleted: a count below 2 stops here. A class
                // with only section A has a count of 1.
                int currentClasses = DbHelper.getInstance().getClassSectionCount(selectedItem.getClass_id());

                if (currentClasses < 2) {
                    Toast.makeText(getActivity(), getString(R.string.can_not_delete), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The handlers below write to the inherited dialog and dismiss it.
                showProgressDialog(getString(R.string.deleting_section));

                IResponseListener iResponseListener = new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.getString(Constants.message);
                            dialog.setContentText(msg);

                            boolean success = jsonObject.getBoolean(Constants.success);

                            // On success the local row is removed, the form is reset to the hint
                            // and an empty name, and the list reloads with the position set back
                            // to 0.
                            if (success) {
                                DbHelper.getInstance().deleteClassWhere("class_section_id = " + data.getClass_section_id());
                                sp_class.setSelection(0);
                                editText.getText().clear();
                                refreshData(false, true);

                                if (dialog != null)
                                    dialog.dismissWithAnimation();
                            } else {
                                // On a server-side failure the dialog stays open, showing the
                                // server's message with alert type 1.
                                dialog.changeAlertType(1);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or missing keys are only logged, and the dialog stays
                            // open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (dialog != null)
                            dialog.dismissWithAnimation();
                    }
                };

                HashMap<String, String> hmParams = new HashMap<String, String>();
                hmParams.put("scs_id", data.getClass_section_id());
                hmParams.put("type", "delete");
                hmParams.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));

                String url = "https://msis.example/api/handle_school_sections/edit_section_status";

                // Failures while posting are only logged, and the progress dialog already shown
                // stays open.
                try {
                    NetworkManager.getInstance().postRequestToServer(hmParams, url, iResponseListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class MyAddSectionListener implements View.OnClickListener {
        private HelveticaEditText editText;
        private Spinner sp_classes;

        public MyAddSectionListener(HelveticaEditText editText, Spinner sp_classes) {
            this.editText = editText;
            this.sp_classes = sp_classes;
        }

        @Override
        public void onClick(View view1) {
            // The class is checked first, then the name; each failure shows its own message.
            if (sp_classes.getSelectedItemPosition() == 0) {
                Toast.makeText(getActivity(), getString(R.string.please_select_class), Toast.LENGTH_SHORT).show();
                return;
            }

            if (editText.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.please_enter_section), Toast.LENGTH_SHORT).show();
                return;
            }

            final ClassSpinnerItem class_item = (ClassSpinnerItem) sp_classes.getSelectedItem();

            boolean toAdd = true;

            // A name is a duplicate only when it matches, exactly and case-sensitively, a section
            // of the selected class. In edit mode the row being edited also counts, so saving it
            // with its name unchanged shows the same message.
            for (Summary item : (ArrayList<Summary>) (ArrayList) classes) {
                if (item.getClass_id().equals(class_item.getClass_id())) {
                    if (item.getClass_section_name().equals(editText.getText().toString())) {
                        toAdd = false;
                        break;
                    }
                }
            }

            if (!toAdd) {
                Toast.makeText(getActivity(), getString(R.string.section_name_already), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!Connectivity.isConnected(getActivity())) {
                AppUtil.showDialog(getActivity(), getString(R.string.connection_error), getString(R.string.error), getString(R.string.dialog_ok), null, null, null, 1);
                return;
            }

            IResponseListener iResponseListener = new IResponseListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String msg = jsonObject.getString(Constants.message);
                        dialog.setContentText(msg);

                        boolean success = jsonObject.getBoolean(Constants.success);

                        if (success) {
                            // In add mode the local row is built from the ids and name the server
                            // returns. The class name comes from the spinner entry.
                            if (!editSection) {
                                JSONObject data_Object = jsonObject.getJSONObject(Constants.data);
                                String classname = data_Object.getString(Constants.scs_name);
                                String section_id = data_Object.getString(Constants.scs_id);

                                String classId = data_Object.getString(Constants.scs_class_idFk);
                                String className = class_item.getClass_name();

                                ClassData classData = new ClassData();
                                classData.setClass_id(classId);
                                classData.setClass_name(className);
                                classData.setClass_section_id(section_id);
                                classData.setClass_section_name(classname);

                                classData.setSchool_idFK(data_Object.getString("scs_school_idFk"));

                                DbHelper.getInstance().insertClass(classData);
                            } else {
                                Summary summary = (Summary) editText.getTag();
                                if (summary != null) {
                                    // Quotes are doubled so the name stays a single SQL string literal
                                    String sectionName = editText.getText().toString().replace("'", "''");
                                    // The new name is written to both the class table and the
                                    // student table, so the two stay in step.
                                    DbHelper.getInstance().executeQuery("UPDATE ClassData SET class_section_name = '" + sectionName + "' WHERE class_section_id = " + summary.getClass_section_id());
                                    DbHelper.getInstance().executeQuery("UPDATE StudentsData SET class_section_name = '" + sectionName + "' WHERE class_section_id = " + summary.getClass_section_id());
                                }
                            }

                            // After an add, fragmentPositionCurrent moves forward one. After an
                            // edit it stays the same.
                            refreshData(editSection ? false : true, false);
                            // Clearing the tag makes the next save go to the add endpoint.
                            editText.setTag(null);
                            if (dialog != null)
                                dialog.dismissWithAnimation();
                        } else {
                            dialog.changeAlertType(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (dialog != null)
                        dialog.dismissWithAnimation();
                }
            };

            HashMap<String, String> hmParams = new HashMap<String, String>();

            // Location ids come from preferences as strings and default to "0" when unset.
            hmParams.put("scs_school_idFk", "" + AppPreferences.getInt("schools", 0));
            hmParams.put("scs_district_idFk", "" + AppPreferences.getInt("districts", 0));
            hmParams.put("scs_tehsil_idFk", "" + AppPreferences.getInt("tehsils", 0));
            hmParams.put("scs_markaz_idFk", "" + AppPreferences.getInt("markazes", 0));
            hmParams.put("c_id", class_item.getClass_id());
            hmParams.put("scs_name", editText.getText().toString());

            String url = "https://msis.example/api/handle_school_sections/add_new";
            // The endpoint depends on the tag: a tapped row sends scs_id to the edit endpoint,
            // otherwise add_new is used. The reply handler instead checks editSection, which is
            // set and cleared alongside the tag.
            Summary data = (Summary) editText.getTag();

            String progress = getString(R.string.adding_section);

            if (data != null) {
                hmParams.put("scs_id", data.getClass_section_id());
                url = "https://msis.example/api/handle_school_sections/edit";
                progress = getString(R.string.updating_section);
            }

            // The progress dialog appears only after all checks pass.
            showProgressDialog(progress);

            hmParams.put(Constants.us_session_id, AppPreferences.getString(Constants.u_session_id, ""));

            try {
                NetworkManager.getInstance().postRequestToServer(hmParams, url, iResponseListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
