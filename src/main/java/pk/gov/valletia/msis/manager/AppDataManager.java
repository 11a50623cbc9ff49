package pk.gov.valletia.msis.manager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.helpers.Constants.ScreenType;
import pk.gov.valletia.msis.models.AEOSummary;
import pk.gov.valletia.msis.models.GraphData;
import pk.gov.valletia.msis.models.GridItem;
import pk.gov.valletia.msis.models.Summary;
import pk.gov.valletia.msis.models.TabItem;
import pk.gov.valletia.msis.schooleducationresolver.RolesListActivity;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.views.aeos.AEOTeacherScreen;
import pk.gov.valletia.msis.views.aeos.ResultsMainScreen;
import pk.gov.valletia.msis.views.aeos.SummaryStats;
import pk.gov.valletia.msis.views.school_info.SchoolDetailScreen;
import pk.gov.valletia.msis.views.school_info.StaffScreen;
import pk.gov.valletia.msis.views.sections.SectionScreen;
import pk.gov.valletia.msis.views.summaries.SummaryScreen;

/**
 * Singleton holding the current screen type and the tab lists for each screen. Tab lookups return
 * null until buildScreenTabs runs.
 */
public class AppDataManager {
	private ScreenType screenType = ScreenType.ATTENDANCE;

	private HashMap<ScreenType, ArrayList<TabItem>> map_tabs = new HashMap<>();

	public void setScreenType(ScreenType screenType) {
		this.screenType = screenType;
	}

	public ScreenType getScreenType() {
		return screenType;
	}

	private AppDataManager() {

	}

	private static AppDataManager instance;

	/**
	 * Creates one shared instance on first use. The second null check inside the lock stops two
	 * threads that both saw null from each creating one.
	 */
	public static AppDataManager getInstance() {
		if (instance == null) {
			synchronized (AppDataManager.class) {
				if (instance == null) {
					instance = new AppDataManager();
				}
			}
		}
		return instance;
	}

	public enum GraphType {
		SCHOOL,
		CLASS;
	}

	/**
	 * The rows the student stats show at the selected level: one per unit for SCHOOL, one per class
	 * for CLASS. Officers hold no enrollment targets, so each target is 0.
	 */
	public ArrayList<GraphData> getGraphData(GraphType graphType) {
		ArrayList<GraphData> graphData = new ArrayList<>();
		String level = AppPreferences.getString("selected_level", "");
		ScreenType type = graphType == GraphType.SCHOOL ? ScreenType.SCHOOL_WISE : ScreenType.CLASS_WISE;
		for (Summary summary : DbHelper.getInstance().getStudentSummary(type, level, AppUtil.getIdForLevel(level))) {
			GraphData g = new GraphData();
			g.setD_name(((AEOSummary) summary).getHover());
			g.setEnrolled_or_in_process("" + (AppUtil.getIntValue(summary.getEnrolled_count()) + AppUtil.getIntValue(summary.getPending_count())));
			g.setTarget_2017("0");
			graphData.add(g);
		}
		return graphData;
	}

	/**
	 * Fixed rows: two schools for SCHOOL_WISE, three classes for every other screen type.
	 */
	public ArrayList<Summary> getSummaryData(ScreenType st) {
		ArrayList<Summary> summaryList = new ArrayList<>();
		if (st == ScreenType.SCHOOL_WISE) {
			Summary summary1 = new Summary();
			summary1.setClass_section_name("");
			summary1.setClass_name("Govt. High School Narowal");
			summary1.setPending_count("100");
			summary1.setRejected_count("20");
			summary1.setEnrolled_count("30");
			summaryList.add(summary1);

			Summary summary2 = new Summary();
			summary2.setClass_section_name("");
			summary2.setClass_name("GGH. School Narowal");
			summary2.setPending_count("20");
			summary2.setRejected_count("210");
			summary2.setEnrolled_count("310");
			summaryList.add(summary2);
		} else {
			Summary summary1 = new Summary();
			summary1.setClass_section_name("");
			summary1.setClass_name("Katchi");
			summary1.setPending_count("100");
			summary1.setRejected_count("20");
			summary1.setEnrolled_count("30");
			summaryList.add(summary1);

			Summary summary2 = new Summary();
			summary2.setClass_section_name("");
			summary2.setClass_name("1");
			summary2.setPending_count("20");
			summary2.setRejected_count("210");
			summary2.setEnrolled_count("310");
			summaryList.add(summary2);

			Summary summary3 = new Summary();
			summary3.setClass_section_name("");
			summary3.setClass_name("2");
			summary3.setPending_count("20");
			summary3.setRejected_count("210");
			summary3.setEnrolled_count("310");
			summaryList.add(summary3);
		}
		return summaryList;
	}

	/**
	 * The stored "r_level" picks the set. "school" gives school screens whose ids are their
	 * ScreenType ordinals. Any other value, or none stored, gives four summary screens with ids 0
	 * to 3.
	 */
	public ArrayList<GridItem> getDashboard() {
		ArrayList<GridItem> gridDataList = new ArrayList<>();
		if (AppPreferences.getString("r_level", "").equals("school")) {
			gridDataList.add(new GridItem("Students", ScreenType.STUDENT, R.drawable.ic_students, R.drawable.ic_students, ScreenType.STUDENT.ordinal(), SummaryScreen.class, 3));
			gridDataList.add(new GridItem("Staff", ScreenType.TEACHERS, R.drawable.ic_staff, R.drawable.ic_staff, ScreenType.TEACHERS.ordinal(), StaffScreen.class, 2));
			gridDataList.add(new GridItem("Classes & Sections", ScreenType.SECTIONS, R.drawable.ic_classes, R.drawable.ic_classes, ScreenType.SECTIONS.ordinal(), SectionScreen.class, 1, R.layout.layout_add_section));
			gridDataList.add(new GridItem("School", ScreenType.SCHOOL_INFO, R.drawable.school_details, R.drawable.school_details, ScreenType.SCHOOL_INFO.ordinal(), SchoolDetailScreen.class, 2));
		} else {
			gridDataList.add(new GridItem("Students", ScreenType.STUDENT_STAT_SUMMARY, R.drawable.ic_students, R.drawable.ic_students, 0, SummaryStats.class, 3));
			gridDataList.add(new GridItem("Results", ScreenType.RESULTS, R.drawable.ic_results, R.drawable.ic_results, 1, ResultsMainScreen.class, 2));
			gridDataList.add(new GridItem("Teachers", ScreenType.AEO_TEACHER_SUMMARY, R.drawable.ic_aeo_teachers, R.drawable.ic_aeo_teachers, 2, AEOTeacherScreen.class, 2));
			gridDataList.add(new GridItem("Complaints", ScreenType.COMPLAINTS, R.drawable.ic_complaints, R.drawable.ic_complaints, 3, RolesListActivity.class, 2));
		}

		return gridDataList;
	}

	/**
	 * The Attendance tab appears only when enable_attendance is stored true; a missing key hides
	 * it.
	 */
	private void addStudentTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem(" Enrollment ", ScreenType.ENROLLMENT_SUMMARY));
		if (AppPreferences.getBoolean(Constants.enable_attendance, false)) {
			tabItems.add(new TabItem(" Attendance ", ScreenType.ATTENDANCE_SUMMARY));
		}
		tabItems.add(new TabItem(" Transfer In ", ScreenType.TRANSFER_IN_REQUEST));
		tabItems.add(new TabItem(" Transfer Out Requests ", ScreenType.TRANSFER_OUT_REQUEST));
		map_tabs.put(ScreenType.STUDENT, tabItems);
	}

	private void addTeacherTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem(" Teaching ", ScreenType.TEACHERS));
		tabItems.add(new TabItem(" Support ", ScreenType.NonTeaching));
		tabItems.add(new TabItem(" Transfer History ", ScreenType.TRANSFERS));
		map_tabs.put(ScreenType.TEACHERS, tabItems);
	}

	private void addSchoolTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem("Basics", ScreenType.SCHOOL_INFO));
		tabItems.add(new TabItem("Facilities", ScreenType.FACILITIES));
		tabItems.add(new TabItem("Accounts", ScreenType.ACCOUNTS));
		tabItems.add(new TabItem("Posts", ScreenType.SANCTIONED_POSTS));
		tabItems.add(new TabItem("Tablets", ScreenType.TABLET_REGISTRATION));
		tabItems.add(new TabItem("PEC Results", ScreenType.PEC));
		map_tabs.put(ScreenType.SCHOOL_INFO, tabItems);
	}

	private void addStatsTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem(" School Wise ", ScreenType.SCHOOL_WISE));
		tabItems.add(new TabItem(" Class Wise ", ScreenType.CLASS_WISE));
		map_tabs.put(ScreenType.STUDENT_STAT_SUMMARY, tabItems);
	}

	private void addResultsTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		// If latest_year is unset, the label shows the year before the current calendar year.
		tabItems.add(new TabItem(" PEC " + AppPreferences.getInt(Constants.latest_year, Calendar.getInstance().get(Calendar.YEAR) - 1), ScreenType.PEC));
		tabItems.add(new TabItem(" LND ", ScreenType.LND));
		map_tabs.put(ScreenType.RESULTS, tabItems);
	}

	private void addWatchListTabs() {
		ArrayList<TabItem> tabItems = new ArrayList<>();
		tabItems.add(new TabItem(" Students ", ScreenType.STUDENT));
		tabItems.add(new TabItem(" Teachers ", ScreenType.TEACHERS));
		tabItems.add(new TabItem(" School Data ", ScreenType.SCHOOL_INFO));
		// Census and tablet tabs are added only for the markaz level.
		if (AppPreferences.getString("r_level", "").equals(Constants.markaz)) {
			tabItems.add(new TabItem(" School Census ", ScreenType.CENSUS));
			tabItems.add(new TabItem("Tablets", ScreenType.TABLET_REGISTRATION));
		}
		map_tabs.put(ScreenType.WATCH_LIST, tabItems);
	}

	/**
	 * Clears first so that a change of role leaves no stale tabs. Run this after r_level is
	 * stored, since it decides which set is built.
	 */
	public void buildScreenTabs() {
		map_tabs.clear();
		if (AppPreferences.getString("r_level", "").equals("school")) {
			addStudentTabs();
			addTeacherTabs();
			addSchoolTabs();
		} else {
			addStatsTabs();
			addResultsTabs();
			addWatchListTabs();
		}
	}

	/**
	 * Returns null for a screen type with no tabs in the current role. The list returned is the
	 * one held in the map, so caller changes affect later lookups.
	 */
	public ArrayList<TabItem> getScreenTabs(ScreenType st) {
		return map_tabs.get(st);
	}


}
