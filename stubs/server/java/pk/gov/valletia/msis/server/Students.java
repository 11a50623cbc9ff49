package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.Core.data;
import static pk.gov.valletia.msis.server.Core.noSchool;
import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for students, attendance, transfers in and out, sections, enrollment
 * targets and PEC registration. Students: enrol, edit, delete, leave school (drop out, transfer, pass out), promote, demote
 * and retain, each on a student of the user's school still on roll; handle_students/listing (in
 * {@link Core}) answers from the same rows, so it keeps in step. Rejections use the messages the
 * app's offline queue knows, with validation:false for a form the app should have refused. A transfer
 * (table "transfers") runs from the student's school (stl_from_school_idFk) to the school that asked
 * for the student (stl_to_school_idFk): it is a transfer-in request at the one and a transfer-out
 * request at the other.
 */
final class Students {

    /** Children of one father (CNIC) on roll in a school, and in one class of it. */
    static final int PER_SCHOOL = 5, PER_CLASS = 2;
    /** The form fields stored as sent (s_name is stored as student_name). */
    static final List<String> FIELDS = Arrays.asList("s_father_name", "s_fg_cnic", "s_fg_contact_no", "s_fg_relation",
            "s_gender", "s_address", "s_school_distance", "s_urdu_name", "s_school_enrolled_class", "s_is_briklin",
            "s_is_special", "s_kpztp_no", "s_benificiary_name", "s_guardian_cnic", "s_emergency_campaign",
            "s_emergency_campaign_year", "s_medium", "s_major", "s_subject", "s_benificiary_contact", "s_benificiary_relation");
    static final List<String> SCHOOL_TYPES = Arrays.asList("Public", "Private", "Hifz/Madrassa");
    /** Target keys in class order: index i is class id i + 1 (Katchi is 1, class 1 is 2, ...). */
    static final List<String> TARGETS = Arrays.asList("katchi", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve");

    private Students() {
    }

    static void register() {
        route("handle_students/add_new", (p, u) -> save(p, u, null));
        route("handle_students/edit", (p, u) -> {
            JSONObject st = student(p, u);
            return st == null ? noStudent() : save(p, u, st);
        });
        route("handle_students/delete", (p, u) -> leave(p, u, "Deleted", "Student has been deleted"));
        route("handle_students/drop_student", (p, u) -> {
            String reason = p.getOrDefault("s_drop_reason", "");
            if (reason.isEmpty() || reason.equals("Other") && p.getOrDefault("s_drop_reason_other", "").trim().isEmpty())
                return fail("Give the reason the student left school");
            return leave(p, u, "Dropped", "Student has been dropped out");
        });
        route("handle_students/transfer_student", (p, u) -> {
            if (!SCHOOL_TYPES.contains(p.getOrDefault("to_school_type", "")))
                return fail("Choose the kind of school the student moves to");
            return leave(p, u, "Transferred", "Student has been transferred out");
        });
        route("handle_students/pass_student", (p, u) -> {
            JSONObject st = student(p, u);
            JSONObject s = st == null ? null : Store.find("schools", "s_id", st.opt("s_school_idFk"));
            if (s != null && !Store.same(st.opt("s_class_idFk"), s.opt("s_max")))
                return fail("Only students of the school's last class can pass out");
            return leave(p, u, "Pass Out", "Student has passed out");
        });
        route("handle_students/promote_student", (p, u) -> move(p, u, 1));
        route("handle_students/demote_student", (p, u) -> move(p, u, -1));
        route("handle_students/retain_student", (p, u) -> {
            JSONObject st = student(p, u);
            if (st == null) return noStudent();
            if (!flag("is_retain_available")) return fail("Retaining students is closed for now");
            if (st.optBoolean("is_promote") || st.optBoolean("is_demote") || st.optBoolean("is_retain"))
                return fail("This student has already been promoted, demoted or retained this year");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            st.put("is_retain", true).put("s_class_admission_date", today).put("s_updated_at", Store.now());
            return ok("Student has been retained").put("data", new JSONObject().put("s_class_admission_date", today));
        });
        route("handle_attendance/get_school_attendance", Students::attendance);
        route("handle_attendance/attendance_sheet", Students::markAttendance);
        route("handle_school/get_transfer_in_requests", (p, u) -> transfers(p, u, "stl_to_school_idFk", "Pending", "Rejected"));
        route("handle_school/get_transfer_out_requests", (p, u) -> transfers(p, u, "stl_from_school_idFk", "Pending"));
        route("handle_students/search_student_for_transfer_in", (p, u) -> {
            JSONObject s = school(p, u), st = s == null ? null : Store.find("students", "s_id", p.get("s_id"));
            String refusal = s == null ? "No school of yours matches this request" : refusal(st, s);
            return refusal != null ? fail(refusal) : data(student(st));
        });
        route("handle_students/transfer_in_request_student", Students::requestTransfer);
        route("handle_students/resend_student_transfer_in", (p, u) -> {
            JSONObject t = transfer(p, u, "stl_to_school_idFk");
            if (t == null || !t.optString("stl_status").equals("Rejected")) return fail("Only a rejected request of yours can be resent");
            t.put("stl_status", "Pending").put("stl_updated_at", Store.now());
            return ok("Transfer-in request resent");
        });
        route("handle_students/delete_student_transfer_in", (p, u) -> {
            JSONObject t = transfer(p, u, "stl_to_school_idFk");
            if (t == null || t.optString("stl_status").equals("Verified")) return fail("No open transfer-in request of yours matches this request");
            Store.table("transfers").remove(t);
            return ok("Transfer-in request deleted");
        });
        route("handle_students/verify_student_transfer", Students::verifyTransfer);
        route("handle_students/reject_student_transfer", (p, u) -> {
            JSONObject t = transfer(p, u, "stl_from_school_idFk");
            if (t == null || !t.optString("stl_status").equals("Pending")) return fail("No pending transfer request matches this request");
            t.put("stl_status", "Rejected").put("stl_updated_at", Store.now());
            return ok("Transfer request rejected");
        });
        route("handle_school_sections/add_new", (p, u) -> saveSection(p, u, null));
        route("handle_school_sections/edit", (p, u) -> {
            JSONObject s = school(p, u), sec = Store.find("sections", "scs_id", p.get("scs_id"));
            return s == null || sec == null || !Store.same(sec.opt("scs_school_idFk"), s.opt("s_id"))
                    ? fail("No section of your school matches this request") : saveSection(p, u, sec);
        });
        route("handle_school_sections/edit_section_status", Students::deleteSection);
        route("handle_school/get_enrollment_target", Students::targets);
        route("handle_school/update_enrollment_target", Students::saveTargets);
        route("handle_pec/mark_pec_students", Students::markPec);
    }

    /** Adds a student (row null) or changes one, after the checks the server makes on every form. */
    static Object save(Map<String, String> p, JSONObject u, JSONObject row) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONObject sec = Store.find("sections", "scs_id", p.get("s_section_idFk"));
        if (sec == null || !Store.same(sec.opt("scs_school_idFk"), s.opt("s_id")) || !Store.same(sec.opt("scs_class_idFk"), p.get("s_class_idFk"))
                || sec.optString("scs_status").equals("0"))
            return fail("This class section is not in your school");
        String cnic = digits(p.get("s_fg_cnic")), dob = date(p.get("s_dob")), admitted = date(p.get("s_school_enrollment_date"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (letters(p.get("s_name")) < 3) return invalid("The student's name must have at least 3 letters");
        if (letters(p.get("s_father_name")) < 3) return invalid("The father's or guardian's name must have at least 3 letters");
        if (cnic.length() != 13 || cnic.chars().distinct().count() == 1) return invalid("The Father/Guardian CNIC must have 13 digits, not all the same");
        if (digits(p.get("s_fg_contact_no")).length() < 11) return invalid("The contact number must have 11 digits");
        if (dob == null || admitted == null) return invalid("Give the dates of birth and of first admission as dd-MM-yyyy");
        if (dob.compareTo(today) > 0) return invalid("Date of Birth cannot be a future date.");
        if (admitted.compareTo(today) > 0) return invalid("Date of First Admission cannot be a future date.");
        if (dob.compareTo(yearBefore(admitted)) > 0) return invalid("Date of Birth should be at least 1 year less than Date of First Admission.");
        int inSchool = 0, inClass = 0;
        boolean duplicate = false;
        for (JSONObject o : Core.onRoll(Store.where("students", "s_school_idFk", s.opt("s_id")))) {
            if (o == row || !digits(o.optString("s_fg_cnic")).equals(cnic)) continue;
            inSchool++;
            inClass += Store.same(o.opt("s_class_idFk"), p.get("s_class_idFk")) ? 1 : 0;
            duplicate |= o.optString("s_dob").equals(dob);
        }
        if (inSchool >= PER_SCHOOL || inClass >= PER_CLASS)
            return fail("Maximum Number of students already registered against this Father/Guardian CNIC.");
        if (duplicate && !p.getOrDefault("s_is_explicit", "0").equals("1"))
            return fail("Student already exists with name, cnic and date of birth.");
        boolean added = row == null;
        if (added) row = Store.insert("students", "s_id", new JSONObject().put("s_school_idFk", s.opt("s_id"))
                .put("s_created_at", Store.now()).put("s_class_admission_date", today));
        for (String f : FIELDS) if (p.containsKey(f)) row.put(f, p.get(f));
        row.put("student_name", p.getOrDefault("s_name", "").trim()).put("s_fg_cnic", cnic).put("s_dob", dob)
                .put("s_school_enrollment_date", admitted).put("s_class_idFk", sec.opt("scs_class_idFk"))
                .put("s_section_idFk", sec.opt("scs_id")).put("s_updated_at", Store.now());
        if (added || row.optString("s_verification_status").equals("Rejected")) row.put("s_verification_status", "Pending");
        return ok(added ? "Student has been enrolled" : "Student record has been updated")
                .put("data", new JSONObject().put("s_id", row.getInt("s_id")));
    }

    /** Takes a student off the roll with the given status. */
    static Object leave(Map<String, String> p, JSONObject u, String status, String message) throws JSONException {
        JSONObject st = student(p, u);
        if (st == null) return noStudent();
        st.put("s_status", status).put("s_updated_at", Store.now());
        for (String f : new String[]{"s_drop_reason", "s_drop_reason_other", "to_school_type"})
            if (p.containsKey(f)) st.put(f, p.get(f));
        return ok(message);
    }

    /** Promotes (step 1) or demotes (step -1) a student to the next class, into a section of it. */
    static Object move(Map<String, String> p, JSONObject u, int step) throws JSONException {
        JSONObject st = student(p, u);
        if (st == null) return noStudent();
        String what = step > 0 ? "promote" : "demote";
        if (!flag("is_" + what + "_available")) return fail("Students cannot be " + what + "d for now");
        if (st.optBoolean("is_promote") || st.optBoolean("is_demote"))
            return fail("This student has already been promoted or demoted this year");
        JSONObject sec = Store.find("sections", "scs_id", p.get("to_section_idFk"));
        if (sec == null || !Store.same(sec.opt("scs_school_idFk"), st.opt("s_school_idFk"))
                || !Store.same(sec.opt("scs_class_idFk"), st.optInt("s_class_idFk") + step) || !Store.same(sec.opt("scs_class_idFk"), p.get("to_class_idFk")))
            return fail("The student can only be " + what + "d to a section of the " + (step > 0 ? "next" : "previous") + " class");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        st.put("s_class_idFk", sec.opt("scs_class_idFk")).put("s_section_idFk", sec.opt("scs_id"))
                .put(step > 0 ? "is_promote" : "is_demote", true).put("is_retain", false)
                .put("s_promote_date", today).put("s_updated_at", Store.now());
        return ok("Student has been " + what + "d").put("data", new JSONObject().put("s_promote_date", today));
    }

    /** The student named by s_id, when on roll in the user's school; else null. */
    static JSONObject student(Map<String, String> p, JSONObject u) {
        JSONObject s = Core.school(p, u);
        JSONObject st = s == null ? null : Store.find("students", "s_id", p.get("s_id"));
        return st != null && Store.same(st.opt("s_school_idFk"), s.opt("s_id")) && !Core.LEFT.contains(st.optString("s_status")) ? st : null;
    }

    static boolean flag(String name) {
        List<JSONObject> flags = Store.table("flags");
        return !flags.isEmpty() && flags.get(0).optBoolean(name);
    }

    static JSONObject noStudent() {
        return fail("No such student on the roll of your school");
    }

    static JSONObject invalid(String message) throws JSONException {
        return fail(message).put("validation", false);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static int letters(String s) {
        return s == null ? 0 : s.replace(" ", "").length();
    }

    /** A date sent as dd-MM-yyyy (or yyyy-MM-dd), as yyyy-MM-dd; null if it is neither. */
    static String date(String s) {
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
        for (String f : new String[]{"dd-MM-yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat in = new SimpleDateFormat(f);
            in.setLenient(false);
            try {
                if (s != null && s.matches(f.replaceAll("\\w", "\\\\d"))) return out.format(in.parse(s));
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static String yearBefore(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            c.add(Calendar.YEAR, -1);
            return f.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }

    /** The user's school, unless the request names another (schools_id, school_id or scs_school_idFk). */
    static JSONObject school(Map<String, String> p, JSONObject u) {
        JSONObject s = Core.school(p, u);
        for (String key : new String[]{"schools_id", "school_id", "scs_school_idFk"})
            if (s != null && p.containsKey(key) && !Store.same(p.get(key), s.opt("s_id"))) return null;
        return s;
    }

    // ---------------------------------------------------------------- attendance

    /** The attendance marked at the school on attendance_date (dd-MM-yyyy), one row a student. */
    static Object attendance(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject row : Store.where("attendance", "sa_date", p.getOrDefault("attendance_date", ""))) {
            JSONObject st = Store.find("students", "s_id", row.opt("sa_student_idFk"));
            JSONObject sec = Store.find("sections", "scs_id", row.opt("sa_section_idFk"));
            if (st == null || sec == null || !Store.same(sec.opt("scs_school_idFk"), s.opt("s_id"))) continue;
            a.put(new JSONObject().put("student_name", st.optString("student_name"))
                    .put("student_father_name", st.optString("s_father_name"))
                    .put("class_name", Core.name("classes", "c", sec.opt("scs_class_idFk")))
                    .put("scs_id", sec.opt("scs_id")).put("section_name", sec.optString("scs_name"))
                    .put("attendance_status", row.optString("sa_status")));
        }
        return ok(a.length() == 0 ? "No attendance was marked on this date" : "Data found").put("data", a);
    }

    /**
     * Marks one section on one date: the absent ids Absent, the present ids Present; when no
     * present ids come, every other student on roll in the section is present. Replaces what the
     * section had on that date.
     */
    static Object markAttendance(Map<String, String> p, JSONObject u) throws Exception {
        JSONObject s = school(p, u), sec = Store.find("sections", "scs_id", p.get("section_id"));
        if (s == null || sec == null || !Store.same(sec.opt("scs_school_idFk"), s.opt("s_id")))
            return fail("No section of your school matches this request");
        String date = p.getOrDefault("date", "");
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setLenient(false);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (Exception e) {
            return fail("The attendance date is not valid");
        }
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) return fail("Attendance cannot be marked on Sunday.");
        List<String> absent = ids(p.get("absent_student_ids")), present = ids(p.get("present_student_ids"));
        Map<String, String> marks = new HashMap<>();
        for (JSONObject st : Core.onRoll(Store.where("students", "s_section_idFk", sec.opt("scs_id")))) {
            String id = st.optString("s_id");
            if (absent.contains(id)) marks.put(id, "Absent");
            else if (present.isEmpty() || present.contains(id)) marks.put(id, "Present");
        }
        for (String id : absent) if (!marks.containsKey(id)) return fail("Student " + id + " is not in this section");
        for (String id : present) if (!marks.containsKey(id)) return fail("Student " + id + " is not in this section");
        Store.table("attendance").removeIf(r -> Store.same(r.opt("sa_section_idFk"), sec.opt("scs_id")) && Store.same(r.opt("sa_date"), date));
        for (Map.Entry<String, String> m : marks.entrySet())
            Store.insert("attendance", "sa_id", new JSONObject().put("sa_section_idFk", sec.opt("scs_id"))
                    .put("sa_student_idFk", m.getKey()).put("sa_date", date).put("sa_status", m.getValue()));
        return ok("Attendance marked successfully");
    }

    static List<String> ids(String list) {
        return list == null || list.trim().isEmpty() ? Arrays.asList() : Arrays.asList(list.trim().split("\\s*,\\s*"));
    }

    // ---------------------------------------------------------------- transfers

    /** A student row as the app reads it, with the name and EMIS code of the student's school. */
    static JSONObject student(JSONObject st) throws JSONException {
        JSONObject s = Store.find("schools", "s_id", st.opt("s_school_idFk"));
        return Core.placed(st, "s_", s).put("c_name", Core.name("classes", "c", st.opt("s_class_idFk")))
                .put("scs_name", sectionName(st.opt("s_section_idFk")))
                .put("s_name", s.optString("s_name")).put("s_emis_code", s.optString("s_emis_code"));
    }

    static String sectionName(Object id) {
        JSONObject sec = Store.find("sections", "scs_id", id);
        return sec == null ? "" : sec.optString("scs_name");
    }

    /** Why this school cannot ask for this student, or null when it can. */
    static String refusal(JSONObject st, JSONObject s) {
        if (st == null || Core.LEFT.contains(st.optString("s_status"))) return "No student on roll has this student ID";
        if (Store.same(st.opt("s_school_idFk"), s.opt("s_id"))) return "This student is already enrolled in your school";
        return null;
    }

    static Object requestTransfer(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u), st = s == null ? null : Store.find("students", "s_id", p.get("s_id"));
        String refusal = s == null ? "No school of yours matches this request" : refusal(st, s);
        if (refusal != null) return fail(refusal);
        for (JSONObject t : Store.where("transfers", "stl_student_idFk", st.opt("s_id"))) {
            if (t.optString("stl_status").equals("Pending")) return fail("A transfer request for this student is already pending");
            if (t.optString("stl_status").equals("Rejected") && Store.same(t.opt("stl_to_school_idFk"), s.opt("s_id")))
                return fail("Your earlier request for this student was rejected: resend it from the list");
        }
        if (section(s, st.opt("s_class_idFk")) == null)
            return fail("Your school has no section of class " + Core.name("classes", "c", st.opt("s_class_idFk")));
        JSONObject t = Store.insert("transfers", "stl_id", new JSONObject().put("stl_student_idFk", st.opt("s_id"))
                .put("stl_from_school_idFk", st.opt("s_school_idFk")).put("stl_to_school_idFk", s.opt("s_id"))
                .put("stl_status", "Pending").put("stl_created_at", Store.now()));
        return ok("Transfer-in request sent").put("data", new JSONObject().put("stl_id", t.opt("stl_id")));
    }

    /** The first active section of a class at a school, or null. */
    static JSONObject section(JSONObject school, Object classId) {
        for (JSONObject sec : Store.where("sections", "scs_school_idFk", school.opt("s_id")))
            if (Store.same(sec.opt("scs_class_idFk"), classId) && !sec.optString("scs_status").equals("0")) return sec;
        return null;
    }

    /** The transfer named by stl_id when the user's school is at the given end of it, or null. */
    static JSONObject transfer(Map<String, String> p, JSONObject u, String end) {
        JSONObject s = school(p, u), t = Store.find("transfers", "stl_id", p.get("stl_id"));
        return s == null || t == null || !Store.same(t.opt(end), s.opt("s_id")) ? null : t;
    }

    /** The school's transfers at the given end in the given states, each with its student and the other school. */
    static Object transfers(Map<String, String> p, JSONObject u, String end, String... states) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        String other = end.startsWith("stl_to") ? "stl_from_school_idFk" : "stl_to_school_idFk";
        JSONArray a = new JSONArray();
        for (JSONObject t : Store.where("transfers", end, s.opt("s_id"))) {
            JSONObject st = Store.find("students", "s_id", t.opt("stl_student_idFk"));
            JSONObject o = Store.find("schools", "s_id", t.opt(other));
            if (st == null || o == null || !Arrays.asList(states).contains(t.optString("stl_status"))) continue;
            JSONObject row = student(st).put("stl_id", t.opt("stl_id")).put("s_name", o.optString("s_name"))
                    .put("s_emis_code", o.optString("s_emis_code"));
            a.put(end.startsWith("stl_to") ? row.put("stl_status_transfer", t.optString("stl_status")) : row);
        }
        return data(a);
    }

    /** The student leaves for the asking school, into its first section of the student's class. */
    static Object verifyTransfer(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject t = transfer(p, u, "stl_from_school_idFk");
        if (t == null || !t.optString("stl_status").equals("Pending")) return fail("No pending transfer request matches this request");
        JSONObject st = Store.find("students", "s_id", t.opt("stl_student_idFk"));
        JSONObject to = Store.find("schools", "s_id", t.opt("stl_to_school_idFk"));
        JSONObject sec = section(to, st.opt("s_class_idFk"));
        if (sec == null) return fail("The receiving school no longer has a section of this class");
        st.put("s_school_idFk", to.opt("s_id")).put("s_section_idFk", sec.opt("scs_id")).put("s_updated_at", Store.now());
        t.put("stl_status", "Verified").put("stl_updated_at", Store.now());
        return ok("Transfer verified: the student now belongs to " + to.optString("s_name"));
    }

    // ---------------------------------------------------------------- sections

    static Object saveSection(Map<String, String> p, JSONObject u, JSONObject sec) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        String name = p.getOrDefault("scs_name", "").trim();
        Object classId = sec == null ? p.get("c_id") : sec.opt("scs_class_idFk");
        if (name.isEmpty()) return fail("Enter the section name");
        if (Store.find("classes", "c_id", classId) == null) return fail("Select a class");
        for (JSONObject other : Store.where("sections", "scs_school_idFk", s.opt("s_id")))
            if (other != sec && Store.same(other.opt("scs_class_idFk"), classId) && !other.optString("scs_status").equals("0")
                    && other.optString("scs_name").equalsIgnoreCase(name)) return fail("This class already has a section " + name);
        if (sec != null) {
            sec.put("scs_name", name).put("scs_updated_at", Store.now()).put("scs_updated_by", u.opt("u_id"));
            return ok("Section updated");
        }
        sec = Store.insert("sections", "scs_id", new JSONObject().put("scs_name", name).put("scs_class_idFk", Integer.valueOf(String.valueOf(classId)))
                .put("scs_school_idFk", s.opt("s_id")).put("scs_created_at", Store.now()).put("scs_created_by", u.opt("u_id")));
        return ok("Section added").put("data", new JSONObject().put("scs_id", sec.opt("scs_id")).put("scs_name", name)
                .put("scs_class_idFk", classId).put("scs_school_idFk", s.opt("s_id")));
    }

    /** type=delete: an empty section goes when its class keeps another. */
    static Object deleteSection(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u), sec = Store.find("sections", "scs_id", p.get("scs_id"));
        if (s == null || sec == null || !Store.same(sec.opt("scs_school_idFk"), s.opt("s_id")) || sec.optString("scs_status").equals("0"))
            return fail("No section of your school matches this request");
        if (!"delete".equals(p.get("type"))) return fail("Unknown section status change");
        if (!Core.onRoll(Store.where("students", "s_section_idFk", sec.opt("scs_id"))).isEmpty())
            return fail("This section has students: move them before deleting it");
        int left = 0;
        for (JSONObject other : Store.where("sections", "scs_school_idFk", s.opt("s_id")))
            left += Store.same(other.opt("scs_class_idFk"), sec.opt("scs_class_idFk")) && !other.optString("scs_status").equals("0") ? 1 : 0;
        if (left < 2) return fail("A class must keep at least one section");
        sec.put("scs_status", "0").put("scs_updated_at", Store.now()).put("scs_updated_by", u.opt("u_id"));
        return ok("Section deleted");
    }

    // ---------------------------------------------------------------- enrollment targets

    /**
     * The lowest target of a class: Katchi its own enrollment, every other class the enrollment of
     * the class below; 0 above the school's level (Primary to class 5, Middle 8, High 10).
     */
    static int minTarget(JSONObject school, int index) {
        String level = school.optString("s_level");
        int top = level.equals("Primary") ? 5 : level.equals("Middle") ? 8 : level.equals("High") ? 10 : 12;
        if (index > top) return 0;
        Object classId = index == 0 ? 1 : index;
        int n = 0;
        for (JSONObject st : Core.onRoll(Store.where("students", "s_school_idFk", school.opt("s_id"))))
            n += Store.same(st.opt("s_class_idFk"), classId) && !st.optString("s_verification_status").equals("Rejected") ? 1 : 0;
        return n;
    }

    static Object targets(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONObject saved = Store.find("enrollment_targets", "set_school_idFk", s.opt("s_id"));
        JSONObject row = new JSONObject().put("set_total_target", saved == null ? "" : saved.optString("set_total_target"));
        for (int i = 0; i < TARGETS.size(); i++)
            row.put("set_" + TARGETS.get(i) + "_min_target", String.valueOf(minTarget(s, i)))
                    .put("set_" + TARGETS.get(i) + "_input_target", saved == null ? "" : saved.optString("set_" + TARGETS.get(i) + "_input_target"));
        return data(new JSONArray().put(row));
    }

    static Object saveTargets(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        JSONObject saved = Store.find("enrollment_targets", "set_school_idFk", s.opt("s_id"));
        List<JSONObject> flags = Store.table("flags");
        if (saved != null && !flags.isEmpty() && flags.get(0).optBoolean("has_enrollment_deadline_passed"))
            return fail("The deadline for enrollment targets has passed");
        if (!p.getOrDefault("set_total_target", "").matches("\\d+")) return fail("Enter the school's enrollment capacity");
        JSONObject row = new JSONObject().put("set_school_idFk", s.opt("s_id")).put("set_total_target", p.get("set_total_target"));
        for (int i = 0; i < TARGETS.size(); i++) {
            String key = "set_" + TARGETS.get(i) + "_input_target", value = p.getOrDefault(key, "0").trim();
            int min = minTarget(s, i);
            if (!value.matches("\\d+") || Integer.parseInt(value) < min)
                return fail("The target of class " + Core.name("classes", "c", i + 1) + " cannot be below " + min);
            row.put(key, value);
        }
        Store.table("enrollment_targets").remove(saved);
        Store.insert("enrollment_targets", null, row.put("set_updated_at", Store.now()));
        return ok("Enrollment targets saved");
    }

    // ---------------------------------------------------------------- PEC registration

    /** Marks the ticked students of classes 5 and 8 for PEC registration (status Pending). */
    static Object markPec(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        if (s.optInt("s_pec_status") != 1) return fail("PEC registration is closed for your school");
        List<String> ids = ids(p.get("student_ids"));
        if (ids.isEmpty()) return fail("Select at least one student");
        for (String id : ids) {
            JSONObject st = Store.find("students", "s_id", id);
            if (st == null || !Store.same(st.opt("s_school_idFk"), s.opt("s_id")) || Core.LEFT.contains(st.optString("s_status"))
                    || !Arrays.asList("6", "9").contains(st.optString("s_class_idFk")))
                return fail("Student " + id + " is not a class 5 or 8 student of your school");
        }
        for (String id : ids) Store.find("students", "s_id", id).put("s_pec_status", "Pending").put("s_updated_at", Store.now());
        return ok(ids.size() + " students sent for PEC registration");
    }
}
