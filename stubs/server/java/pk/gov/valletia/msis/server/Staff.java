package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for teachers and support staff: a school head adds, edits,
 * deletes and lets go of the school's teachers and staff, relieves and joins teachers by the
 * transfer orders held in "staff_transfer_orders" (a row per teacher moved: one for an open-merit
 * order, two under the same sto_id for a mutual one), and reads the school's transfer log. What is
 * stored here is what the sync's teacher and staff fetches (Core) hand back.
 */
final class Staff {

    private static final String HST = "handle_school_teachers/", HSN = "handle_school_non_teaching_staff/";

    private Staff() {
    }

    static void register() {
        route(HST + "add_new", (p, u) -> saveTeacher(p, u, null));
        route(HST + "edit", (p, u) -> withTeacher(p, u, t -> saveTeacher(p, u, t)));
        route(HST + "promote", (p, u) -> withTeacher(p, u, t -> saveTeacher(p, u, t)));
        route(HST + "edit_teacher_status", (p, u) -> withTeacher(p, u, t -> {
            t.put("st_status", "0");
            return ok("Teacher has been deleted");
        }));
        route(HST + "leave", (p, u) -> withTeacher(p, u, t -> {
            String reason = p.getOrDefault("st_transfer_status", "");
            if (reason.isEmpty() || reason.equals("Active")) return fail("Select the reason for leaving");
            log(t, school(t), null, null, p.get("stt_leaving_date"), p.get("stt_leaving_order_no"));
            t.put("st_transfer_status", reason);
            return ok("Teacher has left the school");
        }));
        route(HST + "editing_flag", (p, u) -> withTeacher(p, u, t -> Core.data(new JSONObject()
                .put("st_mark_status", t.optString("st_mark_status")).put("flag", t.optInt("st_editing_flag"))
                .put("st_pifra_status", t.optInt("st_pifra_status")))));
        route(HST + "release_teacher_after_transfer", Staff::release);
        route(HST + "join_teacher_after_transfer", Staff::join);
        route(HST + "get_school_teachers_transfer_logs", Staff::logs);
        route(HSN + "add_new", (p, u) -> saveStaff(p, u, null));
        route(HSN + "edit", (p, u) -> {
            JSONObject s = staff(p, u);
            return s == null ? fail("No such support staff in your school") : saveStaff(p, u, s);
        });
        route(HSN + "edit_status", (p, u) -> {
            JSONObject s = staff(p, u);
            if (s == null) return fail("No such support staff in your school");
            s.put("snts_status", "0");
            return ok("Support staff has been deleted");
        });
    }

    @FunctionalInterface
    private interface TeacherAction {
        Object apply(JSONObject teacher) throws JSONException;
    }

    /** Runs the action on the teacher st_id of the user's school, if it serves there. */
    private static Object withTeacher(Map<String, String> p, JSONObject u, TeacherAction action) throws JSONException {
        JSONObject s = Core.school(p, u);
        JSONObject t = s == null ? null : Store.find("teachers", "st_id", p.getOrDefault("st_id", ""));
        if (t == null || !Store.same(t.opt("st_school_idFk"), s.opt("s_id")) || !Core.serving(t))
            return fail("No such teacher in your school");
        return action.apply(t);
    }

    /** Adds (t null) or updates a teacher from the st_ and degree fields sent. */
    private static Object saveTeacher(Map<String, String> p, JSONObject u, JSONObject t) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        String cnic = digits(p.getOrDefault("st_cnic", t == null ? "" : t.optString("st_cnic")));
        if (cnic.length() != 13) return invalid("The CNIC must have 13 digits");
        String contact = p.getOrDefault("st_contact_no", t == null ? "" : t.optString("st_contact_no"));
        if (digits(contact).length() < 11) return invalid("The mobile number must have 11 digits");
        String personal = p.getOrDefault("st_personal_no", "");
        for (JSONObject o : Store.table("teachers")) {
            if (o == t || o.optString("st_status").equals("0")) continue;
            if (digits(o.optString("st_cnic")).equals(cnic))
                return invalid("A teacher with CNIC " + cnic + " is already registered");
            if (!personal.isEmpty() && o.optString("st_personal_no").equals(personal))
                return invalid("A teacher with personal number " + personal + " is already registered");
        }
        for (JSONObject o : Store.table("support_staff"))
            if (!o.optString("snts_status").equals("0") && digits(o.optString("snts_cnic")).equals(cnic))
                return invalid("Support staff with CNIC " + cnic + " is already registered");
        if (t == null) t = Store.insert("teachers", "st_id", new JSONObject()
                .put("st_school_idFk", s.opt("s_id")).put("st_created_at", Store.now()));
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().startsWith("st_") && !e.getKey().equals("st_id")) t.put(e.getKey(), e.getValue());
        if (!t.optString("st_verification_status").equals("Verified")) t.put("st_verification_status", "Pending");
        if (p.containsKey("degree_level")) {
            if (t.optString("std_id").isEmpty()) t.put("std_id", String.valueOf(Store.nextId("teachers", "std_id")));
            t.put("std_level", p.get("degree_level")).put("std_subject_idFk", p.getOrDefault("degree_subject", ""))
                    .put("std_subject", Core.name("teacher_degree_subjects", "stds", p.get("degree_subject")))
                    .put("std_year_of_completion", p.getOrDefault("degree_completion_year", ""));
        }
        return ok("Teacher record has been saved").put("data", Core.teacher(t, s));
    }

    /** Relieves the teacher whom a transfer order moves out of the user's school. */
    private static Object release(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONObject o = null;
        for (JSONObject x : Store.where("staff_transfer_orders", "sto_id", p.getOrDefault("request_id", "")))
            if (Store.same(x.opt("sto_from_school_idFk"), s.opt("s_id"))) o = x;
        if (o == null) return fail("No transfer order from your school with this number");
        if (!o.optString("sto_relieved_at").isEmpty()) return fail("The teacher has already been relieved on this order");
        JSONObject t = Store.find("teachers", "st_id", o.opt("sto_teacher_idFk"));
        if (t == null || !Core.serving(t) || !Store.same(t.opt("st_school_idFk"), s.opt("s_id")))
            return fail("The teacher of this order does not serve in your school");
        log(t, s, null, null, Store.now().substring(0, 10), o.optString("sto_id"));
        t.put("st_transfer_status", "Transferred");
        o.put("sto_relieved_at", Store.now());
        return ok("Teacher has been relieved from your school");
    }

    /** Joins at the user's school the teacher (by CNIC) whom a transfer order moves there. */
    private static Object join(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONObject o = null, t = null;
        for (JSONObject x : Store.where("staff_transfer_orders", "sto_id", p.getOrDefault("request_id", ""))) {
            JSONObject y = Store.find("teachers", "st_id", x.opt("sto_teacher_idFk"));
            if (y != null && digits(y.optString("st_cnic")).equals(digits(p.getOrDefault("teacher_cnic", "")))) {
                o = x;
                t = y;
            }
        }
        if (o == null) return fail("No transfer order with this number for this teacher");
        if (!Store.same(o.opt("sto_to_school_idFk"), s.opt("s_id")) || !s.optString("s_emis_code").equals(p.get("to_school_emis")))
            return fail("This transfer order is not to your school");
        if (o.optString("sto_relieved_at").isEmpty()) return fail("The teacher has not been relieved by the previous school yet");
        if (!o.optString("sto_joined_at").isEmpty()) return fail("The teacher has already joined on this order");
        t.put("st_school_idFk", s.opt("s_id")).put("st_transfer_status", "Active").put("st_post_idFk", o.optString("sto_post_idFk"))
                .put("st_date_of_posting_in_current_school", Store.now().substring(0, 10));
        log(t, s, Store.now().substring(0, 10), o.optString("sto_id"), null, null);
        o.put("sto_joined_at", Store.now());
        return ok("Teacher has joined your school");
    }

    /** The school's teachers' joinings and leavings, newest first. */
    private static Object logs(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONArray a = new JSONArray();
        List<JSONObject> logs = Store.where("teacher_transfer_logs", "stt_school_idFk", s.opt("s_id"));
        for (int i = logs.size() - 1; i >= 0; i--) {
            JSONObject l = logs.get(i);
            JSONObject t = Store.find("teachers", "st_id", l.opt("stt_teacher_idFk"));
            JSONObject row = new JSONObject().put("stt_id", l.optString("stt_id"));
            for (String k : new String[]{"st_cnic", "st_name", "st_urdu_name", "st_gender", "st_dob", "st_contact_no"})
                row.put(k, t == null ? "" : t.optString(k));
            for (String k : new String[]{"stt_joining_date", "stt_joining_order_no", "stt_leaving_date", "stt_leaving_order_no"})
                row.put(k, l.optString(k));
            a.put(row);
        }
        return Core.data(a);
    }

    private static void log(JSONObject t, JSONObject school, String joined, String joinOrder, String left, String leaveOrder)
            throws JSONException {
        Store.insert("teacher_transfer_logs", "stt_id", new JSONObject().put("stt_teacher_idFk", t.opt("st_id"))
                .put("stt_school_idFk", school.opt("s_id")).put("stt_joining_date", joined == null ? "" : joined)
                .put("stt_joining_order_no", joinOrder == null ? "" : joinOrder).put("stt_leaving_date", left == null ? "" : left)
                .put("stt_leaving_order_no", leaveOrder == null ? "" : leaveOrder));
    }

    private static JSONObject school(JSONObject t) {
        return Store.find("schools", "s_id", t.opt("st_school_idFk"));
    }

    /** The support staff snts_id of the user's school, not deleted; null otherwise. */
    private static JSONObject staff(Map<String, String> p, JSONObject u) {
        JSONObject s = Core.school(p, u);
        JSONObject o = s == null ? null : Store.find("support_staff", "snts_id", p.getOrDefault("snts_id", ""));
        return o == null || !Store.same(o.opt("snts_school_idFk"), s.opt("s_id")) || o.optString("snts_status").equals("0") ? null : o;
    }

    /** Adds (o null) or updates support staff from the snts_ fields sent. */
    private static Object saveStaff(Map<String, String> p, JSONObject u, JSONObject o) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        String cnic = digits(p.getOrDefault("snts_cnic", ""));
        if (cnic.length() != 13) return invalid("The CNIC must have 13 digits");
        if (digits(p.getOrDefault("snts_contact_no", "")).length() < 11) return invalid("The mobile number must have 11 digits");
        if (Store.find("non_teaching_staff_designations", "sntsd_id", p.getOrDefault("snts_designation_idFk", "")) == null)
            return invalid("Select a designation");
        for (JSONObject x : Store.table("support_staff"))
            if (x != o && !x.optString("snts_status").equals("0") && digits(x.optString("snts_cnic")).equals(cnic))
                return invalid("Support staff with CNIC " + cnic + " is already registered");
        for (JSONObject x : Store.table("teachers"))
            if (!x.optString("st_status").equals("0") && digits(x.optString("st_cnic")).equals(cnic))
                return invalid("A teacher with CNIC " + cnic + " is already registered");
        if (o == null) o = Store.insert("support_staff", "snts_id", new JSONObject().put("snts_school_idFk", s.opt("s_id")));
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().startsWith("snts_") && !e.getKey().equals("snts_id")) o.put(e.getKey(), e.getValue());
        if (!o.optString("snts_verification_status").equals("Verified")) o.put("snts_verification_status", "Pending");
        return ok("Support staff record has been saved").put("data", new JSONObject().put("snts_id", o.optString("snts_id")));
    }

    /** A refusal the app marks on the record when it was sent from the offline queue. */
    private static JSONObject invalid(String message) throws JSONException {
        return fail(message).put("validation", false);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }
}
