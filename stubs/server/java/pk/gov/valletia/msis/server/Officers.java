package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in's endpoints for education officers' stats, results, watchlists, census list:
 * the summary gets the PEC and LND results of the asked unit, computed from the held results
 * (pec_results: one row per school, class and year; lnd_results: one row per school and month).
 */
final class Officers {

    /** Subjects: the reply's field prefix and the held result's field. */
    static final String[][] SUBJECTS = {{"english", "pr_english"}, {"urdu", "pr_urdu"}, {"math", "pr_math"},
            {"sci", "pr_sci"}, {"isl", "pr_isl"}, {"ethics", "pr_ethics"}};

    private Officers() {
    }

    static void register() {
        route("handle_users_summaries/get_summary", Officers::summary);
        route("handle_users_summaries/get_school_cencus_list", Officers::censusList);
        route("handle_school/get_school_tabs", Officers::tabs);
        StandInServer.open("school/pec_result/school", Officers::resultsPage);
    }

    /** The page "View PEC results" opens: the school's held results a row per year and class, each subject with its markaz rank. */
    static Object resultsPage(Map<String, String> p, JSONObject none) throws JSONException {
        JSONObject s = Store.find("schools", "s_id", p.get("id"));
        List<JSONObject> held = s == null ? new ArrayList<>() : results(List.of(s));
        if (held.isEmpty()) return "<html><body><h1>PEC results</h1><p>No PEC results for this school.</p></body></html>";
        StringBuilder b = new StringBuilder("<html><body><h1>PEC results: " + s.optString("s_name") + " (" + s.optString("s_emis_code")
                + ")</h1><table border=\"1\"><tr><th>Year</th><th>Class</th><th>Students</th><th>Pass %</th><th>Average marks</th>");
        for (String[] sub : SUBJECTS) b.append("<th>").append(sub[0]).append(" (rank)</th>");
        for (List<JSONObject> group : groups(held).values()) {
            JSONObject r = group.get(0), ranked = schoolResult(r);
            b.append("</tr><tr><td>").append(ranked.optString("year")).append("</td><td>").append(ranked.optString("class"))
                    .append("</td><td>").append(r.optString("pr_total_students")).append("</td><td>").append(r.optString("pr_pass_percentage"))
                    .append("</td><td>").append(r.optString("pr_average_marks")).append("</td>");
            for (String[] sub : SUBJECTS) b.append("<td>").append(r.optString(sub[1]).isEmpty() ? "-"
                    : r.optString(sub[1]) + " (" + ranked.optString(sub[0] + "_rank") + ")").append("</td>");
        }
        return b.append("</tr></table></body></html>").toString();
    }

    /** Core's counts of the asked unit, with its PEC ranking, PEC results and LND results. */
    static Object summary(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject reply = (JSONObject) Core.summary(p, u);
        JSONObject d = reply.optJSONObject("data");
        if (d == null) return reply;
        String level = d.getString("level"), id = d.getString("id_submitted");
        List<JSONObject> results = results(Core.schoolsIn(level, id));
        JSONArray ranking = new JSONArray(), pec = new JSONArray();
        int latest = 0;
        for (List<JSONObject> group : groups(results).values()) {
            JSONObject first = group.get(0);
            latest = Math.max(latest, first.getInt("pr_year"));
            if (level.equals("school")) {
                pec.put(schoolResult(first));
                continue;
            }
            group.sort(Comparator.comparingDouble((JSONObject r) -> r.optDouble("pr_average_marks", 0)).reversed());
            for (int i = 0; i < group.size(); i++) {
                JSONObject r = group.get(i), s = Store.find("schools", "s_id", r.opt("pr_school_idFk"));
                ranking.put(classYear(r).put("pass_percentage", r.optString("pr_pass_percentage"))
                        .put("average_marks", r.optString("pr_average_marks")).put("total_students", r.optString("pr_total_students"))
                        .put("s_emis_code", s.optString("s_emis_code")).put("school_name", s.optString("s_name"))
                        .put("school_id", s.optString("s_id")).put("rank", i + 1).put("school_max_class", s.optString("s_max")));
            }
            JSONObject row = classYear(first);
            for (String[] sub : SUBJECTS) spread(group, sub, row);
            pec.put(row);
        }
        d.put("pec_summary", ranking).put("pec_result", pec).put("lnd_result", lnd(level, id));
        if (latest > 0) d.put("latest_year", latest);
        return reply;
    }

    /** The school's own result with its rank per subject among the schools of its markaz. */
    static JSONObject schoolResult(JSONObject mine) throws JSONException {
        JSONObject s = Store.find("schools", "s_id", mine.opt("pr_school_idFk"));
        List<JSONObject> peers = groups(results(Core.schoolsIn("markaz", markazOf(s.optString("s_id"))))).get(key(mine));
        JSONObject o = classYear(mine).put("spsrs_school_name", s.optString("s_name"))
                .put("total_students", mine.optString("pr_total_students")).put("max_class", s.optString("s_max"))
                .put("english_avg", mine.optString("pr_english"));
        for (String[] sub : SUBJECTS) {
            String mark = mine.optString(sub[1]);
            int rank = 1;
            for (JSONObject r : peers) if (!r.optString(sub[1]).isEmpty() && r.optDouble(sub[1]) > mine.optDouble(sub[1])) rank++;
            o.put(sub[0] + "_rank", mark.isEmpty() ? "" : String.valueOf(rank));
            if (!sub[0].equals("english")) o.put("spsrs_" + sub[0] + "_avg_marks", mark);
        }
        return o;
    }

    /** Highest, lowest and average mark of one subject over a group, with the schools of the extremes. */
    static void spread(List<JSONObject> group, String[] sub, JSONObject row) throws JSONException {
        JSONObject max = null, min = null;
        double sum = 0;
        int n = 0;
        for (JSONObject r : group) {
            if (r.optString(sub[1]).isEmpty()) continue;
            double v = r.optDouble(sub[1]);
            if (max == null || v > max.optDouble(sub[1])) max = r;
            if (min == null || v < min.optDouble(sub[1])) min = r;
            sum += v;
            n++;
        }
        row.put(sub[0] + "_max", max == null ? "" : max.optString(sub[1])).put(sub[0] + "_min", min == null ? "" : min.optString(sub[1]))
                .put(sub[0] + "_avg", n == 0 ? "" : String.format("%.2f", sum / n))
                .put(sub[0] + "_max_school_name", max == null ? "" : Core.name("schools", "s", max.opt("pr_school_idFk")))
                .put(sub[0] + "_min_school_name", min == null ? "" : Core.name("schools", "s", min.opt("pr_school_idFk")));
    }

    /** Monthly LND averages: of the unit itself at a markaz or school, else of each unit below it. */
    static JSONArray lnd(String level, String id) throws JSONException {
        boolean own = level.equals("markaz") || level.equals("school");
        int at = own ? Core.idx(level) : Core.idx(level) + 1;
        List<JSONObject> units = own ? Store.where(Core.TABLES[at], Core.PFX[at] + "_id", id) : Core.children(level, id);
        JSONArray a = new JSONArray();
        for (JSONObject unit : units) {
            String uid = unit.optString(Core.PFX[at] + "_id");
            Map<String, List<JSONObject>> months = new TreeMap<>();
            for (JSONObject s : Core.schoolsIn(Core.LEVELS[at], uid))
                for (JSONObject r : Store.where("lnd_results", "lr_school_idFk", s.opt("s_id")))
                    months.computeIfAbsent(String.format("%04d-%02d", r.optInt("lr_year"), r.optInt("lr_month")), k -> new ArrayList<>()).add(r);
            for (List<JSONObject> month : months.values()) {
                JSONObject o = new JSONObject().put("lr_month", month.get(0).optString("lr_month")).put("lr_year", month.get(0).optString("lr_year"));
                for (String f : new String[]{"lr_eng_marks", "lr_urdu_marks", "lr_math_marks"}) {
                    double sum = 0;
                    for (JSONObject r : month) sum += r.optDouble(f, 0);
                    o.put(f, String.valueOf(Math.round(sum / month.size())));
                }
                if (!own) o.put(at == 2 ? "m_name" : "t_name", unit.optString(Core.PFX[at] + "_name"))
                        .put(at == 2 ? "lr_markaz_idFk" : "lr_tehsil_idFk", uid);
                a.put(o);
            }
        }
        return a;
    }

    /** Census status of each school of the user's unit (empty where none was submitted). */
    static Object censusList(Map<String, String> p, JSONObject u) throws JSONException {
        String[] at = Core.askedUnit(p, u);
        if (at == null) return StandInServer.fail("This area is outside your jurisdiction");
        JSONArray a = new JSONArray();
        for (JSONObject s : Core.schoolsIn(at[0], at[1])) {
            JSONObject c = Store.find("census", "csl_school_idFk", s.opt("s_id"));
            a.put(new JSONObject().put("s_name", s.optString("s_name")).put("s_emis_code", s.optString("s_emis_code"))
                    .put("csl_school_idFk", s.optString("s_id")).put("csl_status", c == null ? "" : c.optString("csl_status"))
                    .put("csl_date", c == null ? "" : c.optString("csl_date"))
                    .put("csl_updated_date", c == null ? "" : c.optString("csl_updated_date")));
        }
        return Core.data(a);
    }

    /** The tablets of a school: the head's own, or one in the officer's unit (schools_id). */
    static Object tabs(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONArray a = new JSONArray();
        for (JSONObject t : Store.where("tablets", "srt_school_idFk", s.opt("s_id")))
            a.put(Core.placed(t, "srt_", s).put("s_emis_code", s.optString("s_emis_code")));
        return Core.data(a);
    }

    // ---------------------------------------------------------------- helpers

    /** The held PEC results of these schools. */
    static List<JSONObject> results(List<JSONObject> schools) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : schools) out.addAll(Store.where("pec_results", "pr_school_idFk", s.opt("s_id")));
        return out;
    }

    /** Results by year (oldest first), then class. */
    static Map<String, List<JSONObject>> groups(List<JSONObject> results) {
        Map<String, List<JSONObject>> m = new TreeMap<>();
        for (JSONObject r : results) m.computeIfAbsent(key(r), k -> new ArrayList<>()).add(r);
        return m;
    }

    static String key(JSONObject r) {
        return r.optString("pr_year") + "/" + r.optString("pr_class_idFk");
    }

    /** year, class and class_id of a result. */
    static JSONObject classYear(JSONObject r) throws JSONException {
        return new JSONObject().put("year", r.optString("pr_year")).put("class_id", r.optString("pr_class_idFk"))
                .put("class", Core.name("classes", "c", r.opt("pr_class_idFk")));
    }

    static String markazOf(String schoolId) {
        JSONObject m = Core.chain("school", schoolId).get("markaz");
        return m == null ? "" : m.optString("m_id");
    }
}
