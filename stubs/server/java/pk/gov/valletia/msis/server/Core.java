/*
 * Registers the account, configuration, school-data and officer-report handlers and builds their
 * replies from Store tables. Scope rests on unit(), which gives a user's {level, id}, and chain(),
 * which walks a unit's idFk links upward; LEVELS, TABLES and PFX are read by the same index, so
 * they must stay aligned. inScope, schoolsIn, school, askedUnit and placed are built on those two,
 * and the handlers that call school() answer noSchool() when it gives null. The officer summaries
 * count only students on roll and teachers who pass serving().
 */
package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.open;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login, password, configuration, logs and the fetches of the app's sync, plus the helpers that
 * scope data to a user: a school head and a teacher see their school; a markaz, tehsil or district
 * officer sees the schools of that unit. Replies are shaped as the app's parsers read them.
 */
public final class Core {

    /** The units, top down, with their tables and field prefixes (d_id, t_district_idFk, ...). */
    static final String[] LEVELS = {"district", "tehsil", "markaz", "school"};
    static final String[] TABLES = {"districts", "tehsils", "markazes", "schools"};
    static final String[] PFX = {"d", "t", "m", "s"};
    static final List<String> LEFT = Arrays.asList("Deleted", "Dropped", "Transferred", "Pass Out");

    private Core() {
    }

    static void register() {
        open("handle_user/login", Core::login);
        open("handle_user/send_pin_for_password_reset", Core::sendPin);
        open("handle_user/reset_password_via_otp", Core::resetPassword);
        route("handle_user/change_password", Core::changePassword);
        route("handle_system/get_configuration", (p, u) -> {
            List<JSONObject> rows = Store.table("configuration");
            return rows.isEmpty() ? fail("No configuration found") : data(Store.copy(rows.get(0)));
        });
        open("manuals/user_manual.pdf", (p, u) -> {
            List<JSONObject> rows = Store.table("configuration");
            return pdf("User manual, version " + (rows.isEmpty() ? "" : rows.get(0).optString("user_manual_version")));
        });
        for (String role : new String[]{"School", "Teacher"})
            open("assets/uploads/user_manual/SIS_" + role + ".pdf", (p, u) -> pdf("User manual for " + role.toLowerCase() + "s"));
        route("handle_logs/insert_api_logs", (p, u) -> {
            JSONObject row = new JSONObject(p);
            row.remove("us_session_id");
            Store.insert("api_logs", "log_id", row.put("u_id", u.opt("u_id")).put("created_at", Store.now()));
            return ok("Log saved");
        });
        route("handle_school_teachers/get_teacher_configure_data", (p, u) -> tables("teacher_types",
                "teacher_types_designations", "teacher_designations", "teacher_designation_grades",
                "teacher_designation_subjects", "teacher_grades", "teacher_subjects", "teacher_degree_subjects",
                "dual_nationality_countries", "districts", "tehsils", "flags"));
        route("handle_school_non_teaching_staff/get_non_teaching_staff_configure_data", (p, u) ->
                tables("non_teaching_staff_designations", "non_teaching_staff_grades"));
        route("handle_school/get_school_information", (p, u) -> {
            JSONObject s = school(p, u);
            return s == null ? noSchool() : data(Store.copy(s));
        });
        route("handle_school/get_school_facilities", (p, u) -> {
            JSONObject s = school(p, u);
            JSONObject f = s == null ? null : Store.find("facilities", "si_school_idFk", s.opt("s_id"));
            return s == null ? noSchool() : f == null ? data(false) : data(placed(f, "si_", s));
        });
        route("handle_school_sections/all_sections", Core::sections);
        route("handle_school/get_sanctioned_posts", Core::posts);
        route("handle_school/get_school_accounts", Core::accounts);
        route("handle_school_non_teaching_staff/get_school_non_teaching_staff", Core::supportStaff);
        route("handle_school_teachers/get_school_teachers", Core::teachers);
        route("handle_students/listing", Core::students);
        route("handle_school_teachers/get_teacher_data", (p, u) -> {
            JSONObject t = Store.find("teachers", "st_id", u.opt("st_id"));
            JSONObject s = t == null ? null : Store.find("schools", "s_id", t.opt("st_school_idFk"));
            return s == null ? fail("No teacher record for this user") : data(new JSONArray().put(teacher(t, s)));
        });
        route("handle_users_summaries/get_summary", Core::summary);
        route("handle_users_summaries/get_watchlist", Core::watchlist);
    }

    // ---------------------------------------------------------------- account

    static Object login(Map<String, String> p, JSONObject none) throws JSONException {
        List<JSONObject> versions = Store.table("app_versions");
        JSONObject min = versions.isEmpty() ? null : versions.get(0);
        if (min != null && p.containsKey("version_code") && parseInt(p.get("version_code")) < min.getInt("min_version_code"))
            return fail("An upgrade of SIS is available on Play Store. Please update your application.")
                    .put("min_version_code", min.getInt("min_version_code")).put("min_version_name", min.getString("min_version_name"));
        JSONObject u = Store.find("users", "u_username", p.getOrDefault("u_username", "").trim());
        if (u == null || !u.optString("u_password").equals(p.get("u_password")))
            return fail("Invalid username or password");
        String level = u.optString("r_level");
        String[] unit = unit(u);
        Map<String, JSONObject> c = chain(unit[0], unit[1]);
        if (!c.containsKey(unit[0])) return fail("This account is linked to no school or office");
        JSONObject d = new JSONObject().put("u_id", u.getInt("u_id"));
        for (String k : new String[]{"r_level", "u_name", "u_username", "u_email", "u_cnic", "u_contact_no", "wing"})
            d.put(k, u.optString(k));
        d.put("u_session_id", StandInServer.newSession(u))
                .put("districts", idOf(c, 0)).put("district_name", nameOf(c, 0))
                .put("tehsils", idOf(c, 1)).put("tehsil_name", nameOf(c, 1));
        if (c.containsKey("markaz")) d.put("markaz_name", nameOf(c, 2));
        JSONObject s = c.get("school");
        if (s != null) {
            d.put("schools", s.getInt("s_id")).put("markazes", idOf(c, 2)).put("school_name", s.optString("s_name"))
                    .put("school_emis_code", s.optString("s_emis_code")).put("s_pec_status", s.optInt("s_pec_status"));
            if (level.equals("teacher")) {
                JSONObject t = Store.find("teachers", "st_id", u.opt("st_id"));
                d.put("st_id", t.getInt("st_id")).put("st_mark_status", t.optString("st_mark_status"));
            } else {
                d.put("schools_type", s.optString("s_type")).put("school_level", s.optString("s_level"))
                        .put("s_medium", s.optString("s_medium")).put("s_max", s.optInt("s_max"))
                        .put("is_allowed_attendance", s.optInt("s_is_allowed_attendance"))
                        .put("zewar_e_taleem", s.optInt("s_zewar_e_taleem"));
                SchoolInfo.tabletAtLogin(d, p.get("imei"), s);
            }
        } else {
            if (level.equals("markaz")) d.put("markazes", "[" + unit[1] + "]");
            d.put("loginInfo", u.optJSONArray("loginInfo") == null ? new JSONArray() : u.getJSONArray("loginInfo"));
        }
        return ok("Login successful").put("data", d);
    }

    static Object sendPin(Map<String, String> p, JSONObject none) throws JSONException {
        JSONObject u = Store.find("users", "u_username", p.getOrDefault("u_username", "").trim());
        if (u == null) return fail("No account with this username");
        if (u.optString("u_email").isEmpty() && u.optString("u_contact_no").isEmpty())
            return fail("This account has no email or phone number to send a PIN to");
        String otp = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        u.put("otp", otp);
        return ok("A PIN has been sent to your email and phone").put("data", new JSONObject()
                .put("u_email", u.optString("u_email")).put("u_contact_no", u.optString("u_contact_no")).put("otp", otp));
    }

    static Object resetPassword(Map<String, String> p, JSONObject none) throws JSONException {
        JSONObject u = Store.find("users", "u_username", p.getOrDefault("u_username", "").trim());
        String pass = p.getOrDefault("u_password", "");
        if (u == null || u.optString("otp").isEmpty()) return fail("Request a PIN first");
        if (pass.length() < 8) return fail("The password must have at least 8 characters");
        u.put("u_password", pass).remove("otp");
        return ok("Your password has been reset. Log in with the new password.");
    }

    static Object changePassword(Map<String, String> p, JSONObject u) throws JSONException {
        String next = p.getOrDefault("u_new_password", "");
        if (!u.optString("u_username").equals(p.get("u_username"))) return fail("You can only change your own password");
        if (!u.optString("u_password").equals(p.get("u_old_password"))) return fail("The old password is wrong");
        if (next.length() < 8) return fail("The new password must have at least 8 characters");
        if (!next.equals(p.get("u_confirm_new_password"))) return fail("The new passwords do not match");
        u.put("u_password", next);
        return ok("Password changed");
    }

    // ---------------------------------------------------------------- school data

    static Object sections(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject sec : Store.where("sections", "scs_school_idFk", s.opt("s_id"))) {
            JSONObject c = Store.find("classes", "c_id", sec.opt("scs_class_idFk"));
            a.put(placed(sec, "scs_", s).put("c_name", c == null ? "" : c.optString("c_name"))
                    .put("total_enrolled", String.valueOf(count(onRoll(Store.where("students", "s_section_idFk", sec.opt("scs_id")))))));
        }
        return data(a);
    }

    /** The school's students; to a request carrying the last listing's time, only those changed since (the app merges them). */
    static Object students(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        String since = p.getOrDefault("last_sync_datetime", "0");
        for (JSONObject st : Store.where("students", "s_school_idFk", s.opt("s_id"))) {
            if (!since.equals("0") && st.optString("s_updated_at").compareTo(since) < 0) continue;
            JSONObject c = Store.find("classes", "c_id", st.opt("s_class_idFk"));
            JSONObject sec = Store.find("sections", "scs_id", st.opt("s_section_idFk"));
            a.put(placed(st, "s_", s).put("c_name", c == null ? "" : c.optString("c_name"))
                    .put("scs_name", sec == null ? "" : sec.optString("scs_name")));
        }
        return data(a).put("last_sync_datetime", Store.now());
    }

    static Object teachers(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject t : Store.where("teachers", "st_school_idFk", s.opt("s_id"))) a.put(teacher(t, s));
        // Posted: teachers serving here; required: the school's sanctioned teaching posts.
        int required = 0;
        for (JSONObject post : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id")))
            if (post.optString("ssp_type").equals("Teachers") && !post.optString("ssp_status").equals("0"))
                required += post.optInt("ssp_count");
        return data(a).put("teachers_posted", String.valueOf(serving(Arrays.asList(s)).size()))
                .put("teachers_required", String.valueOf(required));
    }

    /** A teacher row as the app reads it: with its place and its designation's name. */
    static JSONObject teacher(JSONObject t, JSONObject school) throws JSONException {
        return placed(t, "st_", school).put("st_designation", name("teacher_designations", "std", t.opt("st_designation_idFk")));
    }

    static Object supportStaff(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject t : Store.where("support_staff", "snts_school_idFk", s.opt("s_id")))
            a.put(placed(t, "snts_", s).put("snts_designation", name("non_teaching_staff_designations", "sntsd", t.opt("snts_designation_idFk"))));
        return data(a);
    }

    /** Posts of the school, each with its designation and subject names and how many fill it. */
    static Object posts(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject post : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id"))) {
            boolean teaching = post.optString("ssp_type").equals("Teachers");
            int filled = 0;
            if (teaching) {
                for (JSONObject t : Store.where("teachers", "st_post_idFk", post.opt("ssp_id"))) if (serving(t)) filled++;
            } else {
                for (JSONObject t : Store.where("support_staff", "snts_post_idFk", post.opt("ssp_id")))
                    if (!t.optString("snts_status").equals("0")) filled++;
            }
            a.put(placed(post, "ssp_", s).put("ssp_filled", String.valueOf(filled))
                    .put("designation", teaching ? name("teacher_designations", "std", post.opt("ssp_designation_idFk"))
                            : name("non_teaching_staff_designations", "sntsd", post.opt("ssp_designation_idFk")))
                    .put("subject", teaching ? name("teacher_subjects", "sts", post.opt("ssp_subject_idFk")) : ""));
        }
        return data(a);
    }

    static Object accounts(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        Object id = s.opt("s_id");
        JSONArray acc = new JSONArray();
        for (JSONObject a : Store.where("accounts", "sa_school_idFk", id)) acc.put(placed(a, "sa_", s));
        return ok("Data found").put("account_data", acc)
                .put("payment_data", new JSONArray(Store.where("nsb_payments", "sna_school_idFk", id)))
                .put("expenditure_data", new JSONArray(Store.where("nsb_expenditures", "sna_school_idFk", id)))
                .put("clear_nsb", String.valueOf(Store.find("nsb_clear_allowed", "school_idFk", id) != null));
    }

    // ---------------------------------------------------------------- officers

    /** Student and teacher counts of the asked unit, per unit below it and per class. */
    static Object summary(Map<String, String> p, JSONObject u) throws JSONException {
        String[] at = askedUnit(p, u);
        if (at == null) return fail("This area is outside your jurisdiction");
        List<JSONObject> schools = schoolsIn(at[0], at[1]);
        JSONArray units = new JSONArray(), classes = new JSONArray(), staff = new JSONArray(), list = new JSONArray();
        int below = idx(at[0]) + 1;
        for (JSONObject child : children(at[0], at[1])) {
            String id = child.optString(PFX[below] + "_id");
            List<JSONObject> in = schoolsIn(LEVELS[below], id);
            List<JSONObject> ts = serving(in);
            int verified = 0, rejected = 0;
            for (JSONObject t : ts) {
                verified += t.optString("st_verification_status").equals("Verified") ? 1 : 0;
                rejected += t.optString("st_verification_status").equals("Rejected") ? 1 : 0;
            }
            units.put(counts(present(in)).put("id", id).put("x_name", code(below, child)).put("hover_name", child.optString(PFX[below] + "_name")));
            staff.put(new JSONObject().put("id", id).put("x_name", child.optString(PFX[below] + "_name"))
                    .put("s_emis_code", code(below, child)).put("verified", verified).put("rejected", rejected)
                    .put("total", ts.size()).put("total_students", count(present(in)))
                    .put("can_add_teacher", child.optString("s_can_add_teacher", "0")));
        }
        List<JSONObject> students = present(schools);
        for (JSONObject c : Store.table("classes")) {
            List<JSONObject> inClass = new ArrayList<>();
            for (JSONObject st : students) if (Store.same(st.opt("s_class_idFk"), c.opt("c_id"))) inClass.add(st);
            boolean taught = false;
            for (JSONObject s : schools)
                for (JSONObject sec : Store.where("sections", "scs_school_idFk", s.opt("s_id")))
                    taught |= Store.same(sec.opt("scs_class_idFk"), c.opt("c_id")) && !sec.optString("scs_status").equals("0");
            if (taught || !inClass.isEmpty())
                classes.put(counts(inClass).put("id", c.opt("c_id")).put("x_name", c.optString("c_name")).put("hover_name", c.optString("c_name")));
        }
        if (at[0].equals("school")) {
            for (JSONObject t : serving(schools))
                list.put(new JSONObject().put("teacher_id", t.opt("st_id")).put("teacher_name", t.optString("st_name"))
                        .put("verification_status", t.optString("st_verification_status"))
                        .put("designation", name("teacher_designations", "std", t.opt("st_designation_idFk")))
                        .put("subject", name("teacher_subjects", "sts", t.opt("st_subject_idFk"))));
        }
        return data(new JSONObject().put("id_submitted", at[1]).put("level", at[0]).put("school_summary", units)
                .put("class_summary", classes).put("teachers_summary", staff).put("teachers", list)
                .put("pec_summary", new JSONArray()).put("pec_result", new JSONArray()).put("lnd_result", new JSONArray()));
    }

    /** What is missing or wrong, per unit below the asked one (at a school: the school itself). */
    static Object watchlist(Map<String, String> p, JSONObject u) throws JSONException {
        String[] at = askedUnit(p, u);
        if (at == null) return fail("This area is outside your jurisdiction");
        int below = Math.min(idx(at[0]) + 1, 3);
        List<JSONObject> rows = below == 3 && at[0].equals("school") ? Store.where("schools", "s_id", at[1]) : children(at[0], at[1]);
        JSONArray a = new JSONArray();
        for (JSONObject child : rows) {
            String id = child.optString(PFX[below] + "_id");
            List<JSONObject> in = schoolsIn(LEVELS[below], id);
            List<JSONObject> ts = serving(in), students = present(in);
            int tIncomplete = 0, noPersonalNo = 0, tRejected = 0, sIncomplete = 0, unpromoted = 0;
            int tabs = 0, tabSchools = 0, noInfo = 0, noFacility = 0, noAccount = 0;
            for (JSONObject t : ts) {
                noPersonalNo += t.optString("st_personal_no").isEmpty() ? 1 : 0;
                tIncomplete += blank(t, "st_cnic", "st_personal_no", "st_contact_no", "st_date_of_joining_in_service") ? 1 : 0;
                tRejected += t.optString("st_verification_status").equals("Rejected") ? 1 : 0;
            }
            for (JSONObject st : students) {
                sIncomplete += blank(st, "s_dob", "s_fg_cnic", "s_fg_contact_no", "s_address") ? 1 : 0;
                unpromoted += st.optString("s_promote_date").isEmpty() ? 1 : 0;
            }
            for (JSONObject s : in) {
                int n = 0;
                for (JSONObject t : Store.where("tablets", "srt_school_idFk", s.opt("s_id")))
                    n += t.optString("srt_status").equals("0") ? 0 : 1;
                tabs += n;
                tabSchools += n > 0 ? 1 : 0;
                noInfo += blank(s, "s_phone_no", "s_uc_name", "s_build_year", "s_area") ? 1 : 0;
                noFacility += Store.find("facilities", "si_school_idFk", s.opt("s_id")) == null ? 1 : 0;
                noAccount += Store.find("accounts", "sa_school_idFk", s.opt("s_id")) == null ? 1 : 0;
            }
            boolean isSchool = below == 3;
            a.put(counts(students).put("id", id).put("x_name", code(below, child)).put("hover_name", child.optString(PFX[below] + "_name"))
                    .put("sss_school_emis_code", isSchool ? child.optString("s_emis_code") : "")
                    .put("sss_school_name", isSchool ? child.optString("s_name") : "")
                    .put("teachers_incomplete_data", tIncomplete).put("teachers_no_personal_no", noPersonalNo)
                    .put("teachers_rejected", tRejected).put("total_teachers", ts.size())
                    .put("students_incomplete_data", sIncomplete).put("students_unpromoted", unpromoted)
                    .put("tabs", tabs).put("tabs_schools", tabSchools)
                    .put("school_incomplete_information", noInfo).put("school_information_incomplete", noInfo)
                    .put("school_facility_incomplete", noFacility).put("school_account_incomplete", noAccount));
        }
        return data(a);
    }

    // ---------------------------------------------------------------- scope helpers

    static int idx(String level) {
        return Arrays.asList(LEVELS).indexOf(level);
    }

    /** A unit and the units above it, by level; empty when the unit is unknown. */
    static Map<String, JSONObject> chain(String level, Object id) {
        Map<String, JSONObject> m = new HashMap<>();
        for (int i = idx(level); i >= 0 && id != null; i--) {
            JSONObject row = Store.find(TABLES[i], PFX[i] + "_id", id);
            if (row == null) break;
            m.put(LEVELS[i], row);
            id = i > 0 ? row.opt(PFX[i] + "_" + LEVELS[i - 1] + "_idFk") : null;
        }
        return m;
    }

    /** The user's own unit {level, id}: the school of a school head or of a teacher's record. */
    static String[] unit(JSONObject user) {
        if (user.optString("r_level").equals("teacher")) {
            JSONObject t = Store.find("teachers", "st_id", user.opt("st_id"));
            return new String[]{"school", t == null ? "" : t.optString("st_school_idFk")};
        }
        return new String[]{user.optString("r_level"), user.optString("u_level_id")};
    }

    /** Whether the unit lies within the user's own unit. */
    static boolean inScope(JSONObject user, String level, Object id) {
        String[] own = unit(user);
        JSONObject r = chain(level, id).get(own[0]);
        return r != null && Store.same(r.opt(PFX[idx(own[0])] + "_id"), own[1]);
    }

    static List<JSONObject> schoolsIn(String level, Object id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : Store.table("schools")) {
            JSONObject r = chain("school", s.opt("s_id")).get(level);
            if (r != null && Store.same(r.opt(PFX[idx(level)] + "_id"), id)) out.add(s);
        }
        return out;
    }

    /** The units one level below (none below a school). */
    static List<JSONObject> children(String level, Object id) {
        int i = idx(level) + 1;
        return i > 3 ? new ArrayList<>() : Store.where(TABLES[i], PFX[i] + "_" + level + "_idFk", id);
    }

    /**
     * The school a request is about: a school head's or teacher's own; for an officer, the school
     * named by schools_id, school_id or s_id when it lies in the officer's unit. Null otherwise.
     */
    static JSONObject school(Map<String, String> p, JSONObject user) {
        String[] own = unit(user);
        String id = own[0].equals("school") ? own[1] : p.getOrDefault("schools_id", p.getOrDefault("school_id", p.get("s_id")));
        return id != null && inScope(user, "school", id) ? Store.find("schools", "s_id", id) : null;
    }

    /** The unit asked about: the deepest of districts_id .. schools_id sent, else the user's own; null if outside. */
    static String[] askedUnit(Map<String, String> p, JSONObject user) {
        String[] keys = {"districts_id", "tehsils_id", "markazes_id", "schools_id"};
        for (int i = 3; i >= 0; i--) {
            String v = p.getOrDefault(keys[i], "");
            if (!v.isEmpty() && !v.equals("0")) return inScope(user, LEVELS[i], v) ? new String[]{LEVELS[i], v} : null;
        }
        return unit(user);
    }

    /** A copy of row with prefix+district_idFk, tehsil_idFk, markaz_idFk and school_idFk of the school. */
    static JSONObject placed(JSONObject row, String prefix, JSONObject school) throws JSONException {
        JSONObject o = Store.copy(row);
        Map<String, JSONObject> c = chain("school", school.opt("s_id"));
        for (int i = 0; i < 4; i++) if (c.containsKey(LEVELS[i])) o.put(prefix + LEVELS[i] + "_idFk", c.get(LEVELS[i]).opt(PFX[i] + "_id"));
        return o;
    }

    // ---------------------------------------------------------------- small helpers

    /** Students of these schools still on roll. */
    static List<JSONObject> present(List<JSONObject> schools) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : schools) out.addAll(onRoll(Store.where("students", "s_school_idFk", s.opt("s_id"))));
        return out;
    }

    /** Those of these students who have not left (deleted, dropped, transferred, passed out). */
    static List<JSONObject> onRoll(List<JSONObject> students) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject st : students) if (!LEFT.contains(st.optString("s_status"))) out.add(st);
        return out;
    }

    /** Teachers serving in these schools. */
    static List<JSONObject> serving(List<JSONObject> schools) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : schools)
            for (JSONObject t : Store.where("teachers", "st_school_idFk", s.opt("s_id"))) if (serving(t)) out.add(t);
        return out;
    }

    static boolean serving(JSONObject t) {
        return !t.optString("st_status").equals("0") && t.optString("st_transfer_status").equals("Active");
    }

    static int count(List<JSONObject> students) {
        int n = 0;
        for (JSONObject st : students) n += st.optString("s_verification_status").equals("Rejected") ? 0 : 1;
        return n;
    }

    /** enrolled, pending and rejected counts of these students. */
    static JSONObject counts(List<JSONObject> students) throws JSONException {
        int e = 0, p = 0, r = 0;
        for (JSONObject st : students) {
            String v = st.optString("s_verification_status");
            e += v.equals("Enrolled") ? 1 : 0;
            p += v.equals("Pending") ? 1 : 0;
            r += v.equals("Rejected") ? 1 : 0;
        }
        return new JSONObject().put("enrolled", e).put("pending", p).put("rejected", r);
    }

    static boolean blank(JSONObject row, String... fields) {
        for (String f : fields) if (row.optString(f).trim().isEmpty()) return true;
        return false;
    }

    /** A unit's short name: a school's EMIS code, else its id. */
    static String code(int level, JSONObject unit) {
        return level == 3 ? unit.optString("s_emis_code") : unit.optString(PFX[level] + "_id");
    }

    /** The name in a lookup table (rows pfx_id, pfx_name) for an id, or "". */
    static String name(String table, String pfx, Object id) {
        JSONObject row = Store.find(table, pfx + "_id", id);
        return row == null ? "" : row.optString(pfx + "_name");
    }

    static int idOf(Map<String, JSONObject> chain, int level) {
        JSONObject r = chain.get(LEVELS[level]);
        return r == null ? 0 : r.optInt(PFX[level] + "_id");
    }

    static String nameOf(Map<String, JSONObject> chain, int level) {
        JSONObject r = chain.get(LEVELS[level]);
        return r == null ? "" : r.optString(PFX[level] + "_name");
    }

    /** Some tables as one object, each under its own name (a one-row table as that row). */
    static JSONObject tables(String... names) throws JSONException {
        JSONObject d = new JSONObject();
        for (String n : names) {
            List<JSONObject> rows = Store.table(n);
            d.put(n, n.equals("flags") ? (rows.isEmpty() ? new JSONObject() : rows.get(0)) : new JSONArray(rows));
        }
        return data(d);
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** A one-page PDF showing a line of text. */
    static byte[] pdf(String text) {
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String stream = "BT /F1 18 Tf 72 770 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        objs[3] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    static JSONObject data(Object data) throws JSONException {
        return ok("Data found").put("data", data);
    }

    static JSONObject noSchool() {
        return fail("No school of yours matches this request");
    }
}
