package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for students, attendance, transfers in and out, sections, targets, PEC (T1-T13).
 * Students (T1-T7): enrol, edit, delete, leave school (drop out, transfer, pass out), promote, demote
 * and retain, each on a student of the user's school still on roll; handle_students/listing (in
 * {@link Core}) answers from the same rows, so it keeps in step. Rejections use the messages the
 * app's offline queue knows, with validation:false for a form the app should have refused.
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
}
