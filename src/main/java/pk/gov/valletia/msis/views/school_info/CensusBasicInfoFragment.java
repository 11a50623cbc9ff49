/*
 * Displays a school's basic census details, covering location, head teacher, status, shift,
 * gender, level and upgrade years, in bound fields. onCreateView inflates and scales the layout
 * once and reads the census status argument, and onViewCreated binds the fields and starts
 * DataLoaderTask. Off the main thread, the task fills censusBasicInfoModel either from stored
 * census JSON or from local school and teacher tables plus preferences. onPostExecute then copies
 * that model into the views on the main thread. The model is the only data passed from the loaders
 * to populateViewsWithData.
 */
package pk.gov.valletia.msis.views.school_info;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

import pk.gov.valletia.msis.R;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.helpers.Constants;
import pk.gov.valletia.msis.models.CensusBasicInfoModel;
import pk.gov.valletia.msis.models.SchoolCensusModel;
import pk.gov.valletia.msis.models.SchoolInfo;
import pk.gov.valletia.msis.models.SpinnerItem;
import pk.gov.valletia.msis.models.Teacher;
import pk.gov.valletia.msis.utils.AppPreferences;
import pk.gov.valletia.msis.utils.AppUtil;
import pk.gov.valletia.msis.utils.ScalingUtil;
import pk.gov.valletia.msis.widgets.HelveticaEditText;

public class CensusBasicInfoFragment extends Fragment {

	/**
	 * Assigned by ButterKnife.bind in onViewCreated from the ids in these annotations. They are
	 * null before that call, so no earlier code may touch them.
	 */
	@BindView(R.id.et_emisCode) HelveticaEditText et_emisCode;
	@BindView(R.id.et_school_name) HelveticaEditText et_school_name;
	@BindView(R.id.et_district) HelveticaEditText et_district;
	@BindView(R.id.et_tehsil) HelveticaEditText et_tehsil;
	@BindView(R.id.et_markaz) HelveticaEditText et_markaz;
	@BindView(R.id.et_moza) HelveticaEditText et_moza;
	@BindView(R.id.et_village) HelveticaEditText et_village;
	@BindView(R.id.et_address) HelveticaEditText et_address;
	@BindView(R.id.et_uc_name) HelveticaEditText et_uc_name;
	@BindView(R.id.et_uc_no) HelveticaEditText et_uc_no;
	@BindView(R.id.et_na_no) HelveticaEditText et_na_no;
	@BindView(R.id.et_pp_no) HelveticaEditText et_pp_no;

	@BindView(R.id.et_head_name) HelveticaEditText et_head_name;
	@BindView(R.id.et_charge) HelveticaEditText et_charge;
	@BindView(R.id.et_head_grade) HelveticaEditText et_head_grade;
	@BindView(R.id.et_head_cnic) HelveticaEditText et_head_cnic;
	@BindView(R.id.et_head_mobile) HelveticaEditText et_head_mobile;
	@BindView(R.id.et_school_contact) HelveticaEditText et_school_contact;
	@BindView(R.id.et_school_email) HelveticaEditText et_school_email;
	@BindView(R.id.et_status) HelveticaEditText et_status;
	@BindView(R.id.et_medium) HelveticaEditText et_medium;

	/**
	 * populateViewsWithData switches these rows between VISIBLE and GONE according to the loaded
	 * closure reason and shift.
	 */
	@BindView(R.id.closeCaseLabelView) TextView                   closeCaseLabelView;
	@BindView(R.id.closureReasonLayout) RelativeLayout    closureReasonLayout;
	@BindView(R.id.secondShiftLevelLayout) RelativeLayout secondShiftLevelLayout;
	@BindView(R.id.et_closureReason) HelveticaEditText    et_closureReason;
	@BindView(R.id.et_shift) HelveticaEditText            et_shift;
	@BindView(R.id.et_secondShiftLevel) HelveticaEditText et_secondShiftLevel;

	@BindView(R.id.et_rural_urban) HelveticaEditText               et_rural_urban;
	/**
	 * The field name differs from its id, R.id.et_school_designated; the binder follows the id.
	 */
	@BindView(R.id.et_school_designated) HelveticaEditText         et_school_designated_gender;
	@BindView(R.id.et_studying_gender) HelveticaEditText           et_studying_gender;
	@BindView(R.id.et_school_level) HelveticaEditText              et_school_level;
	@BindView(R.id.et_school_type) HelveticaEditText               et_school_type;
	@BindView(R.id.et_established_year) HelveticaEditText          et_established_year;
	@BindView(R.id.yearOfIncreaseLayout) RelativeLayout            yearOfIncreaseLayout;
	@BindView(R.id.primarySchoolYearLayout) RelativeLayout         primarySchoolYearLayout;
	@BindView(R.id.middleSchoolYearLayout) RelativeLayout          middleSchoolYearLayout;
	@BindView(R.id.highSchoolYearLayout) RelativeLayout            highSchoolYearLayout;
	@BindView(R.id.higherSecondarySchoolYearLayout) RelativeLayout higherSecondarySchoolYearLayout;
	@BindView(R.id.et_primary_year) HelveticaEditText              et_primary_year;
	@BindView(R.id.et_middle_year) HelveticaEditText               et_middle_year;
	@BindView(R.id.et_high_year) HelveticaEditText                 et_high_year;
	@BindView(R.id.et_higher_secondary_year) HelveticaEditText     et_higher_secondary_year;

	/**
	 * Kept across onCreateView calls so the layout is inflated and scaled only once per fragment
	 * instance; a later call returns the same view tree.
	 */
	private View                     parentView;
	/**
	 * Shared by both loaders and populateViewsWithData. Any field a loader does not set keeps the
	 * value it already held.
	 */
	private CensusBasicInfoModel     censusBasicInfoModel = new CensusBasicInfoModel();
	/**
	 * Set from the arguments in onCreateView and read on the background thread to choose which
	 * loader runs.
	 */
	private String                   censusStatus         = "";

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (parentView == null) {
			// Inflating with a null parent means the root's layout parameters are not resolved
			// against any container.
			parentView = inflater.inflate(R.layout.census_page_basic_info, null);
			ScalingUtil scalingUtil = new ScalingUtil(getActivity());

			scalingUtil.scaleRootView(parentView);
		}
		if (getArguments() != null) censusStatus = getArguments().getString("KEY_CENSUS_STATUS");
		return parentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The fields must be bound before the task starts, because onPostExecute writes into them.
		ButterKnife.bind(CensusBasicInfoFragment.this, view);
		super.onViewCreated(view, savedInstanceState);
		// doInBackground runs off the main thread, then onPostExecute runs on it. The returned
		// string is not used.
		new DataLoaderTask().execute();
	}

	private class DataLoaderTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... censusId) {
			// Chooses the data source. If the dashboard level equals Constants.school (case
			// ignored), status "Pending" or "verified" reads the census JSON, and any other
			// status, including empty, reads local tables. Any other level always reads the census
			// JSON, whatever the status.
			String selectedLevelFromDashboard = AppPreferences.getString("selected_level", "");
			if (selectedLevelFromDashboard.equalsIgnoreCase(Constants.school)) {
				if (AppUtil.getValue(censusStatus).equalsIgnoreCase("Pending") || AppUtil.getValue(censusStatus).equalsIgnoreCase("Verified"))
					parseModelFromJson();
				else loadModelFromLocalTables();
			} else {
				parseModelFromJson();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String success) {
			super.onPostExecute(success);

			// Runs on the main thread, which the setText and setVisibility calls in
			// populateViewsWithData need.
			populateViewsWithData();
		}
	}

	private void populateViewsWithData() {

		et_emisCode.setText(AppUtil.getValue(censusBasicInfoModel.schoolEmisCode));
		et_school_name.setText(AppUtil.getValue(censusBasicInfoModel.schoolName));
		et_district.setText(AppUtil.getValue(censusBasicInfoModel.districtName));
		et_tehsil.setText(AppUtil.getValue(censusBasicInfoModel.tehsilName));
		et_markaz.setText(AppUtil.getValue(censusBasicInfoModel.markazName));
		et_moza.setText(AppUtil.getValue(censusBasicInfoModel.moza));
		et_village.setText(AppUtil.getValue(censusBasicInfoModel.village));
		et_address.setText(AppUtil.getValue(censusBasicInfoModel.address));
		et_uc_name.setText(AppUtil.getValue(censusBasicInfoModel.ucName));
		et_uc_no.setText(AppUtil.getValue(censusBasicInfoModel.ucNumber));
		et_na_no.setText(AppUtil.getValue(censusBasicInfoModel.naNumber));
		et_pp_no.setText(AppUtil.getValue(censusBasicInfoModel.ppNumber));

		et_school_email.setText(AppUtil.getValue(censusBasicInfoModel.schoolEmail));
		et_school_contact.setText(AppUtil.getValue(censusBasicInfoModel.schoolContact));

		et_head_name.setText(AppUtil.getValue(censusBasicInfoModel.headName));
		et_head_mobile.setText(AppUtil.getValue(censusBasicInfoModel.headMobile));
		et_head_cnic.setText(AppUtil.getValue(censusBasicInfoModel.headCnic));
		et_head_grade.setText(AppUtil.getValue(censusBasicInfoModel.headGrade));
		et_charge.setText(AppUtil.getValue(censusBasicInfoModel.headChargeType));
		et_status.setText(AppUtil.getValue(censusBasicInfoModel.schoolStatus));
		et_medium.setText(AppUtil.getValue(censusBasicInfoModel.schoolMedium));

		// The closure label and reason rows are shown only when a closure reason was loaded, and
		// hidden otherwise.
		if (!AppUtil.getValue(censusBasicInfoModel.closureReason).isEmpty()) {
			closeCaseLabelView.setVisibility(View.VISIBLE);
			closureReasonLayout.setVisibility(View.VISIBLE);
			et_closureReason.setText(AppUtil.getValue(censusBasicInfoModel.closureReason));
		} else {
			closeCaseLabelView.setVisibility(View.GONE);
			closureReasonLayout.setVisibility(View.GONE);
		}

		et_shift.setText(AppUtil.getValue(censusBasicInfoModel.schoolShift));

		// The second-shift row appears only when a level value is present and the shift is not
		// Morning (case ignored). For example, shift "Evening" with a level shows the row, shift
		// "morning" hides it, and an empty level hides it whatever the shift.
		if (!AppUtil.getValue(censusBasicInfoModel.secondLevlShift).isEmpty() && !AppUtil.getValue(censusBasicInfoModel.schoolShift).equalsIgnoreCase("Morning")) {
			secondShiftLevelLayout.setVisibility(View.VISIBLE);
			et_secondShiftLevel.setText(AppUtil.getValue(censusBasicInfoModel.secondLevlShift));
		} else {
			secondShiftLevelLayout.setVisibility(View.GONE);
		}

		et_rural_urban.setText(AppUtil.getValue(censusBasicInfoModel.ruralUrban));
		et_school_designated_gender.setText(AppUtil.getValue(censusBasicInfoModel.officialDesignatedGender));
		et_studying_gender.setText(AppUtil.getValue(censusBasicInfoModel.currentStudyingGender));
		et_school_level.setText(AppUtil.getValue(censusBasicInfoModel.schoolLevel));
		et_school_type.setText(AppUtil.getValue(censusBasicInfoModel.schoolKind));
		et_established_year.setText(AppUtil.getValue(censusBasicInfoModel.schoolEstabYear));

		// The raw string is shown only if getIntValue turns it into a positive number. For
		// example, "1998" is written as stored, while a value mapped to 0 or less leaves the
		// field's current text untouched.
		int primaryYear = AppUtil.getIntValue(censusBasicInfoModel.primaryYear);
		int middleYear  = AppUtil.getIntValue(censusBasicInfoModel.middleYear);
		int highYear    = AppUtil.getIntValue(censusBasicInfoModel.highYear);
		int hSecondYear = AppUtil.getIntValue(censusBasicInfoModel.higherSecondaryYear);

		if (primaryYear > 0) et_primary_year.setText(censusBasicInfoModel.primaryYear);
		if (middleYear > 0) et_middle_year.setText(censusBasicInfoModel.middleYear);
		if (highYear > 0) et_high_year.setText(censusBasicInfoModel.highYear);
		if (hSecondYear > 0) et_higher_secondary_year.setText(censusBasicInfoModel.higherSecondaryYear);

		// The level decides how much of the upgrade-year section stays visible. Primary hides the
		// whole section, Middle hides the high and higher-secondary rows, and High hides only the
		// higher-secondary row. Any other level changes nothing, because these branches only ever
		// set GONE.
		if (AppUtil.getValue(censusBasicInfoModel.schoolLevel).equals(Constants.Primary)) {
			yearOfIncreaseLayout.setVisibility(View.GONE);
		} else if (AppUtil.getValue(censusBasicInfoModel.schoolLevel).equals(Constants.Middle)) {
			highSchoolYearLayout.setVisibility(View.GONE);
			higherSecondarySchoolYearLayout.setVisibility(View.GONE);
		} else if (AppUtil.getValue(censusBasicInfoModel.schoolLevel).equals(Constants.High)) {
			higherSecondarySchoolYearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the names, EMIS code and level from preferences. Location, contact, status, shift,
	 * gender and year fields come from the school row for the "schools" preference id. Head
	 * details come from the teacher row with is_head = 'Yes'. If either row is missing, its fields
	 * keep their previous values.
	 */
	private void loadModelFromLocalTables() {
		// The id is joined into the clause as an int, so a missing preference gives "school_idFk =
		// 0".
		String    whereCluase = "school_idFk = " + AppPreferences.getInt("schools", 0);
		SchoolInfo schoolInfo  = DbHelper.getInstance().getSchoolInfo(whereCluase);
		ArrayList<SpinnerItem> spinGrades = DbHelper.getInstance().getAllGrades();
		Teacher               teacher   = (Teacher) DbHelper.getInstance().getTeacherWhere("is_head = 'Yes'");

		censusBasicInfoModel.schoolName = AppPreferences.getString("school_name", "");
		censusBasicInfoModel.schoolEmisCode = AppPreferences.getString(Constants.school_emis_code, "");
		censusBasicInfoModel.schoolLevel = AppPreferences.getString(Constants.school_level, "");
		censusBasicInfoModel.districtName = AppPreferences.getString("district_name", "");
		censusBasicInfoModel.tehsilName = AppPreferences.getString("tehsil_name", "");
		censusBasicInfoModel.markazName = AppPreferences.getString("markaz_name", "");

		if (schoolInfo != null) {
			censusBasicInfoModel.moza = schoolInfo.getS_moza();
			censusBasicInfoModel.village = schoolInfo.getS_street_name();
			censusBasicInfoModel.address = schoolInfo.getS_permanent_address();
			censusBasicInfoModel.ucName = schoolInfo.getS_uc_name();
			censusBasicInfoModel.ucNumber = schoolInfo.getS_uc_no();
			censusBasicInfoModel.naNumber = schoolInfo.getS_na();
			censusBasicInfoModel.ppNumber = schoolInfo.getS_pp();
			censusBasicInfoModel.schoolEmail = schoolInfo.getS_email();
			censusBasicInfoModel.schoolContact = schoolInfo.getS_phone_no();
			censusBasicInfoModel.schoolStatus = schoolInfo.getS_condition();
			censusBasicInfoModel.schoolMedium = schoolInfo.getS_medium();
			censusBasicInfoModel.closureReason = schoolInfo.getS_close_reason();
			censusBasicInfoModel.schoolShift = schoolInfo.getS_shift();
			censusBasicInfoModel.secondLevlShift = schoolInfo.getSecondLevelShift();
			censusBasicInfoModel.ruralUrban = schoolInfo.getS_area();
			censusBasicInfoModel.officialDesignatedGender = schoolInfo.getS_official_school_type();
			censusBasicInfoModel.currentStudyingGender = schoolInfo.getS_current_school_type();
			censusBasicInfoModel.schoolKind = schoolInfo.getS_kind();
			censusBasicInfoModel.schoolEstabYear = schoolInfo.getS_build_year();
			censusBasicInfoModel.primaryYear = schoolInfo.getS_upgrade_primary_year();
			censusBasicInfoModel.middleYear = schoolInfo.getS_upgrade_middle_year();
			censusBasicInfoModel.highYear = schoolInfo.getS_upgrade_high_year();
			censusBasicInfoModel.higherSecondaryYear = schoolInfo.getS_upgrade_high_sec_year();
		}
		if (teacher != null) {
			censusBasicInfoModel.headName = teacher.getPerson_name();
			censusBasicInfoModel.headCnic = teacher.getCnic();
			censusBasicInfoModel.headMobile = teacher.getMobile_no();
			String grade_name = teacher.getGrade_name();

			if (AppUtil.getValue(grade_name).isEmpty()) {
				// Falls back to the grade list when the teacher row has no grade name. The index
				// from getIndex is one past the list position read here: for example, 3 reads
				// spinGrades.get(2). A result of 0 or less keeps the empty or null grade_name.
				int gradeSpinIndex = AppUtil.getIndex(spinGrades, teacher.getGrade());
				if (gradeSpinIndex > 0) {
					gradeSpinIndex--;
					grade_name = spinGrades.get(gradeSpinIndex).getItem_name();
				}
			}
			censusBasicInfoModel.headGrade = grade_name;
			censusBasicInfoModel.headChargeType = teacher.getSt_head_charge();
		}
	}

	/**
	 * Looks up the census record by the district, tehsil, markaz and selected-school ids from
	 * preferences. Each id defaults to 0, for example "district_idFk = 0 AND tehsil_idFk = 0 ...".
	 * Only the first object of the record's "school_data" array is read.
	 */
	private void parseModelFromJson() {
		String clause = "district_idFk = " + AppPreferences.getInt("districts", 0) + " AND tehsil_idFk = " + AppPreferences
				.getInt("tehsils", 0) + " AND markaz_idFk = " + AppPreferences.getInt("markazes", 0) + " AND school_idFk = " + AppPreferences
				.getInt("selected_schools", 0);
		SchoolCensusModel schoolCensuModel = DbHelper.getInstance().getSchoolCensus(clause);
		// With no record, or a record without data, the model is left unchanged, so the views show
		// whatever it already held.
		if (schoolCensuModel != null && schoolCensuModel.getData() != null) {
			try {
				JSONObject jSchoolCensus = new JSONObject(schoolCensuModel.getData());
				JSONObject jBasicInfo    = jSchoolCensus.getJSONArray("school_data").getJSONObject(0);

				// Every key is optional: a missing key yields an empty string rather than an
				// exception, so one absent value does not stop the remaining assignments.
				censusBasicInfoModel.schoolName = jBasicInfo.has("csl_school_name") ? jBasicInfo.getString("csl_school_name") : "";
				censusBasicInfoModel.schoolEmisCode = jBasicInfo.has("csl_emis_code") ? jBasicInfo.getString("csl_emis_code") : "";
				censusBasicInfoModel.schoolLevel = jBasicInfo.has("csl_level") ? jBasicInfo.getString("csl_level") : "";
				censusBasicInfoModel.districtName = jBasicInfo.has("csl_distrcit") ? jBasicInfo.getString("csl_distrcit") : "";
				censusBasicInfoModel.tehsilName = jBasicInfo.has("csl_tehsil") ? jBasicInfo.getString("csl_tehsil") : "";
				censusBasicInfoModel.markazName = jBasicInfo.has("csl_markaz") ? jBasicInfo.getString("csl_markaz") : "";
				censusBasicInfoModel.moza = jBasicInfo.has("csl_moza") ? jBasicInfo.getString("csl_moza") : "";
				censusBasicInfoModel.village = jBasicInfo.has("csl_street_name") ? jBasicInfo.getString("csl_street_name") : "";
				censusBasicInfoModel.address = jBasicInfo.has("csl_permanent_address") ? jBasicInfo.getString("csl_permanent_address") : "";
				censusBasicInfoModel.ucName = jBasicInfo.has("csl_uc_name") ? jBasicInfo.getString("csl_uc_name") : "";
				censusBasicInfoModel.ucNumber = jBasicInfo.has("csl_uc_no") ? jBasicInfo.getString("csl_uc_no") : "";
				censusBasicInfoModel.naNumber = jBasicInfo.has("csl_na_no") ? jBasicInfo.getString("csl_na_no") : "";
				censusBasicInfoModel.ppNumber = jBasicInfo.has("csl_pp_no") ? jBasicInfo.getString("csl_pp_no") : "";
				censusBasicInfoModel.schoolEmail = jBasicInfo.has("csl_email") ? jBasicInfo.getString("csl_email") : "";
				censusBasicInfoModel.schoolContact = jBasicInfo.has("csl_phone_no") ? jBasicInfo.getString("csl_phone_no") : "";

				censusBasicInfoModel.headName = jBasicInfo.has("csl_principal_name") ? jBasicInfo.getString("csl_principal_name") : "";
				censusBasicInfoModel.headCnic = jBasicInfo.has("csl_principal_cnic") ? jBasicInfo.getString("csl_principal_cnic") : "";
				censusBasicInfoModel.headMobile = jBasicInfo.has("csl_principal_contact_no") ? jBasicInfo.getString("csl_principal_contact_no") : "";
				censusBasicInfoModel.headGrade = jBasicInfo.has("csl_principal_grade") ? jBasicInfo.getString("csl_principal_grade") : "";
				censusBasicInfoModel.headChargeType = jBasicInfo.has("csl_principal_type") ? jBasicInfo.getString("csl_principal_type") : "";
				censusBasicInfoModel.schoolStatus = jBasicInfo.has("csl_condition") ? jBasicInfo.getString("csl_condition") : "";
				censusBasicInfoModel.schoolMedium = jBasicInfo.has("csl_medium") ? jBasicInfo.getString("csl_medium") : "";
				censusBasicInfoModel.closureReason = jBasicInfo.has("csl_close_reason") ? jBasicInfo.getString("csl_close_reason") : "";
				censusBasicInfoModel.schoolShift = jBasicInfo.has("csl_shift") ? jBasicInfo.getString("csl_shift") : "";
				censusBasicInfoModel.secondLevlShift = jBasicInfo.has("csl_second_shift_level") ? jBasicInfo.getString("csl_second_shift_level") : "";
				censusBasicInfoModel.ruralUrban = jBasicInfo.has("csl_area") ? jBasicInfo.getString("csl_area") : "";
				censusBasicInfoModel.officialDesignatedGender = jBasicInfo.has("csl_official_school_type") ? jBasicInfo.getString("csl_official_school_type") : "";
				censusBasicInfoModel.currentStudyingGender = jBasicInfo.has("csl_current_school_type") ? jBasicInfo.getString("csl_current_school_type") : "";
				censusBasicInfoModel.schoolKind = jBasicInfo.has("csl_kind") ? jBasicInfo.getString("csl_kind") : "";
				censusBasicInfoModel.schoolEstabYear = jBasicInfo.has("csl_build_year") ? jBasicInfo.getString("csl_build_year") : "";
				censusBasicInfoModel.primaryYear = jBasicInfo.has("csl_upgrade_primary_year") ? jBasicInfo.getString("csl_upgrade_primary_year") : "";
				censusBasicInfoModel.middleYear = jBasicInfo.has("csl_upgrade_middle_year") ? jBasicInfo.getString("csl_upgrade_middle_year") : "";
				censusBasicInfoModel.highYear = jBasicInfo.has("csl_upgrade_high_year") ? jBasicInfo.getString("csl_upgrade_high_year") : "";
				censusBasicInfoModel.higherSecondaryYear = jBasicInfo.has("csl_upgrade_high_sec_year") ? jBasicInfo.getString("csl_upgrade_high_sec_year") : "";
			} catch (Exception e) {
				Log.d("Exception", "" + e);
			}
		}
	}
}
