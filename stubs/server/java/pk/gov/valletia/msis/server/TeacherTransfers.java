package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's endpoints for teacher login, profile and transfers. A teacher acts only on
 * their own record and applications. Transfer phases are per district and kind (table
 * transfer_configurations): phase 0 takes no applications, phase 1 only schools of the teacher's own
 * district, phase 2 only schools of other districts. Vacant posts are sanctioned teaching posts of
 * the teacher's designation less the teachers serving on them.
 */
final class TeacherTransfers {

    static final String[] PREFS = {"one", "two", "three", "four", "five"};
    static final String[] FLAGS = {"sttr_is_widow", "sttr_is_wedlock", "sttr_is_divorce", "sttr_is_disable"};
    static final String[] DOC_TYPES = {"widow", "wedlock", "divorced", "disability"};

    private TeacherTransfers() {
    }

    static void register() {
        route("handle_school_teachers/save_teacher_status", (p, u) -> {
            JSONObject t = own(p.get("sttr_teacher_idFk"), u);
            if (t == null) return fail("You can only verify your own profile");
            if (!"correct".equals(p.get("sttr_teacher_status"))) return fail("Unknown profile status");
            t.put("st_mark_status", "correct");
            return ok("Your profile has been verified");
        });
        route("handle_system/get_open_transfer_configuration", (p, u) -> configuration("open", u));
        route("handle_system/get_mutual_transfer_configuration", (p, u) -> configuration("mutual", u));
        route("handle_transfer/get_all_transfer_requests", TeacherTransfers::applications);
        route("handle_transfer/transfer_application_pdf", TeacherTransfers::pdf);
        route("handle_school_teachers/get_schools_for_transfer", TeacherTransfers::schools);
        route("handle_school_teachers/get_schools_for_mutual_transfer", (p, u) -> {
            JSONObject t = own(p.get("st_id"), u);
            if (t == null) return fail("No teacher record for this user");
            JSONArray a = new JSONArray();
            for (JSONObject s : Core.schoolsIn("tehsil", p.getOrDefault("tehsils_id", "")))
                if (!Store.same(s.opt("s_id"), t.opt("st_school_idFk")))
                    a.put(new JSONObject().put("s_id", s.opt("s_id")).put("s_name", s.optString("s_name")));
            return Core.data(a);
        });
        route("handle_school_teachers/get_teachers_for_mutual_transfer", TeacherTransfers::partners);
        route("handle_school_teachers/upload_transfer_documents", (p, u) -> {
            JSONObject t = own(p.get("teacher_id"), u);
            if (t == null) return fail("You can only upload your own documents");
            String ext = p.getOrDefault("doc_ext", "").toLowerCase();
            if (!ext.matches("jpe?g|png")) return fail("Only JPG and PNG images can be uploaded");
            if (p.getOrDefault("doc_text", "").trim().isEmpty()) return fail("The document is empty");
            JSONObject d = new JSONObject().put("trd_teacher_idFk", t.opt("st_id")).put("trd_request_idFk", "")
                    .put("trd_type", p.getOrDefault("doc_type", "")).put("trd_input_name", p.getOrDefault("doc_name", ""))
                    .put("trd_ext", ext).put("trd_text", p.get("doc_text"));
            Store.insert("transfer_documents", "trd_id", d);
            return ok("Document uploaded");
        });
        StandInServer.open("handle_transfer/transfer_document", (p, none) -> {
            JSONObject d = Store.find("transfer_documents", "trd_id", p.getOrDefault("id", ""));
            return d == null ? fail("No such document") : Base64.getMimeDecoder().decode(d.optString("trd_text"));
        });
        route("handle_school_teachers/save_transfer_request", TeacherTransfers::save);
        route("handle_school_teachers/delete_transfer_request", (p, u) -> {
            JSONObject a = Store.find("transfer_requests", "sttr_id", p.getOrDefault("application_id", ""));
            if (a == null || !Store.same(a.opt("sttr_teacher_idFk"), u.opt("st_id"))) return fail("No such application of yours");
            if (!deletable(a)) return fail("This application can no longer be deleted");
            Store.table("transfer_requests").remove(a);
            JSONObject t = Store.find("teachers", "st_id", u.opt("st_id"));
            if (a.optString("sttr_type").equals("openmerit")) t.put("st_mark_status", "");
            return ok("Your application has been deleted");
        });
        route("handle_school_teachers/get_request_application", TeacherTransfers::applicants);
    }

    // ---------------------------------------------------------------- configuration and own data

    /** The teacher's own row, when id names it; null otherwise. */
    static JSONObject own(String id, JSONObject user) {
        return id != null && Store.same(id, user.opt("st_id")) ? Store.find("teachers", "st_id", id) : null;
    }

    static String districtOf(Object schoolId) {
        JSONObject d = Core.chain("school", schoolId).get("district");
        return d == null ? "" : d.optString("d_id");
    }

    /** The phase row of this kind for the teacher's district (phase 0 when none is set). */
    static JSONObject phase(String kind, JSONObject teacher) throws JSONException {
        String district = districtOf(teacher.opt("st_school_idFk"));
        for (JSONObject c : Store.where("transfer_configurations", "tc_kind", kind))
            if (Store.same(c.opt("tc_district_idFk"), district)) return c;
        return new JSONObject().put("transfer_phase", 0).put("phase_start_date", "")
                .put("transfer_phase_msg", "Transfers are closed in your district.");
    }

    static Object configuration(String kind, JSONObject u) throws JSONException {
        JSONObject t = Store.find("teachers", "st_id", u.opt("st_id"));
        if (t == null) return fail("No teacher record for this user");
        JSONObject c = phase(kind, t);
        JSONObject d = new JSONObject().put("transfer_phase", c.optInt("transfer_phase"))
                .put("transfer_phase_msg", c.optString("transfer_phase_msg")).put("phase_start_date", c.optString("phase_start_date"));
        if (kind.equals("mutual")) return Core.data(d);
        boolean female = t.optString("st_gender").equals("Female");
        String marital = t.optString("st_marital_status");
        d.put("open_merit", c.optBoolean("open_merit")).put("allow_multiple_district", c.optBoolean("allow_multiple_district"))
                .put("wedlock", marital.equals("Married")).put("divorce", female && marital.equals("Divorced"))
                .put("widow", female && marital.equals("Widow")).put("disability", t.optString("st_is_disabled").equals("Yes"))
                .put("open_merit_error_message", "Open merit is closed in this phase")
                .put("wedlock_error_message", "Only for married teachers")
                .put("divorce_error_message", "Only for divorced female teachers")
                .put("widow_error_message", "Only for widowed female teachers")
                .put("disability_error_message", "No disability is recorded in your profile");
        return Core.data(d);
    }

    // ---------------------------------------------------------------- applications

    static Object applications(Map<String, String> p, JSONObject u) throws JSONException {
        if (own(p.get("sttr_teacher_idFk"), u) == null) return fail("You can only see your own applications");
        JSONArray out = new JSONArray();
        for (JSONObject a : Store.where("transfer_requests", "sttr_teacher_idFk", u.opt("st_id"))) {
            JSONObject o = new JSONObject();
            for (String k : new String[]{"sttr_id", "sttr_teacher_idFk", "sttr_type", "sttr_status", "sttr_created_at",
                    "sttr_transfer_order_url", "sttr_transfer_order_number"}) o.put(k, a.optString(k));
            for (String f : FLAGS) o.put(f, a.optInt(f));
            JSONArray prefs = a.getJSONArray("preferences");
            for (int i = 0; i < prefs.length(); i++) {
                JSONObject pr = prefs.getJSONObject(i), s = Store.find("schools", "s_id", pr.opt("s_id"));
                Map<String, JSONObject> c = Core.chain("school", pr.opt("s_id"));
                o.put("preference_" + (i + 1), new JSONObject().put("d_id", c.get("district").opt("d_id"))
                        .put("t_id", c.get("tehsil").opt("t_id")).put("s_id", pr.opt("s_id")).put("post_id", pr.opt("post_id"))
                        .put("s_name", s.optString("s_name")).put("post_name", postName(pr.opt("post_id")))
                        .put("stp_status", pr.optString("stp_status")));
            }
            JSONArray docs = new JSONArray();
            for (JSONObject d : Store.where("transfer_documents", "trd_request_idFk", a.opt("sttr_id")))
                docs.put(new JSONObject().put("trd_input_name", d.optString("trd_input_name")).put("trd_type", d.optString("trd_type"))
                        .put("doc_name_url", "https://schools-api.example/api/handle_transfer/transfer_document?id=" + d.opt("trd_id")));
            o.put("documents", docs).put("is_application_deletable", deletable(a));
            JSONObject other = a.optString("sttr_type").equals("mutual")
                    ? Store.find("teachers", "st_personal_no", a.optString("sttr_other_personal_number")) : null;
            if (other != null) {
                Map<String, JSONObject> c = Core.chain("school", other.opt("st_school_idFk"));
                o.put("st_personal_no", other.optString("st_personal_no")).put("st_name", other.optString("st_name"))
                        .put("s_name", c.get("school").optString("s_name")).put("t_name", c.get("tehsil").optString("t_name"))
                        .put("d_name", c.get("district").optString("d_name"));
            }
            out.put(o);
        }
        return Core.data(out);
    }

    /** Open while nobody has decided on it and its phase is still running. */
    static boolean deletable(JSONObject a) throws JSONException {
        JSONObject t = Store.find("teachers", "st_id", a.opt("sttr_teacher_idFk"));
        JSONObject c = phase(a.optString("sttr_type").equals("mutual") ? "mutual" : "open", t);
        return a.optString("sttr_status").equals("Awaiting") && c.optInt("transfer_phase") > 0
                && a.optString("sttr_created_at").compareTo(c.optString("phase_start_date")) >= 0;
    }

    /** The teacher's application in the running phase of this kind, or null. */
    static JSONObject current(JSONObject teacher, String kind) throws JSONException {
        String start = phase(kind, teacher).optString("phase_start_date");
        for (JSONObject a : Store.where("transfer_requests", "sttr_teacher_idFk", teacher.opt("st_id")))
            if ((a.optString("sttr_type").equals("mutual") == kind.equals("mutual")) && a.optString("sttr_created_at").compareTo(start) >= 0)
                return a;
        return null;
    }

    static Object save(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject t = own(p.get("sttr_teacher_idFk"), u);
        if (t == null) return fail("You can only apply for your own transfer");
        boolean mutual = "mutual".equals(p.get("sttr_type"));
        if (!mutual && !"openmerit".equals(p.get("sttr_type"))) return fail("Unknown transfer type");
        JSONObject c = phase(mutual ? "mutual" : "open", t);
        int ph = c.optInt("transfer_phase");
        if (ph == 0) return fail("Transfer applications are not being taken in your district");
        if (current(t, mutual ? "mutual" : "open") != null) return fail("You have already applied in this phase");
        String home = districtOf(t.opt("st_school_idFk"));
        JSONObject a = new JSONObject().put("sttr_teacher_idFk", t.opt("st_id")).put("sttr_type", p.get("sttr_type"))
                .put("sttr_created_at", Store.now());
        if (mutual) {
            String number = p.getOrDefault("sttr_other_personal_number", "").trim();
            JSONObject other = number.isEmpty() ? null : Store.find("teachers", "st_personal_no", number);
            String why = other == null ? "No teacher has this personal number" : ineligible(t, other, ph, home);
            if (why != null) return fail(why);
            a.put("sttr_other_personal_number", other.optString("st_personal_no"));
        } else {
            if (p.getOrDefault("sttr_preference_one_school", "").isEmpty()) return fail("Choose at least your first preference");
            JSONArray prefs = new JSONArray();
            Set<String> chosen = new HashSet<>();
            for (String n : PREFS) {
                String s = p.getOrDefault("sttr_preference_" + n + "_school", ""), post = p.getOrDefault("sttr_preference_" + n + "_post", "");
                if (s.isEmpty() && post.isEmpty()) continue;
                if (!chosen.add(s)) return fail("A school can be chosen only once");
                JSONObject sp = Store.find("sanctioned_posts", "ssp_id", post);
                if (sp == null || !Store.same(sp.opt("ssp_school_idFk"), s) || vacant(sp, t) <= 0)
                    return fail("Preference " + n + " is not a vacant post for your designation");
                if (Store.same(s, t.opt("st_school_idFk"))) return fail("You cannot apply for your own school");
                if ((ph == 1) != districtOf(s).equals(home))
                    return fail(ph == 1 ? "In this phase you can only choose schools of your own district"
                            : "In this phase you can only choose schools of other districts");
                prefs.put(new JSONObject().put("s_id", s).put("post_id", post).put("stp_status", "Pending"));
            }
            a.put("preferences", prefs);
            List<JSONObject> docs = Store.where("transfer_documents", "trd_teacher_idFk", t.opt("st_id"));
            docs.removeIf(d -> !d.optString("trd_request_idFk").isEmpty());
            for (int i = 0; i < FLAGS.length; i++) {
                a.put(FLAGS[i], "1".equals(p.get(FLAGS[i])) ? 1 : 0);
                boolean attached = false;
                for (JSONObject d : docs) attached |= d.optString("trd_type").equals(DOC_TYPES[i]);
                if (a.getInt(FLAGS[i]) == 1 && !attached) return fail("Attach the documents for your " + DOC_TYPES[i] + " claim");
            }
            Store.insert("transfer_requests", "sttr_id", a);
            for (JSONObject d : docs) d.put("trd_request_idFk", a.opt("sttr_id"));
            return ok("Your transfer application has been submitted");
        }
        Store.insert("transfer_requests", "sttr_id", a);
        return ok("Your mutual transfer application has been submitted");
    }

    /** Why the other teacher cannot swap with this one, or null when they can. */
    static String ineligible(JSONObject t, JSONObject other, int phase, String home) {
        if (Store.same(other.opt("st_id"), t.opt("st_id"))) return "You cannot apply for a transfer with yourself";
        if (!Core.serving(other)) return "Not serving at a school";
        if (other.optString("st_personal_no").isEmpty()) return "Has no personal number";
        if (!Store.same(other.opt("st_designation_idFk"), t.opt("st_designation_idFk"))) return "Has a different designation";
        if ((phase == 1) != districtOf(other.opt("st_school_idFk")).equals(home))
            return phase == 1 ? "Not in your district" : "In your own district";
        for (JSONObject a : Store.where("transfer_requests", "sttr_other_personal_number", other.optString("st_personal_no")))
            if (a.optString("sttr_status").equals("Awaiting")) return "Already named in another mutual application";
        return null;
    }

    static Object partners(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject t = own(p.get("st_id"), u);
        if (t == null) return fail("No teacher record for this user");
        JSONObject s = Store.find("schools", "s_id", p.getOrDefault("schools_id", ""));
        JSONObject tehsil = s == null ? null : Core.chain("school", s.opt("s_id")).get("tehsil");
        if (tehsil == null || !Store.same(tehsil.opt("t_id"), p.get("tehsils_id"))) return fail("No such school in this tehsil");
        int ph = phase("mutual", t).optInt("transfer_phase");
        String home = districtOf(t.opt("st_school_idFk"));
        JSONArray a = new JSONArray();
        for (JSONObject o : Store.where("teachers", "st_school_idFk", s.opt("s_id"))) {
            if (!Core.serving(o)) continue;
            String why = ineligible(t, o, ph, home);
            a.put(new JSONObject().put("st_id", o.opt("st_id")).put("st_name", o.optString("st_name"))
                    .put("st_personal_no", o.optString("st_personal_no")).put("is_eligible", why == null)
                    .put("error_message", why == null ? "" : why));
        }
        return Core.data(a);
    }

    // ---------------------------------------------------------------- schools and posts

    /** Places of this post not yet taken, as the teacher sees them (0 for another designation). */
    static int vacant(JSONObject post, JSONObject teacher) {
        if (!post.optString("ssp_type").equals("Teachers") || post.optString("ssp_status").equals("0")
                || !Store.same(post.opt("ssp_designation_idFk"), teacher.opt("st_designation_idFk"))) return 0;
        int filled = 0;
        for (JSONObject o : Store.where("teachers", "st_post_idFk", post.opt("ssp_id"))) filled += Core.serving(o) ? 1 : 0;
        return post.optInt("ssp_count") - filled;
    }

    static String postName(Object postId) {
        JSONObject sp = Store.find("sanctioned_posts", "ssp_id", postId);
        if (sp == null) return "";
        String subject = Core.name("teacher_subjects", "sts", sp.opt("ssp_subject_idFk"));
        return Core.name("teacher_designations", "std", sp.opt("ssp_designation_idFk")) + (subject.isEmpty() ? "" : " (" + subject + ")");
    }

    static Object schools(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject t = own(p.get("st_id"), u);
        if (t == null) return fail("No teacher record for this user");
        JSONObject tehsil = Store.find("tehsils", "t_id", p.getOrDefault("tehsils_id", ""));
        if (tehsil == null || !Store.same(tehsil.opt("t_district_idFk"), p.get("districts_id"))) return fail("No such tehsil in this district");
        JSONArray a = new JSONArray();
        for (JSONObject s : Core.schoolsIn("tehsil", tehsil.opt("t_id"))) {
            if (Store.same(s.opt("s_id"), t.opt("st_school_idFk"))) continue;
            JSONArray posts = new JSONArray();
            int places = 0;
            for (JSONObject sp : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id"))) {
                int n = vacant(sp, t);
                if (n <= 0) continue;
                places += n;
                posts.put(new JSONObject().put("post_id", sp.opt("ssp_id")).put("post_name", postName(sp.opt("ssp_id")))
                        .put("required_count", String.valueOf(n)));
            }
            a.put(new JSONObject().put("s_id", s.opt("s_id")).put("s_name", s.optString("s_name"))
                    .put("s_emis_code", s.optString("s_emis_code")).put("vacant_posts", posts)
                    .put("transfer_msg", places == 0 ? "No vacant post for your designation" : places + " vacant post(s)"));
        }
        return Core.data(a);
    }

    // ---------------------------------------------------------------- applicants

    /** Applications from a school (school_from) or for a school's post (school_to, post_id), with scores. */
    static Object applicants(Map<String, String> p, JSONObject u) throws JSONException {
        String from = p.getOrDefault("school_from", ""), to = p.getOrDefault("school_to", ""), post = p.getOrDefault("post_id", "");
        if (from.isEmpty() && to.isEmpty()) return fail("Name a school");
        JSONObject me = Store.find("teachers", "st_id", u.opt("st_id"));
        if (!from.isEmpty() && (me == null || !Store.same(me.opt("st_school_idFk"), from)))
            return fail("You can only see the applicants of your own school");
        JSONArray out = new JSONArray();
        for (JSONObject a : Store.table("transfer_requests")) {
            if (a.optString("sttr_type").equals("mutual")) continue;
            JSONObject t = Store.find("teachers", "st_id", a.opt("sttr_teacher_idFk"));
            if (t == null || (!from.isEmpty() && !Store.same(t.opt("st_school_idFk"), from))) continue;
            JSONArray prefs = a.getJSONArray("preferences");
            JSONObject o = scores(a, t);
            for (int i = 0; i < prefs.length() && !to.isEmpty(); i++) {
                JSONObject pr = prefs.getJSONObject(i);
                if (!Store.same(pr.opt("s_id"), to) || !Store.same(pr.opt("post_id"), post)) continue;
                String away = districtOf(to).equals(districtOf(t.opt("st_school_idFk"))) ? "Same district" : "Other district";
                o.put("applied_post", postName(post)).put("stp_preference_post_idFk", post).put("stp_preference_post_no", String.valueOf(i + 1))
                        .put("stp_status", pr.optString("stp_status")).put("stp_preference_distance", away)
                        .put("stp_preference_distance_score", away.equals("Same district") ? "5" : "0");
            }
            if (to.isEmpty() || o.has("applied_post")) out.put(o);
        }
        return Core.data(out);
    }

    static JSONObject scores(JSONObject a, JSONObject t) throws JSONException {
        int tenure = years(t.optString("st_date_of_posting_in_current_school")), service = years(t.optString("st_date_of_joining_in_service"));
        boolean compassionate = a.optInt("sttr_is_widow") + a.optInt("sttr_is_divorce") + a.optInt("sttr_is_disable") > 0;
        boolean wedlock = a.optInt("sttr_is_wedlock") == 1;
        JSONObject school = Store.find("schools", "s_id", t.opt("st_school_idFk"));
        return new JSONObject().put("sttr_applicant_name", t.optString("st_name")).put("sttr_personal_no", t.optString("st_personal_no"))
                .put("sttr_emis_code", school == null ? "" : school.optString("s_emis_code"))
                .put("sttr_tenure", tenure + " years").put("sttr_tenure_score", String.valueOf(Math.min(tenure, 10)))
                .put("sttr_seniority", service + " years").put("sttr_seniority_score", String.valueOf(Math.min(service, 20) / 2))
                .put("sttr_compasionate", compassionate ? "Yes" : "No").put("sttr_cg_score", compassionate ? "10" : "0")
                .put("sttr_wedlock", wedlock ? "Yes" : "No").put("sttr_wl_score", wedlock ? "10" : "0");
    }

    static int years(String date) {
        try {
            return Period.between(LocalDate.parse(date.substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- the application as a PDF

    static Object pdf(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject a = Store.find("transfer_requests", "sttr_id", p.getOrDefault("application_id", ""));
        if (a == null || !Store.same(a.opt("sttr_teacher_idFk"), u.opt("st_id"))) return fail("No such application of yours");
        JSONObject t = Store.find("teachers", "st_id", a.opt("sttr_teacher_idFk"));
        List<String> lines = new ArrayList<>();
        lines.add("Transfer application " + a.opt("sttr_id") + " (" + a.optString("sttr_type") + ")");
        lines.add("Applicant: " + t.optString("st_name") + ", personal no " + t.optString("st_personal_no"));
        lines.add("Submitted: " + a.optString("sttr_created_at") + ", status " + a.optString("sttr_status"));
        JSONArray prefs = a.getJSONArray("preferences");
        for (int i = 0; i < prefs.length(); i++) {
            JSONObject pr = prefs.getJSONObject(i), s = Store.find("schools", "s_id", pr.opt("s_id"));
            lines.add("Preference " + (i + 1) + ": " + postName(pr.opt("post_id")) + " at " + s.optString("s_name"));
        }
        if (!a.optString("sttr_other_personal_number").isEmpty()) lines.add("Mutual with personal no " + a.optString("sttr_other_personal_number"));
        return Core.data(Base64.getEncoder().encodeToString(pdfOf(lines)));
    }

    /** A one-page PDF showing these lines of text. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String l : lines) text.append(" (").append(l.replaceAll("[\\\\()]", "\\\\$0")).append(") '");
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
