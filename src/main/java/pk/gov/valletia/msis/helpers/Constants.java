/*
 * Holds the app's shared fixed values in one class with no logic of its own: the server root and
 * most endpoint addresses built from it, keys for request fields, stored settings and passed
 * extras, action and status labels, user-facing message texts, and small integer index and code
 * tables. Other classes only read these members. The endpoint strings are static final
 * concatenations of BASE_URL, so the compiler resolves them and copies them into each class that
 * reads them. Most other String fields are public static but not final, so any class can reassign
 * them at run time. Several differently named fields hold the same string, so used as keys they
 * address the same entry.
 */
package pk.gov.valletia.msis.helpers;

import android.graphics.Point;

/**
 * Has no instance state and every member is static, so members are reached through the class name.
 * Creating an instance gives nothing beyond what the class already exposes.
 */
public class Constants {

    /**
     * Root of most URL_ constants below. It has no trailing slash, and every path appended to it
     * starts with one, so joining never doubles or drops the separator. Because it and the
     * concatenations are constant expressions, changing it only takes effect in classes that are
     * recompiled.
     */
    public static final String BASE_URL = "https://msis.punjab.gov.pk/api";


    public static final double TABLET_7_INCH = 7.0;
    /**
     * Final fixes only the reference. The Point object itself has public x and y fields that any
     * caller can overwrite, which would change the value for every later reader in the process.
     */
    public static final Point TABLET_600x1024=new Point(600,1024);
    /**
     * A compile-time constant false, so any condition built on it is resolved when the reading
     * class is compiled; flipping it needs those classes rebuilt.
     */
    public static final boolean presentation=false;

    /**
     * Held as a String rather than an int, so a match against an id must compare string forms with
     * equals; comparing it with a numeric id never matches.
     */
    public static final String PRINCIPAL_ID="11";

    public static final String NEW="new";
    public static final String NONE="none";
    public static final String MALE="Male";
    public static final String FEMALE="Female";
    public static final String REFRESH_DATA="refresh_data";
    /**
     * The stored or sent value is "draft" and, on the next line, "submitted", not the field names;
     * code comparing a saved status must use these values.
     */
    public static final String SAVE_DRAFT = "draft";
    public static final String FINAL_SUBMIT = "submitted";

    public static final String CHEQUE_TYPE_SELF = "Self";
    /**
     * Has the same value as OTHER, so an equals check cannot tell a cheque type from an
     * intermediate stream label.
     */
    public static final String CHEQUE_TYPE_OTHERS = "Other";

    public static final String EXPENSE_TYPE_CASH = "Cash";
    public static final String EXPENSE_TYPE_CHEQUE = "Cheque";

    /**
     * These six labels line up with the index constants near the end of the file:
     * PRE_MEDICAL_INDEX through INTER_OTHER_INDEX number them 1 to 6, after a total slot at index
     * 0.
     */
    public static final String PRE_MEDICAL = "Pre-Medical";
    public static final String PRE_ENGINEERING = "Pre-Engineering";
    public static final String ARTS = "Arts";
    public static final String ICS = "ICS";
    public static final String ICOM = "I.Com";
    public static final String OTHER = "Other";


    public final static int PASSWORD_LENGTH = 8;
    /**
     * From here most fields are public static but not final. Any class can reassign them, every
     * later reader then sees the new value, and since they are not constant expressions they are
     * read at run time and cannot be used as switch case labels.
     */
    public static String s_fg_relation = "s_fg_relation";
    public static String s_gender = "s_gender";
    public static String s_dob = "s_dob";
    public static String s_address = "s_address";
    public static String s_class_idFk = "s_class_idFk";
    public static String s_school_idFk = "s_school_idFk";
    public static String s_district_idFk = "s_district_idFk";
    public static String s_tehsil_idFk = "s_tehsil_idFk";
    public static String s_markaz_idFk = "s_markaz_idFk";
    public static String u_session_id = "u_session_id";
    /**
     * Differs from u_session_id only by the letter s, so the two are separate keys. U_SESSION
     * further down holds the same value as u_session_id, so those two address one entry.
     */
    public static String us_session_id = "us_session_id";
    public static String s_section_idFk = "s_section_idFk";
    public static String GUARDIAN = "Guardian";
    /**
     * Relation labels are capitalized; equals against a lowercase relation from another source
     * will not match.
     */
    public static String FATHER = "Father";
    public static String s_school_enrollment_date = "s_school_enrollment_date";
    public static String s_school_enrolled_class = "s_school_enrolled_class";
    public static String student_id = "student_id";
    public static String pk_id = "pk_id";
    public static String status = "status";
    public static String edit = "edit";
    public static String school_emis_code = "school_emis_code";
    public static String error = "error";
    public static String s_school_distance = "s_school_distance";
    public static String s_urdu_name = "s_urdu_name";
    public static String action_volley_error = "action_volley_error";
    public static String action_token_expire = "action_token_expire";
    public static String sce_date = "sce_date";
    public static String s_id = "s_id";
    public static String sce_attendance = "sce_attendance";
    public static String attendance = "attendance";
    public static String edit_enrollment = "edit_enrollment";
    public static String enrollment = "enrollment";
    public static String class_section_id = "class_section_id";
    public static String screen_type = "screen_type";
    public static String st_name = "st_name";
    public static String st_gender = "st_gender";
    public static String st_cnic = "st_cnic";
    public static String st_contact_no = "st_contact_no";
    public static String add_teacher = "add_teacher";
    public static String edit_teacher = "edit_teacher";
    public static String promote_teacher = "promote_teacher";
    public static String action_server_error = "action_server_error";
    /**
     * Holds the same value as ST_ID further down, so writing under one name and reading under the
     * other reaches the same entry.
     */
    public static String st_id = "st_id";
    public static String message = "message";
    public static String data = "data";
    public static String scs_class_idFk = "scs_class_idFk";
    public static String scs_id = "scs_id";
    public static String scs_name = "scs_name";
    public static String success = "success";
    public static String network_error = "network_error";
    public static String action_type = "action_type";
    public static String error_code = "error_code";
    public static String api_tag_name = "api_tag_name";
    public static String s_import_source = "s_import_source";
    /**
     * The value is uppercase "SR" although the field name is lowercase; the value is what gets
     * compared or stored.
     */
    public static String sr = "SR";
    public static String promote_student = "promote_student";
    public static String update_school_info = "update_school_info";
    /**
     * School level labels are matched on exact text. "H.Sec." includes both periods, so a value
     * without them, or with different case, fails an equals check.
     */
    public static String high_sec = "H.Sec.";
    public static String High = "High";
    public static String Middle = "Middle";
    public static String Primary = "Primary";
    public static String Unknown = "Unknown";
    /**
     * Message texts from here on are full sentences. Where one is compared with text from
     * elsewhere, the match must be exact, including case and trailing punctuation.
     */
    public static String student_already_exist = "Student already exists with name, cnic and date of birth.";
    public static String cnic_is_invalid = "CNIC is Invalid";
    public static String max_student_phone = "Maximum Number of students already registered against this Contact Number.";
    public static String student_status_pending = "Status is pending... cannot be updated!";
    public static String max_student_registered_against_cnic = "Maximum Number of students already registered against this Father/Guardian CNIC.";
    public static String something_went_wrong = "Something went wrong while editing data";
    public static String dob_cannot_future = "Date of Birth cannot be a future date.";
    public static String dofa_cannot_future = "Date of First Admission cannot be a future date.";
    public static String dofa_is_not_correct = "Date of First Admission not correct.";
    public static String dob_should_less_than_1year = "Date of Birth should be at least 1 year less than Date of First Admission.";
    public static String json_parse_error = "json_parse_error";
    /**
     * The stored keys are "version_name" and "version_code"; the app_ prefix exists only in the
     * field names.
     */
    public static String app_version_name = "version_name";
    public static String app_version_code = "version_code";
    /**
     * These two dotted values differ from every other value in the file, so code matching on them
     * cannot collide with a key or label defined here.
     */
    public static String ACTION_SYNC_COMPLETED = "com.sync.completed";

    public static String ACTION_TRANSFER_PREFERENCE = "com.pref.transfer.selected";


    /**
     * Both values equal their own field names in uppercase, unlike the lowercase keys around them.
     */
    public static String SYNC_SUCCESS_FLAG = "SYNC_SUCCESS_FLAG";
    public static String KEY_IS_SYNC_COMPLETED = "KEY_IS_SYNC_COMPLETED";
    public static String step = "Step";

    public static String action_network_status = "action_network_status";
    public static String action_force_update = "action_force_update";
    public static String u_last_sync_datetime = "u_last_sync_datetime";
    public static String last_sync_datetime = "last_sync_datetime";
    public static String cnic_used_too_many = "CNIC has been used too many times.";
    public static String contact_used_too_many = "Contact # has been used too many times.";
    public static String imei = "imei";
    public static String delete_enrollment = "delete_enrollment";
    public static String type = "type";
    public static String demote_student = "demote_student";
    public static String retain_student = "retain_student";
    /**
     * Written in year-month-day order with leading zeros, so it parses with a yyyy-MM-dd pattern
     * and sorts correctly as text against dates in the same form.
     */
    public static String project_start_date = "2017-04-03";
    public static String aeo = "aeo";
    public static String graph_title = "graph_title";
    public static String graph_type = "graph_type";
    public static String school = "school";
    public static String teacher = "teacher";
    public static String class_number = "class_number";
    public static String position = "position";
    public static String delete_teacher = "delete_teacher";
    /**
     * Unlike their neighbours these three are final, so they cannot be reassigned and are inlined
     * into reading classes.
     */
    public static final String IS_PROMOTE_AVAILABLE = "is_promote_available";
    public static final String IS_DEMOTE_AVAILABLE = "is_demote_available";
    public static final String IS_RETAIN_AVAILABLE = "is_retain_available";
    public static long enable_view_timer = 1000;
    public static String dashboard_position = "dashboard_position";
    public static String school_info = "school_info";
    public static String register_tablet = "register_tablet";
    public static String edit_school_info = "edit_school_info";
    public static String school_level = "school_level";
    public static String st_marital_status = "st_marital_status";
    public static String st_email_address = "st_email_address";
    public static String st_residential_address = "st_residential_address";
    public static String st_personal_no = "st_personal_no";
    public static String st_date_of_joining_in_service = "st_date_of_joining_in_service";
    public static String st_date_of_posting_in_current_school = "st_date_of_posting_in_current_school";
    public static String st_type_idFk = "st_type_idFk";
    public static String st_designation_idFk = "st_designation_idFk";
    public static String st_grade_idFk = "st_grade_idFk";
    public static String st_subject_idFk = "st_subject_idFk";
    public static String st_is_head = "st_is_head";
    public static String degree_level = "degree_level";
    public static String degree_subject = "degree_subject";
    public static String degree_completion_year = "degree_completion_year";
    public static String st_dob = "st_dob";
    /**
     * These four values equal SCHOOLS_ID, MARKAZ_ID, TEHSIL_ID and DISTRICT_ID further down, so
     * either name of each pair reaches the same stored entry or request field.
     */
    public static String schools_id = "schools_id";
    public static String markazes_id = "markazes_id";
    public static String tehsils_id = "tehsils_id";
    public static String districts_id = "districts_id";
    public static String s_is_briklin = "s_is_briklin";
    public static String s_is_special = "s_is_special";
    public static String layout_id = "layout_id";
    public static String transfer_in = "transfer_in";
    public static String s_drop_reason = "s_drop_reason";
    public static String drop_out = "drop_out";
    public static String verify_correct = "verify_correct";
    public static String remove_incorrect = "remove_incorrect";
    public static String passout_student = "passout_student";
    public static String Dropped = "Dropped";
    public static String Deleted = "Deleted";
    /**
     * The value is "Pass Out" with a space and both words capitalized; a compact spelling would
     * not match.
     */
    public static String Passout = "Pass Out";
    public static String to_school_type = "to_school_type";
    public static String s_district_id = "s_district_id";
    public static String s_school_id = "s_school_id";
    public static String s_markaz_id = "s_markaz_id";
    public static String s_tehsil_id = "s_tehsil_id";
    public static String to_class_id = "to_class_id";
    public static String to_section_id = "to_section_id";
    /**
     * Compare with TRANSFERRED below: the two values differ by one letter, so each matches only
     * its own spelling.
     */
    public static String Transferred = "Transferred";
    public static String direct_transfer_in = "direct_transfer_in";
    public static String transfer_out = "transfer_out";
    public static String stl_id = "stl_id";
    public static String stl_status_transfer = "stl_status_transfer";
    public static String transfer_in_request = "transfer_in_request";
    public static String transfer_in_resend = "transfer_in_resend";
    public static String transfer_in_deleted = "transfer_in_deleted";
    public static String transfer_out_accept_reject = "transfer_out_accept_reject";
    public static String transfer_out_accept = "transfer_out_accept";
    public static String transfer_out_reject = "transfer_out_reject";
    public static String update_tablet_status = "update_tablet_status";
    public static String delete_nsb_receipt = "delete_nsb_receipt";
    public static String delete_nsb_expense = "delete_nsb_expense";
    public static String Active = "Active";
    public static String student_transfer = "student_transfer";
    public static String s_max = "s_max";
    public static String s_emis_code = "s_emis_code";
    public static String s_name = "s_name";
    public static String s_drop_reason_other = "s_drop_reason_other";
    /**
     * Same text as CENSUS_VERIFIED further down, so an equals check on the value alone cannot tell
     * which list it came from.
     */
    public static String Verified = "Verified";
    /**
     * Differs from Transferred by one letter, so the two never compare equal; code reading a
     * status must use the constant whose spelling the status source uses.
     */
    public static String TRANSFERRED = "Transfered";

    /**
     * Of these three, "Asia/Karachi" is a zone ID and "GMT+05:00" is a custom offset ID, and
     * TimeZone.getTimeZone accepts both.
     */
    public static String asia_zone = "Asia/Karachi";
    /**
     * A display name, not an ID format; TimeZone.getTimeZone falls back to GMT for IDs it does not
     * recognize, so it cannot stand in for the other two there.
     */
    public static String pakistan_standard_time = "Pakistan Standard Time";
    public static String gmt_plus_5 = "GMT+05:00";
    public static String summary_date = "summary_date";
    public static String school_id = "school_id";
    public static String attendance_sync_date = "attendance_sync_date";
    public static String enable_attendance = "enable_attendance";
    public static String zewar_e_taleem = "zewar_e_taleem";
    public static String is_allowed_attendance = "is_allowed_attendance";
    public static String class_id = "class_id";
    public static String s_kpztp_no = "s_kpztp_no";
    public static String s_benificiary_name = "s_benificiary_name";
    public static String s_emergency_campaign_year = "s_emergency_campaign_year";
    public static String s_medium = "s_medium";
    public static String s_major = "s_major";
    /**
     * The value is "s_subject", not the field name; the value is the key that is read or written.
     */
    public static String s_pec_subject = "s_subject";
    public static String s_major_type = "s_major_type";
    public static String s_is_repeating = "s_is_repeating";
    public static String s_emergency_campaign = "s_emergency_campaign";
    public static String s_guardian_cnic = "s_guardian_cnic";
    public static String st_head_charge = "st_head_charge";
    public static String st_professional_qualification = "st_professional_qualification";
    public static String st_increase_professional_qualification = "st_increase_professional_qualification";
    public static String st_certificates = "st_certificates";
    public static String st_certificate_last_year = "st_certificate_last_year";
    public static String snts_id = "snts_id";
    public static String snts_name = "snts_name";
    public static String snts_cnic = "snts_cnic";
    public static String snts_personal_no = "snts_personal_no";
    public static String snts_gender = "snts_gender";
    public static String snts_designation = "snts_designation";
    public static String edit_support_staff = "edit_support_staff";
    public static String add_support_staff = "add_support_staff";
    public static String delete_support_staff = "delete_support_staff";
    public static String snts_dob = "snts_dob";
    public static String snts_grade = "snts_grade";
    public static String snts_designation_idFk = "snts_designation_idFk";
    public static String snts_contact_no = "snts_contact_no";
    public static String school_facility = "school_facility";
    public static String update_school_facility = "update_school_facility";
    public static String school_account = "school_account";
    public static String update_school_account = "update_school_account";
    public static String add_nsb_expense = "add_nsb_expense";
    public static String add_nsb_receipt = "add_nsb_receipt";
    public static String update_census_status = "update_census_status";
    public static String add_tree_plantation = "add_tree_plantation";
    public static String delete_tree_plantation = "delete_tree_plantation";
    public static String type_revamped_attendance_submit = "type_revamped_attendance_submit";
    public static String ssp_count = "ssp_count";
    public static String ssp_type = "ssp_type";
    public static String designation = "designation";
    public static String subject = "subject";
    public static String add_sanctioned_post = "add_sanctioned_post";
    public static String edit_sanctioned_post = "edit_sanctioned_post";
    public static String delete_sanctioned_post = "delete_sanctioned_post";
    public static String ssp_id = "ssp_id";
    public static String ssp_designation_idFk = "ssp_designation_idFk";
    public static String ssp_subject_idFk = "ssp_subject_idFk";
    public static String update_post_count = "update_post_count";
    public static String s_benificiary_contact = "s_benificiary_contact";
    public static String s_benificiary_relation = "s_benificiary_relation";
    /**
     * The stored key is "s_is_explicit", which shares no wording with the field name.
     */
    public static String s_explicit_duplicate = "s_is_explicit";
    public static String attendance_ids = "attendance_ids";
    /**
     * Written all lowercase with no trailing period, unlike the other message texts.
     */
    public static String select_bene_relation = "select beneficiary relationship with student";
    public static String emis_code = "emis_code";
    public static String sanctioned_post_already_exist = "Sanctioned Post already exists against this designation.";
    /**
     * Differs from the previous text only by the subject clause, so the two can be told apart by
     * equals.
     */
    public static String sanctioned_post_already_exist_subject = "Sanctioned Post already exists against this designation and subject.";
    public static String st_dual_nationality = "st_dual_nationality";
    public static String st_is_dual_nationality = "st_is_dual_nationality";
    public static String markaz = "markaz";
    public static String district = "district";
    public static String global = "global";
    public static String tehsil = "tehsil";
    public static String id = "id";
    public static String level = "level";
    public static String screen_name = "screen_name";
    public static String total_schools = "total_schools";
    public static String all_subjects_percent = "all_subjects_percent";
    public static String all_subjects_rank = "all_subjects_rank";
    public static String latest_year = "latest_year";
    public static String max_class = "max_class";
    public static String checked_id = "checked_id";
    public static String s_promote_date = "s_promote_date";
    public static String last_login_level = "last_login_level";
    public static String last_login_uid = "last_login_uid";
    public static String selected_class_filter = "selected_class_filter";
    public static String leave_school_teacher = "leave_school_teacher";
    public static String stt_joining_order_no = "stt_joining_order_no";
    public static String stt_joining_date = "stt_joining_date";
    public static String transfer_in_teacher = "transfer_in_teacher";
    public static String st_transfer_status = "st_transfer_status";
    public static String stt_leaving_order_no = "stt_leaving_order_no";
    public static String stt_leaving_date = "stt_leaving_date";
    /**
     * All three keys carry a "u_" prefix that the field names omit.
     */
    public static String old_password = "u_old_password";
    public static String new_password = "u_new_password";
    public static String confirm_new_password = "u_confirm_new_password";
    /**
     * The value "srt_register" is the key used; it shares the srt_ prefix with srt_emis_code on
     * the next line.
     */
    public static String tablet_registration_key = "srt_register";
    public static String srt_emis_code = "srt_emis_code";
    /**
     * The value "tablet_registration_status" does not match the field name, so a key lookup must
     * go through this constant, not the name.
     */
    public static String IS_TABLET_REGISTERED = "tablet_registration_status";
    public static String all_present = "all_present";
    /**
     * Capitalized "Yes" and "No", so equals against a lowercase flag fails.
     */
    public static String Yes = "Yes";
    public static String No = "No";
    public static String WING = "wing";
    public static String CLEAR_NSB_FLAG = "CLEAR_NSB_FLAG";





    /**
     * Four consecutive slots, 0 to 3, for boys and girls totals and then repeaters; the age slots
     * start right after them.
     */
    public static int TOTAL_BOYS_INDEX = 0;
    public static int TOTAL_GIRLS_INDEX = 1;
    public static int REPEATER_BOYS_INDEX = 2;
    public static int REPEATER_GIRLS_INDEX = 3;
    /**
     * 0 + 4 puts the first age slot just after the four total and repeater slots. With
     * MORE_THAN_FIFTEEN_YEAR at 17, the age slots run from index 4 to 17, which is 14 slots, so an
     * array indexed by all of these needs at least 18 elements.
     */
    public static int UPTO_3_YEAR = 0 + 4;
    public static int MORE_THAN_FIFTEEN_YEAR = 17;

    public static final String KEY_ENROLLMENT_YEAR_DATE = "start_date_enrollment_year";


    public static final String MARKAZ_NAME = "markaz_name";
    public static final String MARKAZ_ID = "markazes_id";
    public static final String TEHSIL_NAME = "tehsil_name";
    public static final String TEHSIL_ID = "tehsils_id";
    public static final String DISTRICT_NAME = "district_name";
    public static final String DISTRICT_ID = "districts_id";
    public static final String SCHOOL_NAME = "school_name";
    public static final String SELECTED_LEVEL = "selected_level";
    /**
     * The value is plural, "schools_type", unlike SCHOOL_NAME's "school_name" just above it.
     */
    public static final String SCHOOL_TYPE = "schools_type";

    public static final String SCHOOLS_ID = "schools_id";

    public static final String SCHOOL_DATA_INIT = "school_data_initialized";
    /**
     * The value is "schools", not "schools_id"; do not confuse it with SCHOOLS_ID above. The three
     * keys after it also end without "_id".
     */
    public static final String SCHOOL_ID = "schools";
    public static final String SCHOOL_D_ID = "districts";
    public static final String SCHOOL_T_ID = "tehsils";
    public static final String SCHOOL_M_ID = "markazes";

    /**
     * Each value here is the matching SCHOOL_ key with a "selected_" prefix, so the chosen school,
     * district, tehsil and markaz are kept apart from the plain ones.
     */
    public static final String SELECTED_SCHOOL_ID = "selected_schools";
    public static final String SELECTED_SCHOOL_D_ID = "selected_districts";
    public static final String SELECTED_SCHOOL_T_ID = "selected_tehsils";
    public static final String SELECTED_SCHOOL_M_ID = "selected_markazes";


    public static final String U_ID = "u_id";
    public static final String U_CNIC = "u_cnic";
    public static final String U_CONTACT = "u_contact_no";
    public static final String U_EMAIL = "u_email";
    public static final String U_USERNAME = "u_username";
    public static final String U_PASSWORD = "u_password";
    public static final String U_NAME = "u_name";
    /**
     * Same value as u_session_id, so either name reads and writes the same entry.
     */
    public static final String U_SESSION = "u_session_id";


    public static final String MUTUAL_TRANSFER = "mutual";
    public static final String OPEN_MERIT_TRANSFER = "openmerit";

    public static final String S_FG_CNIC = "s_fg_cnic";
    public static final String S_NAME = "s_name";
    /**
     * The value is "s_father_name" even though the field name says FG.
     */
    public static final String S_FG_NAME = "s_father_name";
    public static final String S_FG_CONTACT_NO = "s_fg_contact_no";
    public static final String ST_ID = "st_id";


    public static final String INFO_FLAG = "info";
    /**
     * MESSAGE and SUCCESS here hold the same values as message and success above.
     */
    public static final String MESSAGE = "message";
    /**
     * Text for an invalid-token message. If matched against a server message with equals, it must
     * agree exactly, including case.
     */
    public static final String ERR_MESSAGE_INVALID_TOKEN = "Access token is invalid";
    public static final String ERR_FORCE_UPDATE = "An upgrade of SIS is available on Play Store. Please update your application.";
    public static final String SUCCESS = "success";

    /**
     * Every URL_ constant from here appends a path under BASE_URL. The first path segment groups
     * related calls, for example handle_students or handle_school.
     */
    public static final String URL_LOGIN = BASE_URL + "/handle_user/login";
    public static final String URL_GET_SUMMARY = BASE_URL + "/handle_users_summaries/get_summary";
    public static final String URL_GET_WATCHLIST = BASE_URL + "/handle_users_summaries/get_watchlist";
    public static final String URL_FETCH_SCHOOL_TEACHERS = BASE_URL + "/handle_school_teachers/get_school_teachers";
    public static final String URL_FETCH_STUDENTS = BASE_URL + "/handle_students/listing";
    public static final String URL_FETCH_TEACHER_DATA = BASE_URL + "/handle_school_teachers/get_teacher_data";
    public static final String URL_GET_TEACHER_EDIT_FLAG = BASE_URL + "/handle_school_teachers/editing_flag";
    public static final String URL_ADD_TEACHER = BASE_URL + "/handle_school_teachers/add_new";
    public static final String URL_EDIT_TEACHER = BASE_URL + "/handle_school_teachers/edit";
    public static final String URL_DELETE_TEACHER = BASE_URL + "/handle_school_teachers/edit_teacher_status";
    public static final String URL_PROMOTE_TEACHER = BASE_URL + "/handle_school_teachers/promote";
    public static final String URL_LEAVE_TEACHER = BASE_URL + "/handle_school_teachers/leave";
    public static final String URL_SEARCH_TEACHER = BASE_URL + "/handle_school_teachers/search_teacher_using_cnic";
    public static final String URL_MARK_TEACHER_DATA_VERIFIED = BASE_URL + "/handle_school_teachers/save_teacher_status";

    public static final String URL_EDIT_STUDENT = BASE_URL + "/handle_students/edit";
    public static final String URL_GET_CONFIGURATION_DATA = BASE_URL + "/handle_school_teachers/get_teacher_configure_data";

    public static final String URL_GET_SUPPORT_STAFF_CONFIG = BASE_URL + "/handle_school_non_teaching_staff/get_non_teaching_staff_configure_data";
    public static final String URL_FETCH_SUPPORT_STAFF = BASE_URL + "/handle_school_non_teaching_staff/get_school_non_teaching_staff";
    public static final String URL_ADD_SUPPORT_STAFF = BASE_URL + "/handle_school_non_teaching_staff/add_new";
    public static final String URL_EDIT_SUPPORT_STAFF = BASE_URL + "/handle_school_non_teaching_staff/edit";
    public static final String URL_DELETE_SUPPORT_STAFF = BASE_URL + "/handle_school_non_teaching_staff/edit_status";


    public static final String URL_GET_SCHOOL_INFO = BASE_URL + "/handle_school/get_school_information";
    public static final String URL_UPDATE_SCHOOL_INFO = BASE_URL + "/handle_school/update_school_information";
    public static final String URL_GET_REGISTERED_TABLETS = BASE_URL + "/handle_school/get_school_tabs";
    public static final String URL_GET_SCHOOL_FACILITIES = BASE_URL + "/handle_school/get_school_facilities";
    public static final String URL_UPDATE_SCHOOL_FACILITIES = BASE_URL + "/handle_school/update_school_facilities";
    public static final String URL_SAVE_SCHOOL_FACILITIES = BASE_URL + "/handle_school/save_school_facilities";

    public static final String URL_REGISTER_TABLET = BASE_URL + "/handle_school/save_school_tab";
    public static final String URL_UPDATE_TABLET_STATUS = BASE_URL + "/handle_school/update_school_tab_status";


    public static final String URL_GET_SCHOOL_ACCOUNTS = BASE_URL + "/handle_school/get_school_accounts";
    public static final String URL_UPDATE_SCHOOL_ACCOUNTS = BASE_URL + "/handle_school/update_school_accounts";

    public static final String URL_ADD_NSB_EXPENDITURE = BASE_URL + "/handle_school/save_nsb_expenditure";
    public static final String URL_ADD_NSB_PAYMENT = BASE_URL + "/handle_school/save_nsb_payment";
    public static final String URL_DELETE_NSB_DATA = BASE_URL + "/handle_school/delete_nsb_data";
    public static final String URL_CLEAR_NSB_ALL_DATA = BASE_URL + "/handle_school/clear_nsb_data";
    public static final String URL_ENROLL_STUDENT = BASE_URL + "/handle_students/add_new";
    public static final String URL_TRANSFER_IN_REQUEST_STUDENT = BASE_URL + "/handle_students/transfer_in_request_student";
    public static final String URL_RESEND_TRANSFER_IN_REQUEST = BASE_URL + "/handle_students/resend_student_transfer_in";
    public static final String URL_DELETE_TRANSFER_IN_REQUEST = BASE_URL + "/handle_students/delete_student_transfer_in";
    public static final String URL_SEARCH_STUDENT_TRANSFER = BASE_URL + "/handle_students/search_student_for_transfer_in";
    public static final String URL_GET_ATTENDANCE = BASE_URL + "/handle_attendance/get_school_attendance";
    public static final String URL_MARK_ATTENDANCE = BASE_URL + "/handle_attendance/attendance_sheet";
    public static final String URL_TRANSFER_IN_TEACHER = BASE_URL + "/handle_school_teachers/transfer_in";
    public static final String URL_CONFIRM_STUDENT = BASE_URL + "/handle_students/verify_correct";
    public static final String URL_DROP_STUDENT = BASE_URL + "/handle_students/drop_student";
    public static final String URL_PROMOTE_STUDENT = BASE_URL + "/handle_students/promote_student";
    public static final String URL_DELETE_STUDENT = BASE_URL + "/handle_students/delete";
    public static final String URL_TRANSFER_STUDENT = BASE_URL + "/handle_students/transfer_student";
    /**
     * Carries a %s placeholder, so it must go through String.format with the language id before
     * use. Sent as is, the literal "%s" would stay in the query.
     */
    public static final String URL_GET_COMPLAINTS = BASE_URL + "/handle_hotline/get_complaints?languageId=%s";
    public static final String URL_GET_OPEN_TRANSFER_CONFIG = BASE_URL + "/handle_system/get_open_transfer_configuration";
    public static final String URL_GET_MUTUAL_TRANSFER_CONFIG = BASE_URL + "/handle_system/get_mutual_transfer_configuration";
    public static final String URL_FETCH_TRANSFER_SCHOOLS = BASE_URL + "/handle_school_teachers/get_schools_for_transfer";
    public static final String URL_FETCH_SCHOOLS_FOR_MUTUAL_TRANSFER = BASE_URL + "/handle_school_teachers/get_schools_for_mutual_transfer";
    public static final String URL_GET_TRANSFER_LOGS = BASE_URL + "/handle_school_teachers/get_school_teachers_transfer_logs";
    public static final String URL_DELETE_TRANSFER_APPLICATIONS = BASE_URL + "/handle_school_teachers/delete_transfer_request";
    public static final String URL_GET_SUBMITTED_TRANSFER_APPLICATIONS = BASE_URL + "/handle_school_teachers/get_request_application";

    public static final String URL_FETCH_TEACHERS_FOR_MUTUAL_TRANSFER = BASE_URL + "/handle_school_teachers/get_teachers_for_mutual_transfer";
    public static final String URL_SAVE_TRANSFER_APPLICATION = BASE_URL + "/handle_school_teachers/save_transfer_request";
    public static final String URL_UPLOAD_TRANSFER_DOCUMENT = BASE_URL + "/handle_school_teachers/upload_transfer_documents";
    public static final String URL_FINALIZE_TEACHER_RELIEVE = BASE_URL + "/handle_school_teachers/release_teacher_after_transfer";
    public static final String URL_FINALIZE_TEACHER_JOINING = BASE_URL + "/handle_school_teachers/join_teacher_after_transfer";
    public static final String URL_GET_AEOS_CENSUS_LIST = BASE_URL + "/handle_users_summaries/get_school_cencus_list";
    public static final String URL_UPDATE_CENSUS_STATUS = BASE_URL + "/handle_users_summaries/update_school_cencus_status";

    public static final String URL_GET_SCHOOL_CENSUS_STATUS = BASE_URL + "/handle_school/get_cencus_status";
    public static final String URL_SAVE_SCHOOL_CENSUS = BASE_URL + "/handle_school/save_cencus_data";
    public static final String URL_GET_SCHOOL_CENSUS_DATA = BASE_URL + "/handle_school/get_cencus_data";
    public static final String URL_GENERATE_CENSUS_PDF = BASE_URL + "/handle_census_pdf/generate_census_pdf";
    public static final String URL_DOWNLOAD_TRANSFER_PDF_APPLICATION = BASE_URL + "/handle_transfer/transfer_application_pdf";
    public static final String URL_GET_TREE_TYPES = BASE_URL + "/handle_trees/get_tree_types";
    public static final String URL_ADD_TREE = BASE_URL + "/handle_trees/add_tree";
    public static final String URL_GET_TREE_PLANTATION_DETAIL = BASE_URL + "/handle_trees/get_trees_detail";
    public static final String URL_DELETE_TREE = BASE_URL + "/handle_trees/delete_tree";

    public static final String URL_ADD_SECTION = BASE_URL + "/handle_school_sections/add_new";
    public static final String URL_GET_ALL_SECTIONS = BASE_URL + "/handle_school_sections/all_sections";
    public static final String URL_EDIT_SECTION = BASE_URL + "/handle_school_sections/edit";
    public static final String URL_DELETE_SECTION = BASE_URL + "/handle_school_sections/edit_section_status";
    public static final String URL_GET_TRANSFER_REQUESTS = BASE_URL + "/handle_school/get_transfer_out_requests";
    public static final String URL_GET_TRANSFER_IN_REQUESTS = BASE_URL + "/handle_school/get_transfer_in_requests";

    public static final String URL_REJECT_STUDENT_TRANSFER = BASE_URL + "/handle_students/reject_student_transfer";
    public static final String URL_VERIFY_STUDENT_TRANSFER = BASE_URL + "/handle_students/verify_student_transfer";
    public static final String URL_DEMOTE_STUDENT = BASE_URL + "/handle_students/demote_student";
    public static final String URL_RETAIN_STUDENT = BASE_URL + "/handle_students/retain_student";
    public static final String URL_GET_TRANSFER_APPLICATIONS = BASE_URL + "/handle_transfer/get_all_transfer_requests";


    public static final String URL_GET_APP_CONFIG = BASE_URL + "/handle_system/get_configuration";
    public static final String URL_INSERT_API_LOGS = BASE_URL + "/handle_logs/insert_api_logs";
    public static final String URL_SYNC_TIME_API = BASE_URL + "/handle_logs/insert_api_sync";

    public static final String URL_GET_SCHOOL_SANCTIONED_POSTS = BASE_URL + "/handle_school/get_sanctioned_posts";
    public static final String URL_SAVE_SCHOOL_SANCTIONED_POSTS = BASE_URL + "/handle_school/save_sanctioned_posts";
    public static final String URL_UPDATE_SCHOOL_SANCTIONED_POSTS = BASE_URL + "/handle_school/update_sanctioned_posts";
    public static final String URL_DELETE_SANCTIONED_POSTS = BASE_URL + "/handle_school/delete_sanctioned_posts";

    public static final String URL_GET_ENROLLMENT_TARGET = BASE_URL + "/handle_school/get_enrollment_target";
    public static final String URL_UPDATE_ENROLLMENT_TARGET = BASE_URL + "/handle_school/update_enrollment_target";
    public static final String URL_GET_SCHOOL_SUMMARY_PDF = BASE_URL + "/handle_school/get_school_census_summary";

    public static final String URL_PASSOUT_STUDENT = BASE_URL + "/handle_students/pass_student";
    public static final String URL_GET_STATUSES = BASE_URL + "/handle_hotline/get_statuses";
    public static final String URL_UPDATE_COMPLAINT_STATUS = BASE_URL + "/handle_hotline/complaints_status";

    public static final String URL_SEND_PIN_CODE = BASE_URL + "/handle_user/send_pin_for_password_reset";
    public static final String URL_RESET_PASSWORD = BASE_URL + "/handle_user/reset_password_via_otp";
    public static final String URL_CHANGE_PASSWORD = BASE_URL + "/handle_user/change_password";

    public static final String URL_POST_PEC_REGISTRATION_STUDENTS = BASE_URL + "/handle_pec/mark_pec_students";

    /**
     * A full address not built on BASE_URL, so changing BASE_URL leaves it untouched. The same
     * holds for the results page and the two manual addresses further down.
     */
    public final static String RAISE_OBJECTION_URL="http://complaints.schools.punjab.gov.pk/sed/register_complaint/public";

    /**
     * Together with the next three, these are four distinct transfer scope codes, 0 through 3: 0
     * means not allowed, 1 within district, 2 cross district, 3 all districts.
     */
    public static final int ONLY_WITHIN_DISTRICT = 1;
    public static final int ONLY_CROSS_DISTRICT = 2;
    public final static int TRANSFER_NOT_ALLOWED = 0;
    public final static int ALL_DSITRICTS = 3;
    /**
     * An int district id, unlike the String class ids, so compare it with an int-typed district id
     * rather than a string.
     */
    public final static int T_T_SINGH_DISTRICT_ID = 35;
    public static final String PRESENT = "Present";
    public static final String ABSENT = "Absent";
    /**
     * The value is "Unmarked" as one word, with neither the underscore nor the capital M of the
     * field name.
     */
    public static final String Un_Marked = "Unmarked";

    /**
     * Class ids here are Strings. The value "9" differs from the 8 in the name, so go by the value
     * when matching.
     */
    public static final String CLASS_8_ID = "9";

    public static final String DISABILITY = "disability";
    /**
     * Case differs across these labels: "divorced", "widow" and "wedlock" are lowercase while
     * "Married" and "Single" are capitalized, so exact equals must use the constant, not retyped
     * text.
     */
    public static final String DIVORCED = "divorced";
    public static final String MARRIED = "Married";
    public static final String SINGLE = "Single";
    public static final String WIDOW = "widow";
    public static final String WEDLOCK = "wedlock";
    public static final String MEDIUM_ENGLISH = "English";
    public static final String MEDIUM_URDU = "Urdu";




    public static final String KATCHI_CLASS_ID = "1";

    public static final String PENDING = "Pending";
    public static final String REJECTED = "Rejected";
    public static final String ENROLLED = "Enrolled";
    public static final String KEY_TEACHERS_REQUIRED = "teachers_required";
    public static final String KEY_TEACHERS_POSTED = "teachers_posted";


    public static final String R_LEVEL = "r_level";
    public static final String MARK_TEACHER_DATA_CORRECT = "correct";
    /**
     * Holds the same "correct" value as MARK_TEACHER_DATA_CORRECT, and the status on the next line
     * uses TEACHER_DATA_VERIFICATION_STATUS as its key.
     */
    public static final String PROFILE_VERIFIED_STATUS = "correct";
    public static final String TEACHER_DATA_VERIFICATION_STATUS = "st_mark_status";
    /**
     * Same value as st_transfer_status above.
     */
    public static final String TEACHER_TRANSFER_STATUS = "st_transfer_status";


    public static final String KEY_TEACHER_PRIMARY_ID = "key_teacher_primary_id";

    public static final String KEY_TRANSFER_MODE = "key_transfer_mode";
    public static final String KEY_TRANSFER_APPLICATION = "key_transfer_application";
    public static final String KEY_TEACHER_CNIC = "key_teacher_cnic";
    public static final String TRANSFER_APP_STATUS = "TRANSFER_APP_STATUS";
    public static final String KEY_TRANSFER_HISTORY_FETCHED = "KEY_TRANSFER_HISTORY_FETCHED";
    /**
     * The stored key is "KEY_TABLETS_FETCHED", shorter than the field name.
     */
    public static final String KEY_REGISTERED_TABLETS_FETCHED = "KEY_TABLETS_FETCHED";

    public static final String KEY_OPEN_TRANSFER_CONFIG = "key_open_transfer_config";
    public static final String KEY_MUTUAL_TRANSFER_CONFIG = "key_mutual_transfer_config";

    public static final String KEY_JOIN_RELIEVE = "key_join_relieve";
    public static final String KEY_HAS_ENROLL_TARGET_DEADLINE_PASSED = "has_enrollment_deadline_passed";
    public static final String KEY_ENROLLMENT_TARGET_DEADLINE = "enrollment_target_deadline";

    /**
     * Ends with a slash, so an identifier can be appended directly to form a page address.
     */
    public final static String SCHOOL_PEC_RESULTS_PAGE = "https://sis.punjab.gov.pk/school/pec_result/school/";
    /**
     * Census status texts reuse the same strings as PENDING, REJECTED and Verified, so a bare
     * value cannot show which kind of status it is.
     */
    public final static String CENSUS_SCHEDULED="Scheduled";
    public final static String CENSUS_PENDING="Pending";
    public final static String CENSUS_VERIFIED="Verified";
    public final static String CENSUS_REJECTED="Rejected";
    public final static String CENSUS_STATUS="csl_status";

    /**
     * PEC pending and rejected share text with the census and enrollment statuses; only
     * "Registered" is unique to this group.
     */
    public final static String PEC_STATUS_PENDING = "Pending";
    public final static String PEC_STATUS_REJECTED = "Rejected";
    public final static String PEC_STATUS_REGISTERED = "Registered";
    public final static String PEC_ENABLED_FLAG = "s_pec_status";

    public final static String USER_MANUAL_SCHOOL_URL = "https://sis.punjab.gov.pk/assets/uploads/user_manual/SIS_School.pdf";
    public final static String USER_MANUAL_TEACHER_URL = "https://sis.punjab.gov.pk/assets/uploads/user_manual/SIS_Teacher.pdf";
    /**
     * COMPUTER_SCIENCE_SUBJECT is a prefix of the two variants below it, so startsWith or contains
     * matches all three, while equals matches only one.
     */
    public final static String COMPUTER_SCIENCE_SUBJECT = "Computer Science";
    public final static String COMPUTER_SCIENCE_SCIENCE = "Computer Science-Science";
    public final static String COMPUTER_SCIENCE_ARTS="Computer Science-Arts";
    public final static String BIOLOGY_SUBJECT = "Biology";
    public final static String KEY_PREF_TRANSFER_APP_DELETEABLE_FLAG = "KEY_PREF_TRANSFER_APP_DELETEABLE_FLAG";
    public final static String KEY_PREF_TRANSFER_WELCOME_MSG = "KEY_PREF_TRANSFER_WELCOME_MSG";
    public final static String KEY_QR_CODE_OUTPUT = "KEY_QR_CODE_OUTPUT";
    public final static String KEY_USER_MANUAL_URL = "KEY_USER_MANUAL_URL";
    public final static String KEY_USER_MANUAL_VERSION = "KEY_USER_MANUAL_VERSION";
    public final static String KEY_NSB_SELECTED_YEAR = "key_nsb_selected_year";

    /**
     * Two distinct tag values, one apart, so a view tag read back can tell accept from reject.
     */
    public final static int IV_ACCEPT_TAG = 9999;
    public final static int IV_REJECT_TAG = 10000;


    /**
     * ordinal() follows declaration order, so inserting or reordering constants shifts the ordinal
     * of every later one. valueOf needs the exact name, including the mixed-case NonTeaching.
     */
    public enum  ScreenType{
        STUDENT,
        TEACHERS,
        SECTIONS,
        SCHOOL_INFO,
        ATTENDANCE,
        ENROLLMENT,
        PROMOTIONS,
        CLASS_WISE,
        ATTENDANCE_SUMMARY,
        ENROLLMENT_SUMMARY,
        MIGRATION,

        SCHOOL_WISE,
        TABLET_REGISTRATION,
        SCHOOL_SUMMARY,
        FACILITIES,
        TRANSFER_IN_REQUEST,
        TRANSFER_OUT_REQUEST,
        PEC_REGISTRATION,
        /**
         * The only constant here not written in uppercase; valueOf("NON_TEACHING") would throw
         * IllegalArgumentException.
         */
        NonTeaching,
        ACCOUNTS,
        PLANTATION_DETAILS,
        SANCTIONED_POSTS,
        STUDENT_STAT_SUMMARY,

        RESULTS,
        PEC,

        LND,
        CENSUS,

        AEO_TEACHERS,
        AEO_TEACHER_SUMMARY,
        COMPLAINTS,
        WATCH_LIST,
        TRANSFERS,
        NSB_SUMMARY

    }

    /**
     * Three states whose ordinals are 0, 1 and 2 in the order written, with REJECTED first.
     */
    public enum StatusType {
        REJECTED,
        PENDING,
        COMPLETED;


    }

    /**
     * One statement declares four ints. They mirror the boys and girls layout above: totals at 0
     * and 1, repeaters at 2 and 3.
     */
    public static int TOTAL_SCIENCE_INDEX= 0,
            TOTAL_ARTS_INDEX= 1,
            SCIENCE_REPEATERS_INDEX= 2,
            ARTS_REPEATERS_INDEX= 3;

    /**
     * Seven slots, 0 to 6, with the overall total at 0 and the six stream labels from the top of
     * the file at 1 to 6.
     */
    public static int TOTAL_INTERMEDIATE_INDEX= 0,
            PRE_MEDICAL_INDEX= 1,
            PRE_ENGINEERING_INDEX= 2,
            ARTS_INDEX= 3,
            ICS_INDEX= 4,
            ICOM_INDEX= 5,
            INTER_OTHER_INDEX= 6;

    /**
     * Same arithmetic as UPTO_3_YEAR: the first age slot follows the four slots 0 to 3 at index 4.
     */
    public static int UPTO_11_YEAR_INDEX = 0 + 4;
    /**
     * Ends the second age range at 17, the same top index as MORE_THAN_FIFTEEN_YEAR, so both
     * layouts use indices 4 to 17 and need arrays of at least 18 elements.
     */
    public static int MORE_THAN_23_YEAR = 17;
}
