package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.Core.data;
import static pk.gov.valletia.msis.server.Core.noSchool;
import static pk.gov.valletia.msis.server.Core.school;
import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's endpoints for school information, trees, tablets, census, sanctioned posts and the
 * school summary (Officers serves the tablet list, Staff the transfer history). A census keeps, from
 * its submission, a snapshot of the school's held data in the shape the census pages read; its PDF is
 * made from that snapshot.
 */
final class SchoolInfo {

    /** The school fields the Basics form edits. */
    static final List<String> SCHOOL_FIELDS = Arrays.asList("s_moza", "s_permanent_address", "s_street_name",
            "s_uc_name", "s_uc_no", "s_na", "s_pp", "s_phone_no", "s_email", "s_condition", "s_medium", "s_close_reason",
            "s_shift", "s_second_shift_level", "s_area", "s_official_school_type", "s_current_school_type", "s_kind",
            "s_build_year", "s_upgrade_primary_year", "s_upgrade_middle_year", "s_upgrade_high_year",
            "s_upgrade_high_sec_year", "s_council_meetings", "s_council_members_total",
            "s_council_category_parents_female", "s_council_category_parents_male",
            "s_council_category_teachers_female", "s_council_category_teachers_male",
            "s_council_category_general_female", "s_council_category_general_male");
    static final List<String> NSB_FIELDS = Arrays.asList("sa_nsb_bank_name", "sa_nsb_account_no",
            "sa_nsb_starting_date", "sa_nsb_starting_cash_balance", "sa_nsb_starting_account_balance");
    static final String[] CLASSES = {"katchi", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten"};
    static final String[] AGES = {"three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve",
            "thirteen", "fourteen", "fifteen"};

    private SchoolInfo() {
    }

    static void register() {
        route("handle_school/update_school_information", SchoolInfo::updateInformation);
        route("handle_school/save_school_facilities", (p, u) -> saveFacilities(p, u, false));
        route("handle_school/update_school_facilities", (p, u) -> saveFacilities(p, u, true));
        route("handle_school/update_school_accounts", SchoolInfo::updateAccounts);
        route("handle_school/save_nsb_payment", (p, u) -> saveNsbEntry(p, u, "nsb_payments"));
        route("handle_school/save_nsb_expenditure", (p, u) -> saveNsbEntry(p, u, "nsb_expenditures"));
        route("handle_school/delete_nsb_data", SchoolInfo::deleteNsbEntry);
        route("handle_school/clear_nsb_data", SchoolInfo::clearNsb);
        route("handle_trees/get_tree_types", (p, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject t : Store.table("tree_types"))
                a.put(pick(t, "tt_id", "tt_english_name", "tt_urdu_name", "tt_image"));
            return data(a);
        });
        route("handle_trees/get_trees_detail", (p, u) -> {
            JSONObject s = school(p, u);
            if (s == null) return noSchool();
            JSONArray a = new JSONArray();
            for (JSONObject t : Store.where("trees", "t_school_idFk", s.opt("s_id")))
                if (!t.optString("t_status").equals("0"))
                    a.put(pick(t, "t_id", "t_tree_type_idFk", "t_plantation_year", "t_plantation_month", "t_count"));
            return data(a);
        });
        route("handle_trees/add_tree", SchoolInfo::addTree);
        route("handle_trees/delete_tree", (p, u) -> {
            JSONObject s = school(p, u);
            JSONObject t = s == null ? null : Store.find("trees", "t_id", p.getOrDefault("tree_id", ""));
            if (t == null || !Store.same(t.opt("t_school_idFk"), s.opt("s_id")) || t.optString("t_status").equals("0"))
                return fail("No such plantation entry of your school");
            t.put("t_status", "0").put("t_updated_at", Store.now());
            return ok("Plantation entry deleted");
        });

        route("handle_school/save_school_tab", SchoolInfo::saveTablet);
        route("handle_school/update_school_tab_status", (p, u) -> {
            JSONObject t = Store.find("tablets", "srt_id", p.getOrDefault("srt_id", ""));
            String to = p.getOrDefault("srt_register", "");
            if (t == null || !Core.inScope(u, "school", t.opt("srt_school_idFk"))) return fail("No such tablet in your area");
            if (u.optString("r_level").equals("school")) return fail("Only an education officer can verify or reject a tablet");
            if (!to.equals("verify") && !to.equals("reject")) return fail("Choose verify or reject");
            t.put("srt_register", to.equals("verify") ? "Registered" : "Rejected")
                    .put("srt_updated_at", Store.now()).put("srt_updated_by_idFk", u.opt("u_id"));
            return ok(to.equals("verify") ? "Tablet has been verified" : "Tablet has been rejected");
        });

        route("handle_school/get_cencus_status", (p, u) -> {
            JSONObject s = school(p, u);
            if (s == null) return noSchool();
            JSONObject c = census(s);
            return data(new JSONObject().put("csl_status", c == null ? "" : c.optString("csl_status"))
                    .put("csl_updated_at", c == null ? "" : c.optString("csl_updated_at")));
        });
        route("handle_school/save_cencus_data", SchoolInfo::submitCensus);
        route("handle_school/get_cencus_data", (p, u) -> {
            JSONObject s = school(p, u);
            if (s == null) return noSchool();
            JSONObject c = census(s);
            return c == null ? fail("This school has not submitted its census").put("data", false) : data(snapshot(c, s));
        });
        route("handle_census_pdf/generate_census_pdf", (p, u) -> {
            JSONObject s = school(p, u);
            if (s == null) return noSchool();
            JSONObject c = census(s);
            return c == null ? fail("This school has not submitted its census") : ok("Census PDF generated")
                    .put("data", Base64.getEncoder().encodeToString(pdf("School Census " + s.optString("s_emis_code"), censusLines(snapshot(c, s)))));
        });
        route("handle_users_summaries/update_school_cencus_status", (p, u) -> {
            JSONObject c = Store.find("census", "csl_id", p.getOrDefault("csl_id", ""));
            String to = p.getOrDefault("csl_status", "");
            if (c == null || !Core.inScope(u, "school", c.opt("csl_school_idFk"))) return fail("No such census in your area");
            if (u.optString("r_level").equals("school")) return fail("Only an education officer can verify or reject a census");
            if (!c.optString("csl_status").equals("Pending")) return fail("This census is " + c.optString("csl_status") + ", not awaiting verification");
            if (!to.equals("Verified") && !to.equals("Rejected")) return fail("Choose Verified or Rejected");
            c.put("csl_status", to).put("csl_updated_at", Store.now()).put("csl_updated_date", c.optString("csl_updated_at"));
            if (c.has("data")) c.getJSONObject("data").getJSONArray("school_data").getJSONObject(0)
                    .put("csl_status", to).put("csl_updated_at", c.optString("csl_updated_at"));
            return ok("Census " + to.toLowerCase());
        });

        route("handle_school/save_sanctioned_posts", SchoolInfo::savePost);
        route("handle_school/update_sanctioned_posts", (p, u) -> {
            JSONObject post = ownPost(p, u);
            if (post == null) return fail("No such post of your school");
            if (count(p.get("ssp_count")) <= 0) return fail("Enter a post count above 0");
            post.put("ssp_count", String.valueOf(count(p.get("ssp_count"))));
            return ok("Sanctioned post updated");
        });
        route("handle_school/delete_sanctioned_posts", (p, u) -> {
            JSONObject post = ownPost(p, u);
            if (post == null) return fail("No such post of your school");
            Store.table("sanctioned_posts").remove(post);
            return ok("Sanctioned post deleted");
        });
        route("handle_school/get_school_census_summary", (p, u) -> {
            JSONObject s = school(p, u);
            if (s == null) return noSchool();
            return ok("School summary generated").put("data",
                    Base64.getEncoder().encodeToString(pdf("School Summary " + s.optString("s_emis_code"), summaryLines(s))));
        });
    }

    // ---------------------------------------------------------------- basics

    static Object updateInformation(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        if (p.getOrDefault("s_street_name", "").trim().isEmpty()) return fail("Village / street name is required");
        if (!p.getOrDefault("s_email", "").isEmpty() && !p.get("s_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail("The email address is not valid");
        for (String f : SCHOOL_FIELDS) if (p.containsKey(f)) s.put(f, p.get(f));
        return ok("School information updated");
    }

    // ---------------------------------------------------------------- facilities

    /** One facility row per school: a save adds it (or changes it, if there is one); an update names its si_id. */
    static Object saveFacilities(Map<String, String> p, JSONObject u, boolean update) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        JSONObject f = Store.find("facilities", "si_school_idFk", s.opt("s_id"));
        if (update && (f == null || !Store.same(f.opt("si_id"), p.get("si_id"))))
            return fail("No facility record of your school has this id");
        if (f == null) f = Store.insert("facilities", "si_id", new JSONObject()
                .put("si_school_idFk", s.opt("s_id")).put("si_created_at", Store.now()).put("si_created_by_idFk", u.opt("u_id")));
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().startsWith("si_") && !e.getKey().equals("si_id")) f.put(e.getKey(), e.getValue());
        f.put("si_updated_at", Store.now()).put("si_updated_by_idFk", u.opt("u_id"));
        return ok(update ? "Facilities updated" : "Facilities saved").put("data", new JSONObject().put("si_id", f.getInt("si_id")));
    }

    // ---------------------------------------------------------------- accounts

    /** One account row per school and year; sa_id, when sent, must be that row's. */
    static Object updateAccounts(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        String year = p.getOrDefault("year", "");
        if (!year.matches("\\d{4}")) return fail("The account year is missing");
        JSONObject a = null;
        for (JSONObject row : Store.where("accounts", "sa_school_idFk", s.opt("s_id")))
            if (Store.same(row.opt("sa_year"), year)) a = row;
        String id = p.getOrDefault("sa_id", "");
        if (!id.isEmpty() && (a == null || !Store.same(a.opt("sa_id"), id)))
            return fail("This account does not belong to your school for " + year);
        if (a == null) a = Store.insert("accounts", "sa_id", new JSONObject()
                .put("sa_school_idFk", s.opt("s_id")).put("sa_year", year));
        for (Map.Entry<String, String> e : p.entrySet())
            if (e.getKey().startsWith("sa_") && !e.getKey().equals("sa_id")) a.put(e.getKey(), e.getValue());
        return ok("School account saved").put("data", new JSONObject().put("sa_id", a.getInt("sa_id")));
    }

    // ---------------------------------------------------------------- NSB ledger

    /** A receipt or an expense; ids run across both tables, as delete_nsb_data names only the id. */
    static Object saveNsbEntry(Map<String, String> p, JSONObject u, String table) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        if (!p.getOrDefault("sna_amount", "").matches("0*[1-9]\\d*")) return fail("Amount should be greater than 0");
        if (p.getOrDefault("sna_description", "").trim().isEmpty()) return fail("Description cannot be empty");
        boolean expense = table.equals("nsb_expenditures");
        if (expense && !Arrays.asList("Cash", "Cheque").contains(p.get("sna_transfer_type")))
            return fail("Choose transfer type");
        long id = Math.max(Store.nextId("nsb_payments", "sna_id"), Store.nextId("nsb_expenditures", "sna_id"));
        JSONObject row = new JSONObject().put("sna_id", id).put("sna_school_idFk", s.opt("s_id"));
        for (String f : expense ? new String[]{"sna_amount", "sna_date", "sna_voucher", "sna_description",
                "sna_transfer_type", "sna_cheque_type", "sna_cheque_number", "sna_category", "sna_sub_category"}
                : new String[]{"sna_amount", "sna_date", "sna_voucher", "sna_description"})
            row.put(f, p.getOrDefault(f, ""));
        Store.insert(table, "sna_id", row);
        return ok(expense ? "Expense saved" : "Receipt saved").put("data", new JSONObject().put("sna_id", String.valueOf(id)));
    }

    static Object deleteNsbEntry(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        for (String table : new String[]{"nsb_payments", "nsb_expenditures"})
            for (JSONObject row : Store.where(table, "sna_school_idFk", s.opt("s_id")))
                if (Store.same(row.opt("sna_id"), p.get("sna_id"))) {
                    Store.table(table).remove(row);
                    return ok("Entry deleted");
                }
        return fail("No NSB entry of your school has this id");
    }

    /** Allowed for the schools listed in nsb_clear_allowed: drops the ledger and the NSB opening details. */
    static Object clearNsb(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        if (Store.find("nsb_clear_allowed", "school_idFk", s.opt("s_id")) == null)
            return fail("Clearing NSB data is not allowed for your school");
        Store.table("nsb_payments").removeAll(Store.where("nsb_payments", "sna_school_idFk", s.opt("s_id")));
        Store.table("nsb_expenditures").removeAll(Store.where("nsb_expenditures", "sna_school_idFk", s.opt("s_id")));
        for (JSONObject a : Store.where("accounts", "sa_school_idFk", s.opt("s_id")))
            for (String f : NSB_FIELDS) a.put(f, "");
        return ok("NSB data cleared");
    }

    // ---------------------------------------------------------------- trees

    static Object addTree(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        String year = p.getOrDefault("plantation_year", "");
        if (Store.find("tree_types", "tt_id", p.getOrDefault("tree_category_id", "")) == null) return fail("Select a type of tree");
        if (!year.matches("\\d{4}") || Integer.parseInt(year) > LocalDate.now().getYear()) return fail("Select the year of plantation");
        if (count(p.get("tree_count")) <= 0) return fail("Count of trees should be greater than 0");
        JSONObject t = Store.insert("trees", "t_id", new JSONObject().put("t_school_idFk", s.opt("s_id"))
                .put("t_tree_type_idFk", p.get("tree_category_id")).put("t_plantation_year", year)
                .put("t_plantation_month", p.getOrDefault("plantation_month", ""))
                .put("t_count", String.valueOf(count(p.get("tree_count")))).put("t_status", "1")
                .put("t_created_at", Store.now()).put("t_created_by_idFk", u.opt("u_id")));
        return ok("Trees have been added").put("data", new JSONObject().put("last_inserted_id", t.optString("t_id")));
    }

    // ---------------------------------------------------------------- tablets

    static Object saveTablet(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        String imei = p.getOrDefault("srt_imei", "").trim();
        if (imei.isEmpty()) return fail("The tablet's IMEI is missing");
        for (JSONObject t : Store.where("tablets", "srt_imei", imei)) {
            JSONObject at = Store.find("schools", "s_id", t.opt("srt_school_idFk"));
            if (!t.optString("srt_register").equals("Rejected"))
                return fail("This tablet is already " + (t.optString("srt_register").equals("Pending") ? "waiting for approval" : "registered")
                        + " with school " + (at == null ? "" : at.optString("s_emis_code")));
        }
        JSONObject t = new JSONObject();
        for (String k : new String[]{"srt_android_version", "srt_screen_size", "srt_model", "srt_company", "srt_mobile_no", "srt_purchase_date"})
            t.put(k, p.getOrDefault(k, ""));
        Store.insert("tablets", "srt_id", t.put("srt_imei", imei).put("srt_school_idFk", s.opt("s_id"))
                .put("srt_register", "Pending").put("srt_status", "1").put("srt_created_at", Store.now())
                .put("srt_created_by_idFk", u.opt("u_id")).put("srt_updated_at", "").put("srt_updated_by_idFk", ""));
        return ok("Your tablet has been submitted for approval to your AEO");
    }

    /** The login reply's tablet fields for a school head: this device's tablet, of this school first. */
    static void tabletAtLogin(JSONObject d, String imei, JSONObject school) throws JSONException {
        JSONObject found = null;
        for (JSONObject t : Store.where("tablets", "srt_imei", imei == null ? "" : imei))
            if (!t.optString("srt_register").equals("Rejected") && (found == null || Store.same(t.opt("srt_school_idFk"), school.opt("s_id"))))
                found = t;
        JSONObject at = found == null ? null : Store.find("schools", "s_id", found.opt("srt_school_idFk"));
        d.put("srt_register", found == null ? "" : found.optString("srt_register")).put("srt_emis_code", at == null ? "" : at.optString("s_emis_code"));
    }

    // ---------------------------------------------------------------- census

    /** The school's census (one a school, submitted again after a rejection), or null. */
    static JSONObject census(JSONObject s) {
        return Store.find("census", "csl_school_idFk", s.opt("s_id"));
    }

    static Object submitCensus(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        if (!u.optString("r_level").equals("school")) return fail("Only the school head can submit the census");
        JSONObject c = census(s);
        if (c != null && !c.optString("csl_status").equals("Rejected")) return fail("The census of this school is already " + c.optString("csl_status"));
        String level = s.optString("s_level");
        String now = Store.now();
        if (c == null) c = Store.insert("census", "csl_id", new JSONObject().put("csl_school_idFk", s.opt("s_id")));
        c.remove("data");
        c.put("csl_status", level.equals("High") || level.equals("H.Sec.") ? "Verified" : "Pending")
                .put("csl_date", now).put("csl_updated_at", now).put("csl_updated_date", now);
        snapshot(c, s);
        return ok("Census submitted");
    }

    /** The census's snapshot, made from the school's held data when it has none yet. */
    static JSONObject snapshot(JSONObject c, JSONObject s) throws JSONException {
        if (c.has("data")) return c.getJSONObject("data");
        JSONObject head = null;
        for (JSONObject t : Core.serving(Arrays.asList(s))) if (t.optString("st_is_head").equals("Yes")) head = t;
        JSONObject row = pick(c, "csl_id", "csl_status", "csl_date", "csl_updated_at");
        java.util.Map<String, JSONObject> chain = Core.chain("school", s.opt("s_id"));
        row.put("csl_school_name", s.optString("s_name")).put("csl_emis_code", s.optString("s_emis_code"))
                .put("csl_level", s.optString("s_level")).put("csl_distrcit", Core.nameOf(chain, 0))
                .put("csl_tehsil", Core.nameOf(chain, 1)).put("csl_markaz", Core.nameOf(chain, 2));
        copy(s, row, "s_", "moza street_name permanent_address uc_name uc_no email phone_no condition medium close_reason shift "
                + "second_shift_level area official_school_type current_school_type kind build_year upgrade_primary_year "
                + "upgrade_middle_year upgrade_high_year upgrade_high_sec_year council_meetings");
        row.put("csl_na_no", s.optString("s_na")).put("csl_pp_no", s.optString("s_pp"))
                .put("csl_total_council_members", s.optString("s_council_members_total"));
        int male = 0, female = 0;
        for (String g : new String[]{"parents", "teachers", "general"}) {
            int m = s.optInt("s_council_category_" + g + "_male"), f = s.optInt("s_council_category_" + g + "_female");
            male += m;
            female += f;
            row.put("csl_council_category_" + g, String.valueOf(m + f));
        }
        row.put("csl_council_members_male", String.valueOf(male)).put("csl_council_members_female", String.valueOf(female));
        if (head != null) row.put("csl_principal_name", head.optString("st_name")).put("csl_principal_cnic", head.optString("st_cnic"))
                .put("csl_principal_contact_no", head.optString("st_contact_no"))
                .put("csl_principal_grade", Core.name("teacher_grades", "stg", head.opt("st_grade_idFk")))
                .put("csl_principal_type", "Regular");
        JSONObject f = Store.find("facilities", "si_school_idFk", s.opt("s_id"));
        if (f != null) {
            copy(f, row, "si_", "total_class_section building_owner building_construction_type building_condition total_area_kanal "
                    + "total_area_marla constructed_area_sqft uncovered_area_kanal uncovered_area_marla functional_classrooms "
                    + "total_non_classrooms dangerous_classrooms dangerous_non_classrooms under_construction_classrooms "
                    + "open_class_section water_source water_source_other electricity_source no_electricity_reason total_toilets "
                    + "usable_toilets need_repairing_toilets teachers_toilets boundary_wall_state security_arrangements "
                    + "teachers_furniture students_furniture library_state library_books_total total_computer "
                    + "total_computer_training_students");
            for (String k : ("building same_place has_drinking_water has_electricity has_toilet has_boundary has_sewerage has_main_gate "
                    + "has_playing_ground has_cricket has_football has_hockey has_badminton has_volleyball has_table_tennis has_other "
                    + "has_library has_science_lab has_physics_lab has_chemistry_lab has_biology_lab has_home_economic_lab "
                    + "has_combine_lab has_computer_lab has_internet has_ece_room has_ece_equipments has_ece_trained_teachers "
                    + "has_care_giver").split(" "))
                row.put("csl_" + k, flag(f.optString("si_" + k)));
            row.put("csl_has_ece_room_under_construction", flag(f.optString("si_ece_room_under_construction")));
            for (String k : new String[]{"physics", "chemistry", "biology", "home_economic", "combine"})
                row.put("csl_has_" + k + "_appratus", f.optString("si_" + (k.equals("physics") ? "physical" : k) + "_appratus"));
        }
        JSONObject a = Store.find("accounts", "sa_school_idFk", s.opt("s_id"));
        if (a != null) {
            copy(a, row, "sa_", "sc_deposit_amount sc_govt_deposit_amount sc_non_govt_deposit_amount sc_expended_amount "
                    + "nsb_starting_cash_balance nsb_starting_account_balance");
            row.put("csl_sc_total_initial_amount", a.optString("sa_sc_total_amount"));
        }
        List<JSONObject> students = Core.onRoll(Store.where("students", "s_school_idFk", s.opt("s_id")));
        JSONObject st = new JSONObject();
        for (String k : ("biology_ninth biology_tenth computer_science_ninth computer_science_tenth").split(" ")) st.put("csl_" + k, 0);
        for (String k : ("katchi one two three four five other").split(" ")) st.put("csl_emergency_campaign_" + k, 0);
        for (String k : ("total pre_medical pre_engineering arts ics icom others").split(" "))
            st.put("csl_eleventh_" + k, 0).put("csl_twelveth_" + k, 0);
        for (String k : ("science arts science_repeat arts_repeat eleven twelve thirteen fourteen fifteen sixteen seventeen eighteen "
                + "nineteen twenty twenty_one twenty_two twenty_three twenty_three_greater").split(" "))
            st.put("csl_ninth_" + k, 0).put("csl_tenth_" + k, 0);
        for (int i = 0; i < CLASSES.length; i++) {
            for (String g : new String[]{"male", "female", "special"}) st.put("csl_english_medium_" + CLASSES[i] + "_" + g, 0);
            if (i > 8) continue;
            for (String k : ("male female male_repeat female_repeat three four five six seven eight nine ten eleven twelve "
                    + "thirteen fourteen fifteen fifteen_greater").split(" ")) st.put("csl_" + CLASSES[i] + "_" + k, 0);
        }
        int classes = 0;
        for (int i = 0; i < 9; i++) {
            boolean any = false;
            for (JSONObject x : students) {
                JSONObject cls = Store.find("classes", "c_id", x.opt("s_class_idFk"));
                if (cls == null || !cls.optString("c_name").equalsIgnoreCase(CLASSES[i])) continue;
                any = true;
                bump(st, "csl_" + CLASSES[i] + "_" + (x.optString("s_gender").equals("Female") ? "female" : "male"));
                int age = x.optString("s_dob").length() < 4 ? 0 : LocalDate.now().getYear() - Integer.parseInt(x.optString("s_dob").substring(0, 4));
                if (age >= 3) bump(st, "csl_" + CLASSES[i] + "_" + (age > 15 ? "fifteen_greater" : AGES[age - 3]));
            }
            classes += any ? 1 : 0;
        }
        row.put("csl_total_classes_students", String.valueOf(classes));
        JSONArray teaching = new JSONArray(), support = new JSONArray(), posts = new JSONArray();
        for (JSONObject t : Core.serving(Arrays.asList(s)))
            teaching.put(new JSONObject().put("ctsl_cnic", t.optString("st_cnic")).put("ctsl_name", t.optString("st_name"))
                    .put("ctsl_gender", t.optString("st_gender")).put("ctsl_dob", t.optString("st_dob"))
                    .put("ctsl_personal_no", t.optString("st_personal_no")).put("ctsl_designation_idFk", t.optString("st_designation_idFk"))
                    .put("ctsl_designation", Core.name("teacher_designations", "std", t.opt("st_designation_idFk")))
                    .put("ctsl_date_of_joining_in_service", t.optString("st_date_of_joining_in_service"))
                    .put("ctsl_grade_idFk", t.optString("st_grade_idFk")).put("ctsl_grade", Core.name("teacher_grades", "stg", t.opt("st_grade_idFk")))
                    .put("ctsl_date_of_posting_in_current_school", t.optString("st_date_of_posting_in_current_school"))
                    .put("ctsl_degree_level", t.optString("st_degree_level")).put("ctsl_subject_idFk", t.optString("st_subject_idFk"))
                    .put("ctsl_subject", Core.name("teacher_subjects", "sts", t.opt("st_subject_idFk")))
                    .put("ctsl_professional_qualification", t.optString("st_professional_qualification"))
                    .put("ctsl_certificates", t.optString("st_certificates")).put("ctsl_certificate_last_year", t.optString("st_certificate_last_year")));
        for (JSONObject n : Store.where("support_staff", "snts_school_idFk", s.opt("s_id")))
            if (!n.optString("snts_status").equals("0"))
                support.put(new JSONObject().put("cssl_gender", n.optString("snts_gender"))
                        .put("cssl_designation_idFk", n.optString("snts_designation_idFk"))
                        .put("cssl_designation", Core.name("non_teaching_staff_designations", "sntsd", n.opt("snts_designation_idFk"))));
        for (JSONObject post : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id"))) {
            boolean teachers = post.optString("ssp_type").equals("Teachers");
            posts.put(new JSONObject().put("cspl_id", post.optString("ssp_id")).put("cspl_count", post.optString("ssp_count"))
                    .put("cspl_type", post.optString("ssp_type")).put("cspl_designation_idFk", post.optString("ssp_designation_idFk"))
                    .put("cspl_designation", teachers ? Core.name("teacher_designations", "std", post.opt("ssp_designation_idFk"))
                            : Core.name("non_teaching_staff_designations", "sntsd", post.opt("ssp_designation_idFk")))
                    .put("cspl_subject_idFk", post.optString("ssp_subject_idFk"))
                    .put("cspl_subject", teachers ? Core.name("teacher_subjects", "sts", post.opt("ssp_subject_idFk")) : ""));
        }
        JSONObject d = new JSONObject().put("school_data", new JSONArray().put(row)).put("students_data", new JSONArray().put(st))
                .put("teaching_staff", teaching).put("support_staff", support).put("sanctioned_post", posts);
        c.put("data", d);
        return d;
    }

    /** The census as lines of text: the school, then every figure that is not empty or zero. */
    static List<String> censusLines(JSONObject d) throws JSONException {
        List<String> lines = new ArrayList<>();
        for (String part : new String[]{"school_data", "students_data"}) {
            JSONObject row = d.getJSONArray(part).getJSONObject(0);
            for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
                String k = it.next(), v = row.optString(k);
                if (!v.isEmpty() && !v.equals("0")) lines.add(k.substring(4).replace('_', ' ') + ": " + v);
            }
        }
        for (int i = 0; i < d.getJSONArray("teaching_staff").length(); i++) {
            JSONObject t = d.getJSONArray("teaching_staff").getJSONObject(i);
            lines.add("Teacher: " + t.optString("ctsl_name") + ", " + t.optString("ctsl_designation"));
        }
        for (int i = 0; i < d.getJSONArray("sanctioned_post").length(); i++) {
            JSONObject t = d.getJSONArray("sanctioned_post").getJSONObject(i);
            lines.add("Sanctioned post: " + t.optString("cspl_designation") + " x " + t.optString("cspl_count"));
        }
        return lines;
    }

    /** The school summary: its place, enrolment per class, staff and posts as held now. */
    static List<String> summaryLines(JSONObject s) throws JSONException {
        List<String> lines = new ArrayList<>(Arrays.asList(s.optString("s_name"), "EMIS code: " + s.optString("s_emis_code"),
                "Level: " + s.optString("s_level"), "Students on roll: " + Core.count(Core.present(Arrays.asList(s)))));
        for (JSONObject c : Store.table("classes")) {
            int n = 0;
            for (JSONObject st : Core.present(Arrays.asList(s))) n += Store.same(st.opt("s_class_idFk"), c.opt("c_id")) ? 1 : 0;
            if (n > 0) lines.add("  Class " + c.optString("c_name") + ": " + n);
        }
        lines.add("Teachers serving: " + Core.serving(Arrays.asList(s)).size());
        for (JSONObject post : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id")))
            lines.add("Sanctioned " + post.optString("ssp_type") + " post " + post.optString("ssp_designation_idFk") + ": " + post.optString("ssp_count"));
        return lines;
    }

    // ---------------------------------------------------------------- sanctioned posts

    static Object savePost(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = school(p, u);
        if (s == null) return noSchool();
        String type = p.getOrDefault("ssp_type", ""), designation = p.getOrDefault("ssp_designation_idFk", "");
        String subject = p.getOrDefault("ssp_subject_idFk", "");
        boolean teachers = type.equals("Teachers");
        if (!teachers && !type.equals("Non-Teachers")) return fail("Select the post type");
        if (Store.find(teachers ? "teacher_designations" : "non_teaching_staff_designations", teachers ? "std_id" : "sntsd_id", designation) == null)
            return fail("Select the designation");
        if (teachers && Store.find("teacher_subjects", "sts_id", subject) == null) return fail("Select the subject");
        if (count(p.get("ssp_count")) <= 0) return fail("Enter a post count above 0");
        for (JSONObject post : Store.where("sanctioned_posts", "ssp_school_idFk", s.opt("s_id")))
            if (post.optString("ssp_type").equals(type) && Store.same(post.opt("ssp_designation_idFk"), designation)
                    && post.optString("ssp_subject_idFk").equals(teachers ? subject : ""))
                return fail("This post already exists");
        JSONObject post = Store.insert("sanctioned_posts", "ssp_id", new JSONObject().put("ssp_school_idFk", s.opt("s_id"))
                .put("ssp_type", type).put("ssp_designation_idFk", designation).put("ssp_subject_idFk", teachers ? subject : "")
                .put("ssp_count", String.valueOf(count(p.get("ssp_count")))));
        return ok("Sanctioned post added").put("data", new JSONObject().put("ssp_id", post.getInt("ssp_id")));
    }

    static JSONObject ownPost(Map<String, String> p, JSONObject u) {
        JSONObject s = school(p, u);
        JSONObject post = s == null ? null : Store.find("sanctioned_posts", "ssp_id", p.getOrDefault("ssp_id", ""));
        return post != null && Store.same(post.opt("ssp_school_idFk"), s.opt("s_id")) ? post : null;
    }

    // ---------------------------------------------------------------- helpers

    /** A new object with just these fields of row (as strings). */
    static JSONObject pick(JSONObject row, String... fields) throws JSONException {
        JSONObject o = new JSONObject();
        for (String f : fields) o.put(f, row.optString(f));
        return o;
    }

    /** Copies each of the space-separated names from from (with prefix) into to as csl_name. */
    static void copy(JSONObject from, JSONObject to, String prefix, String names) throws JSONException {
        for (String k : names.split(" ")) to.put("csl_" + k, from.optString(prefix + k));
    }

    static String flag(String v) {
        return v.equals("Yes") || v.equals("Available") ? "1" : v.equals("No") || v.equals("Not Available") ? "0" : "";
    }

    static void bump(JSONObject o, String k) throws JSONException {
        o.put(k, o.optInt(k) + 1);
    }

    /** A whole number above nothing, else 0 (blank or not a number). */
    static int count(String v) {
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A plain PDF: the title, then the lines, 50 to a page, in Helvetica. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> all = new ArrayList<>(lines);
        all.add(0, "");
        all.add(0, title);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int from = 0; from < all.size(); from += 50, pages++) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 800 Td");
            for (String line : all.subList(from, Math.min(from + 50, all.size())))
                text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^ -~]", "?")).append(") ' ");
            text.append(" ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + objects.size() + " 0 R >>");
            kids.append(objects.size()).append(" 0 R ");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
