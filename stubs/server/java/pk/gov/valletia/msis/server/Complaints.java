/*
 * Serves the complaint endpoints: the status lists, a paged list of a role's complaints and status
 * updates, plus a picture download. The three routed handlers first match the request's role name
 * against the caller's loginInfo entries through role(), and refuse when none matches. Complaints,
 * statuses, history entries and pictures live in Store tables. updateStatus inserts the pictures,
 * then a history row holding their ids, then rewrites the complaint's computed status id. reply()
 * rebuilds each listed complaint from those history rows, so the last history row found becomes
 * its resolver.
 */
package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.open;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for the complaints module. Complaints are held per complaint
 * role (a loginInfo username of an officer); a request names its role in userName / UserName and
 * may only use a role of the logged-in user. A status update adds a history entry (status,
 * comment, pictures) and sets the complaint's status.
 */
final class Complaints {

    /** Complaints per page of get_complaints. */
    static final int PAGE = 5;

    private Complaints() {
    }

    static void register() {
        route("handle_hotline/get_statuses", Complaints::statuses);
        route("handle_hotline/get_complaints", Complaints::complaints);
        route("handle_hotline/complaints_status", Complaints::updateStatus);
        open("handle_hotline/attachment", (p, u) -> {
            JSONObject pic = Store.find("hotline_pictures", "id", p.get("id"));
            return pic == null ? fail("No such picture") : Base64.getMimeDecoder().decode(pic.getString("picture"));
        });
    }

    static Object statuses(Map<String, String> p, JSONObject u) throws JSONException {
        if (role(u, p.get("userName")) == null) return fail("This complaint role is not yours").put("status", "error");
        JSONArray filter = new JSONArray(), assignable = new JSONArray();
        for (JSONObject s : Store.table("hotline_statuses")) {
            JSONObject o = new JSONObject().put("id", s.getInt("id")).put("status", s.getString("status"));
            if (s.optInt("filter") == 1) filter.put(o);
            if (s.optInt("assignable") == 1) assignable.put(Store.copy(o));
        }
        return ok("Statuses found").put("status", "success")
                .put("data", new JSONObject().put("listFilterStatus", filter).put("listAssignableStatus", assignable));
    }

    /** The role's complaints in the asked statuses and language, PAGE of them from StartRowIndex (1-based). */
    static Object complaints(Map<String, String> p, JSONObject u) throws JSONException {
        String role = p.getOrDefault("UserName", "");
        if (role(u, role) == null) return fail("This complaint role is not yours");
        List<String> statuses = Arrays.asList(p.getOrDefault("Statuses", "").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.where("hotline_complaints", "role", role))
            if (statuses.contains(c.optString("complaint_Computed_Status_Id")) && Store.same(c.opt("languageId"), p.get("languageId")))
                rows.add(c);
        int from = Math.max(1, parse(p.get("StartRowIndex"))) - 1;
        JSONArray page = new JSONArray();
        for (int i = from; i < rows.size() && i < from + PAGE; i++) page.put(reply(rows.get(i)));
        return ok(page.length() + " complaints").put("data",
                new JSONObject().put("total_Rows", rows.size()).put("listStakeholderComplaint", page));
    }

    /** A new status of a complaint: sent as json_data (one JSON object) or as the same fields in the form. */
    static Object updateStatus(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject d = p.containsKey("json_data") ? new JSONObject(p.get("json_data")) : new JSONObject(p);
        String role = d.optString("UserName");
        JSONObject r = role(u, role);
        JSONObject c = null;
        for (JSONObject row : Store.where("hotline_complaints", "role", role))
            if (Store.same(row.opt("complaint_Id"), d.opt("ComplaintId"))) c = row;
        JSONObject status = Store.find("hotline_statuses", "id", d.opt("StatusId"));
        Object list = d.opt("PicturesList");
        JSONArray pictures = list instanceof JSONArray ? (JSONArray) list
                : list == null || list.toString().isEmpty() ? new JSONArray() : new JSONArray(list.toString());
        String error = r == null ? "This complaint role is not yours" : c == null ? "No complaint of yours has this number"
                : status == null || status.optInt("assignable") != 1 ? "This status cannot be assigned"
                : d.optString("StatusComments").trim().isEmpty() ? "A comment is required"
                : r.optInt("role") == 0 && pictures.length() == 0 ? "A picture is required" : null;
        if (error != null) return fail(error).put("data", new JSONObject().put("status", "error").put("message", error));
        JSONArray ids = new JSONArray();
        for (int i = 0; i < pictures.length(); i++)
            ids.put(Store.insert("hotline_pictures", "id", new JSONObject()
                    .put("picture", pictures.getJSONObject(i).getString("picture"))).get("id"));
        Store.insert("hotline_history", "id", new JSONObject().put("complaint_Id", c.get("complaint_Id")).put("userID", role)
                .put("status_Id", status.get("id")).put("comments", d.optString("StatusComments"))
                .put("statusChangeDateTime", d.optString("submissionTime")).put("pictures", ids));
        c.put("complaint_Computed_Status_Id", status.get("id"));
        String message = "Complaint " + c.get("complaint_Id") + " is now " + status.getString("status");
        return ok(message).put("data", new JSONObject().put("status", "success").put("message", message));
    }

    // ---------------------------------------------------------------- helpers

    /** The user's loginInfo entry of this role username, or null. */
    static JSONObject role(JSONObject user, String username) {
        JSONArray roles = user.optJSONArray("loginInfo");
        for (int i = 0; roles != null && i < roles.length(); i++)
            if (roles.optJSONObject(i).optString("username").equals(username)) return roles.optJSONObject(i);
        return null;
    }

    /** A complaint as the app reads it: its status name, resolver (the last update) and history. */
    static JSONObject reply(JSONObject c) throws JSONException {
        JSONObject o = Store.copy(c);
        o.remove("role");
        o.remove("languageId");
        o.put("complaint_Computed_Status", statusName(c.opt("complaint_Computed_Status_Id")))
                .put("listAttachments", new JSONArray()).put("resolver", new JSONObject());
        JSONArray history = new JSONArray();
        for (JSONObject h : Store.where("hotline_history", "complaint_Id", c.opt("complaint_Id"))) {
            JSONObject by = null;
            for (JSONObject u : Store.table("users")) if (by == null) by = role(u, h.optString("userID"));
            JSONArray pictures = new JSONArray();
            for (int i = 0; i < h.getJSONArray("pictures").length(); i++)
                pictures.put(new JSONObject().put("source_Url",
                        "https://msis.example/api/handle_hotline/attachment?id=" + h.getJSONArray("pictures").get(i)));
            history.put(new JSONObject().put("id", h.getInt("id")).put("userID", h.optString("userID"))
                    .put("statusChangedByPersonName", by == null ? "" : by.optString("name"))
                    .put("statusChangedByPersonDesignationAbbr", by == null ? "" : by.optString("designation"))
                    .put("statusChangeDateTime", h.optString("statusChangeDateTime")).put("listAttachment", pictures));
            o.put("resolver", new JSONObject().put("complaint_Status_Id", h.opt("status_Id"))
                    .put("complaint_Status", statusName(h.opt("status_Id"))).put("userID", h.optString("userID"))
                    .put("stakeholder_Comments", h.optString("comments")).put("listAttachments", pictures));
        }
        return o.put("statusHistory", new JSONObject().put("listStatusHistoryModel", history));
    }

    static String statusName(Object id) {
        JSONObject s = Store.find("hotline_statuses", "id", id);
        return s == null ? "" : s.optString("status");
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 1;
        }
    }
}
