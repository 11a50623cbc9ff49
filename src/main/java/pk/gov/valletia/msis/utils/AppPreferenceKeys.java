/*
 * Holds the preference key names that mark teacher, student, support-staff, school-info,
 * APP_SANC_POST and whole-app initialization; each value is its key's name in lowercase.
 */
package pk.gov.valletia.msis.utils;

public class AppPreferenceKeys {
    public static final String TEACHER_INITIALIZED      = "teacher_initialized";
    public static final String STUDENT_INITIALIZED      = "student_initialized";
    public static final String SUPPORT_STAFF_INITIALIZED = "support_staff_initialized";
    public static final String APP_INITIALIZED = "app_initialized";
    public static final String SCHOOL_INFO_INITIALIZED = "school_info_initialized";
    public static final String APP_SANC_POST_INITIALIZED = "app_sanc_post_initialized";
}
