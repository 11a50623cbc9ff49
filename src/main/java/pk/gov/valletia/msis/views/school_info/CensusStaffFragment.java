/*
 * Builds the staff page of a school census. A background task gathers subject and designation
 * lookups, the teacher and support staff lists, and the sanctioned posts, either from the stored
 * census JSON or from local tables; the UI thread then shows them in three lists. Sanctioned posts
 * are split into teaching and non-teaching sets, equal posts are merged, and each staff member is
 * counted as a filled male or female place under the first matching post or under an extra Others
 * row. The task writes its results to fields that populateViewsWithData reads, so the task must
 * finish before anything is shown.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.CensusStaffPostModel;
import pk.gov.valletia.msis.models.Person;
import pk.gov.valletia.msis.models.SancPost;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.SupportStaff;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.CustomLinearLayoutManager;
import pk.gov.valletia.msis.widgets.SimpleDividerItemDecoration;
import pk.gov.valletia.msis.widgets.adapters.CensusStaffPostsAdapter;
import pk.gov.valletia.msis.widgets.adapters.CensusTeachersListAdapter;

/**
 * The staff and post fields below are written by DataLoaderTask on a background thread and read by
 * populateViewsWithData only after the task completes.
 */
public class CensusStaffFragment extends Fragment {

    /**
     * Cached root view, kept when the view is recreated so the layout is inflated and scaled only
     * once per fragment instance.
     */
    private View parentView;
    @BindView(R.id.nonTeachingStaffRecyclerView)
    RecyclerView nonTeachingStaffRecyclerView;
    @BindView(R.id.teachingStaffPostsRecyclerView)
    RecyclerView teachingStaffPostRecyclerView;
    @BindView(R.id.teachingStaffListRecyclerView)
    RecyclerView teachersListRecyclerView;
    private ArrayList<SpinnerItem> subjects;
    private ArrayList<Person> teachersList;
    private ArrayList<Person> supportStaffList;
    private ArrayList<SpinnerItem> teachersDesignations;
    /**
     * Rows for the two post lists. The populate methods only append to these, so each load has to
     * start from fresh lists.
     */
    private ArrayList<CensusStaffPostModel> teachingStaffPostsData = new ArrayList<>();
    private ArrayList<CensusStaffPostModel> nonTeachingStaffPostsData = new ArrayList<>();
    /**
     * Census status from the arguments. It picks the data source only when the selected level is a
     * school.
     */
    private String censusStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (parentView == null) {

            parentView = inflater.inflate(R.layout.census_page_staff, null);
            ScalingUtil scalingUtil = new ScalingUtil(getActivity());
            scalingUtil.scaleRootView(parentView);
        }
        // Read on every call rather than only on first inflation, so the status follows the
        // current arguments even when the cached view is returned.
        if (getArguments() != null)
            censusStatus = getArguments().getString("KEY_CENSUS_STATUS");

        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding happens before the task starts, so the RecyclerView fields are set by the time
        // onPostExecute uses them. Each call starts a new load.
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);

        new DataLoaderTask().execute();
    }

    private class DataLoaderTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {

            // Replaced here because the populate methods append. Reusing the old lists on a later
            // load would repeat every post row.
            teachingStaffPostsData = new ArrayList<>();
            nonTeachingStaffPostsData = new ArrayList<>();
            // At school level, status Pending or Verified reads the stored census JSON and any
            // other status reads the local staff and post tables. At any other level, the census
            // JSON is always read.
            if (AppPreferences.getString("selected_level", "").equalsIgnoreCase(Constants.school)) {

                if (AppUtil.getValue(censusStatus).equalsIgnoreCase("Pending") || AppUtil.getValue(censusStatus).equalsIgnoreCase("Verified")) {

                    parseModelFromJson();
                } else {

                    loadModelFromLocalTables();

                }

            } else {

                parseModelFromJson();
            }
            // onPostExecute ignores the returned value.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread, so the views can be changed here.
            populateViewsWithData();
        }

        private void parseModelFromJson() {
            supportStaffList = new ArrayList<>();
            teachersList = new ArrayList<>();

            // If the census record is missing or has no data, the lookups are still loaded, but
            // both staff lists stay empty and no post rows are built.
            subjects = DbHelper.getInstance().getAllSubjects();
            teachersDesignations = DbHelper.getInstance().getAllDesignations();

            // Finds the census row by the district, tehsil, markaz and selected school ids stored
            // in preferences; each id is 0 when unset.
            String query = "district_idFk = " +
                    AppPreferences.getInt("districts", 0) + " AND " +
                    "tehsil_idFk = " +
                    AppPreferences.getInt("tehsils", 0) + " AND " +
                    "markaz_idFk = " +
                    AppPreferences.getInt("markazes", 0) + " AND " +
                    "school_idFk" +
                    " = " + AppPreferences.getInt("selected_schools", 0);
            SchoolCensusModel schoolCensus = DbHelper.getInstance().getSchoolCensus(query);
            if (schoolCensus != null && schoolCensus.getData() != null) {
                try {
                    JSONObject jsonObject = new JSONObject(schoolCensus.getData());

                    ArrayList<SancPost> teachersPostsArrayList = new ArrayList<>();
                    ArrayList<SancPost> nonTeachersPostsArrayList = new ArrayList<>();

                    // get throws JSONException when a key is missing, and getString does the same
                    // for a missing field. The catch below then only logs: whatever was parsed up
                    // to that point is kept, and the merge and population steps are skipped.
                    if (jsonObject.get("support_staff") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("support_staff");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject template = jsonArray.getJSONObject(i);
                            SupportStaff staffModel = new SupportStaff();
                            staffModel.setPerson_gender(template.getString("cssl_gender"));
                            staffModel.setDesignation(template.getString("cssl_designation_idFk"));
                            staffModel.setDesignation_name(template.getString("cssl_designation"));
                            supportStaffList.add(staffModel);
                        }
                    }

                    if (jsonObject.get("teaching_staff") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("teaching_staff");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject template = jsonArray.getJSONObject(i);
                            Teacher staffModel = new Teacher();
                            staffModel.setCnic(template.getString("ctsl_cnic"));
                            staffModel.setPerson_name(template.getString("ctsl_name"));
                            staffModel.setPerson_gender(template.getString("ctsl_gender"));
                            staffModel.setDob(template.getString("ctsl_dob"));
                            staffModel.setPersonal_no(template.getString("ctsl_personal_no"));
                            staffModel.setDesignation(template.getString("ctsl_designation_idFk"));
                            staffModel.setDesignation_name(template.getString("ctsl_designation"));
                            staffModel.setJoining_date(template.getString("ctsl_date_of_joining_in_service"));
                            staffModel.setGrade(template.getString("ctsl_grade_idFk"));
                            staffModel.setGrade_name(template.getString("ctsl_grade"));
                            staffModel.setPosting_date(template.getString("ctsl_date_of_posting_in_current_school"));
                            staffModel.setLevel(template.getString("ctsl_degree_level"));
                            staffModel.setSubject_id(template.getString("ctsl_subject_idFk"));
                            staffModel.setSubject_name(template.getString("ctsl_subject"));
                            staffModel.setSt_professional_qualification(template.getString("ctsl_professional_qualification"));
                            staffModel.setSt_certificates(template.getString("ctsl_certificates"));
                            staffModel.setSt_certificate_last_year(template.getString("ctsl_certificate_last_year"));
                            teachersList.add(staffModel);
                        }
                    }

                    if (jsonObject.get("sanctioned_post") instanceof JSONArray) {
                        JSONArray jsonArray = jsonObject.getJSONArray("sanctioned_post");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject template = jsonArray.getJSONObject(i);
                            // Each post keeps both display names and foreign-key ids. Merging
                            // compares the names, while staff counting later compares the ids.
                            SancPost staffModel = new SancPost();
                            staffModel.setSsp_id(template.getString("cspl_id"));
                            staffModel.setSsp_count(template.getString("cspl_count"));
                            staffModel.setSubject(template.getString("cspl_subject"));
                            staffModel.setSsp_subject_idFk(template.getString("cspl_subject_idFk"));
                            staffModel.setDesignation(template.getString("cspl_designation"));
                            staffModel.setSsp_designation_idFk(template.getString("cspl_designation_idFk"));
                            // A type of Teachers in any letter case goes to the teaching list;
                            // every other value goes to the non-teaching list.
                            if (template.getString("cspl_type").equalsIgnoreCase("Teachers"))
                                teachersPostsArrayList.add(staffModel);
                            else nonTeachersPostsArrayList.add(staffModel);
                        }
                    }
                    // Merging runs before staff are counted, so each teacher or support staff
                    // member is counted against a single combined row.
                    ArrayList<SancPost> mergedTeachingPosts = mergeDuplicatePosts(teachersPostsArrayList, true);
                    ArrayList<SancPost> mergedNonTeachingPosts = mergeDuplicatePosts(nonTeachersPostsArrayList, false);
                    populateTeachingStaffPostsModel(mergedTeachingPosts);
                    populateNonTeachingStaffPostsModel(mergedNonTeachingPosts);
                } catch (Exception e) {
                    Log.d("Exception", "" + e);
                }
            }
        }

        private void loadModelFromLocalTables(){
            // This path uses the schools preference, not selected_schools as the JSON path does.
            // Both post queries share this school filter and split on ssp_type being equal or not
            // equal to Teachers.
            String forNonRejectedPostsSchoolId = "school_idFk = " +
                    AppPreferences.getInt("schools", 0);

            String SspTypeTeachers = forNonRejectedPostsSchoolId + " AND " +
                    "ssp_type" +
                    " = '" + "Teachers" + "'";

            String SspTypeNonTeachers= forNonRejectedPostsSchoolId + " AND " +
                    "ssp_type" +
                    " != '" + "Teachers" + "'";

            //teachers list
            teachersList = DbHelper.getInstance().getNonRejectedTeachers();

            //shared data
            subjects = DbHelper.getInstance().getAllSubjects();
            teachersDesignations = DbHelper.getInstance().getAllDesignations();

            //support staff list and teachers posts list
            supportStaffList = DbHelper.getInstance().getAllSupportStaff();
            ArrayList<SancPost> teachersPostsArrayList =
                    DbHelper.getInstance().getSanctionedPosts(SspTypeTeachers);

            ArrayList<SancPost> mergedTeachingPosts = mergeDuplicatePosts(teachersPostsArrayList,true);

            //nonTeachers posts list
            ArrayList<SancPost> nonTeachersPostsArrayList =
                    DbHelper.getInstance().getSanctionedPosts(SspTypeNonTeachers);
            ArrayList<SancPost> mergedNonTeachingPosts = mergeDuplicatePosts(nonTeachersPostsArrayList,false);

            populateTeachingStaffPostsModel(mergedTeachingPosts);
            populateNonTeachingStaffPostsModel(mergedNonTeachingPosts);
        }


        /**
         * Keeps the first post of each group of equal posts, sets its count to the group's total
         * and drops the rest, in order of first appearance. The input objects are reused, so the
         * kept post has its count overwritten. Example for teachers: id 1 (Teacher, Math, 2), id 2
         * (Teacher, math, 3) and id 3 (Teacher, English, 1) become id 1 with count 5 and id 3 with
         * count 1.
         */
        private ArrayList<SancPost> mergeDuplicatePosts(ArrayList<SancPost> beforeMergePostsList, boolean isTeacherList) {

            ArrayList<SancPost> afterMergePostsList = new ArrayList<>();
            // comma-delimited ids of posts already merged
            String calculatedSspIds = ",";

            for (int i = 0; i < beforeMergePostsList.size(); i++) {

                SancPost sancPostModel = beforeMergePostsList.get(i);
                // Ids are wrapped in commas so that id 1 does not match inside 12. A post whose id
                // is already listed is skipped, whether it was merged into an earlier group or
                // just repeats an earlier id.
                if (!calculatedSspIds.contains("," + sancPostModel.getSsp_id() + ",")) {

                    int count = AppUtil.getIntValue(sancPostModel.getSsp_count());
                    calculatedSspIds += sancPostModel.getSsp_id() + ",";

                    for (int j = i + 1; j < beforeMergePostsList.size(); j++) {

                        SancPost anotherPost = beforeMergePostsList.get(j);

                        // isTeacherList picks the equality rule: designation and subject for
                        // teaching posts, designation alone for non-teaching posts.
                        if ((isTeacherList && isTeacherPostEqual(sancPostModel, anotherPost)) || (!isTeacherList && isNonTeacherPostEqual(sancPostModel, anotherPost))) {

                            calculatedSspIds += anotherPost.getSsp_id() + ",";
                            count += AppUtil.getIntValue(anotherPost.getSsp_count());
                        }
                    }
                    sancPostModel.setSsp_count("" + count);
                    afterMergePostsList.add(sancPostModel);
                }
            }

            return afterMergePostsList;
        }

        private boolean isTeacherPostEqual(SancPost firstPost, SancPost secondPost) {

            // Designation must match exactly, while subject ignores letter case.
            return (firstPost.getDesignation().contentEquals(secondPost.getDesignation()) && (firstPost.getSubject().equalsIgnoreCase(secondPost.getSubject())));
        }

        private boolean isNonTeacherPostEqual(SancPost firstPost, SancPost secondPost) {

            return firstPost.getDesignation().contentEquals(secondPost.getDesignation());

        }

        /**
         * Builds one row per merged post, then counts each teacher under the first row whose
         * designation id and subject id both equal the teacher's. Teachers with no match go to an
         * Others row with a sanctioned count of 0. Example: with one row for designation id 5 and
         * subject id 2, teachers (5, 2, Male), (5, 2, Female) and (7, 1, Male) give that row 1
         * male and 1 female, plus an Others row with 1 male.
         */
        private void populateTeachingStaffPostsModel(ArrayList<SancPost> postsList) {

            for (SancPost post : postsList) {
                CensusStaffPostModel postModel = new CensusStaffPostModel();
                postModel.setSancPost(post);
                teachingStaffPostsData.add(postModel);
            }
            // The Others row is added only after the loop, so no teacher can be matched to it
            // inside the loop; its ids are never set.
            CensusStaffPostModel extraTeacherPostModel = new CensusStaffPostModel();
            SancPost extraTeacherPost = new SancPost();
            extraTeacherPost.setDesignation("Others");
            extraTeacherPost.setSsp_count("0");
            extraTeacherPostModel.setSancPost(extraTeacherPost);
            for (Person teacher : teachersList) {
                // Each entry is cast to Teacher, so teachersList must hold only Teacher objects.
                Teacher tempTeacher = (Teacher) teacher;
                boolean hasTeacherUnderAnyPost = false;
                for (CensusStaffPostModel post : teachingStaffPostsData) {
                    if ((AppUtil.getValue(tempTeacher.getDesignation()).
                            contentEquals(post.getSancPost().getSsp_designation_idFk()) && AppUtil.getValue(tempTeacher.getSubject_id()).
                            contentEquals(post.getSancPost().getSsp_subject_idFk()))) {
                        // Only the exact value Male counts as male; any other value, including an
                        // empty one, counts as female.
                        if (AppUtil.getValue(tempTeacher.getPerson_gender()).contentEquals("Male")) {
                            post.setFilledMalePosts(post.getFilledMalePosts() + 1);
                            hasTeacherUnderAnyPost = true;
                            break;
                        } else {
                            post.setFilledFemalePosts(post.getFilledFemalePosts() + 1);
                            hasTeacherUnderAnyPost = true;
                            break;
                        }
                    }
                }
                if (!hasTeacherUnderAnyPost) {
                    if (AppUtil.getValue(tempTeacher.getPerson_gender()).contentEquals("Male")) {
                        extraTeacherPostModel.setFilledMalePosts(extraTeacherPostModel.getFilledMalePosts() + 1);
                    } else {
                        extraTeacherPostModel.setFilledFemalePosts(extraTeacherPostModel.getFilledFemalePosts() + 1);
                    }
                }
            }
            // An Others row that counted nobody is left out, so when every teacher matches a post,
            // only real posts are listed.
            if (extraTeacherPostModel.getFilledMalePosts() > 0 || extraTeacherPostModel.getFilledFemalePosts() > 0)
                teachingStaffPostsData.add(extraTeacherPostModel);

        }

        /**
         * Counts the same way as for teaching posts, but support staff are matched on designation
         * id alone, and every supportStaffList entry must be a SupportStaff.
         */
        private void populateNonTeachingStaffPostsModel(ArrayList<SancPost> postsList) {
            for (SancPost post : postsList) {
                CensusStaffPostModel postModel = new CensusStaffPostModel();
                postModel.setSancPost(post);
                nonTeachingStaffPostsData.add(postModel);
            }
            CensusStaffPostModel extraSupportStaffModel = new CensusStaffPostModel();
            SancPost extraSupportStaffPost = new SancPost();
            extraSupportStaffPost.setDesignation("Others");
            extraSupportStaffPost.setSsp_count("0");
            extraSupportStaffModel.setSancPost(extraSupportStaffPost);
            for (Person supportStaff : supportStaffList) {
                SupportStaff tempSupportStaff = (SupportStaff) supportStaff;
                boolean hasSupportStaffUnderAnyPost = false;
                for (CensusStaffPostModel post : nonTeachingStaffPostsData) {
                    if (AppUtil.getValue(tempSupportStaff.getDesignation()).
                            contentEquals(post.getSancPost().getSsp_designation_idFk())) {
                        if (AppUtil.getValue(tempSupportStaff.getPerson_gender()).contentEquals("Male")) {
                            post.setFilledMalePosts(post.getFilledMalePosts() + 1);
                            hasSupportStaffUnderAnyPost = true;
                            break;
                        } else {
                            post.setFilledFemalePosts(post.getFilledFemalePosts() + 1);
                            hasSupportStaffUnderAnyPost = true;
                            break;
                        }
                    }
                }
                if (!hasSupportStaffUnderAnyPost) {
                    if (AppUtil.getValue(tempSupportStaff.getPerson_gender()).contentEquals("Male")) {
                        extraSupportStaffModel.setFilledMalePosts(extraSupportStaffModel.getFilledMalePosts() + 1);
                    } else {
                        extraSupportStaffModel.setFilledFemalePosts(extraSupportStaffModel.getFilledFemalePosts() + 1);
                    }
                }
            }
            if (extraSupportStaffModel.getFilledMalePosts() > 0 || extraSupportStaffModel.getFilledFemalePosts() > 0)
                nonTeachingStaffPostsData.add(extraSupportStaffModel);
        }
    }

    /**
     * Called from onPostExecute once the task has filled the lists. The teachers list gets only a
     * layout manager and an adapter; both post lists go through setUpRecyclerView.
     */
    private void populateViewsWithData() {

        CensusTeachersListAdapter teachersListAdapter = new CensusTeachersListAdapter(getActivity(), teachersList, subjects, teachersDesignations);
        teachersListRecyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        teachersListRecyclerView.setAdapter(teachersListAdapter);

        CensusStaffPostsAdapter teachersPostAdapter = new CensusStaffPostsAdapter(getActivity(), teachingStaffPostsData);
        setUpRecyclerView(teachingStaffPostRecyclerView, teachersPostAdapter);

        CensusStaffPostsAdapter nonTeachersPostAdapter = new CensusStaffPostsAdapter(getActivity(), nonTeachingStaffPostsData);
        setUpRecyclerView(nonTeachingStaffRecyclerView, nonTeachersPostAdapter);
    }

    /**
     * Adds a divider only when the view has no decoration yet. The cached root view can be set up
     * again on a later load, and each added decoration would draw another divider.
     */
    private void setUpRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {

        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }
}
