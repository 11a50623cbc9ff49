package pk.gov.valletia.msis.server;

import static pk.gov.valletia.msis.server.StandInServer.fail;
import static pk.gov.valletia.msis.server.StandInServer.ok;
import static pk.gov.valletia.msis.server.StandInServer.route;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The stand-in's endpoints for school information, trees, tablets, census, sanctioned posts (S1-S12). */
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
    }

    // ---------------------------------------------------------------- S1 basics

    static Object updateInformation(Map<String, String> p, JSONObject u) throws JSONException {
        JSONObject s = Core.school(p, u);
        if (s == null) return Core.noSchool();
        if (p.getOrDefault("s_street_name", "").trim().isEmpty()) return fail("Village / street name is required");
        if (!p.getOrDefault("s_email", "").isEmpty() && !p.get("s_email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return fail("The email address is not valid");
        for (String f : SCHOOL_FIELDS) if (p.containsKey(f)) s.put(f, p.get(f));
        return ok("School information updated");
    }

    // ---------------------------------------------------------------- S2 facilities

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

    // ---------------------------------------------------------------- S3, S4 accounts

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

    // ---------------------------------------------------------------- S5 NSB ledger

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
}
