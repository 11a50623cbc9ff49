package pk.gov.valletia.msis.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's data, in memory: tables of JSON rows by name, loaded from the seed file
 * (system property standin.seed, default stubs/server/seed.json). The seed's "defaults" give, per
 * table, the value of every field a row leaves out, on load and on insert, so rows always carry
 * the fields the app's parsers read. Values compare as strings (5 equals "5").
 */
public final class Store {

    private static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
    private static JSONObject defaults = new JSONObject();

    private Store() {
    }

    /** Loads seed.json and each seed-*.json beside it (an area's own data); tables of the same name join. */
    public static synchronized void load() {
        try {
            File dir = new File(System.getProperty("standin.seed", "stubs/server/seed.json")).getParentFile();
            File[] files = dir.listFiles((d, n) -> n.matches("seed(-[\\w-]+)?\\.json"));
            Arrays.sort(files);
            TABLES.clear();
            defaults = new JSONObject();
            List<JSONObject> seeds = new ArrayList<>();
            for (File file : files)
                seeds.add(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            // Every file's defaults first, so rows of any file get the defaults of all of them.
            for (JSONObject seed : seeds) {
                JSONObject more = seed.optJSONObject("defaults");
                if (more != null) for (Iterator<String> it = more.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONObject fields = more.getJSONObject(name);
                    if (!defaults.has(name)) defaults.put(name, new JSONObject());
                    for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                        String field = f.next();
                        defaults.getJSONObject(name).put(field, fields.get(field));
                    }
                }
            }
            for (JSONObject seed : seeds) {
                for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
                    String name = it.next();
                    if (!(seed.get(name) instanceof JSONArray)) continue;
                    JSONArray rows = seed.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) add(name, rows.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed not loaded", e);
        }
    }

    /** The live rows of a table (an empty table is made on first use). */
    public static synchronized List<JSONObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose field equals value (as strings). */
    public static synchronized List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) if (same(row.opt(field), value)) out.add(row);
        return out;
    }

    /** The first row whose field equals value, or null. */
    public static synchronized JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row: fills the table's defaults, and a new id in idField when it has none. */
    public static synchronized JSONObject insert(String table, String idField, JSONObject row) throws JSONException {
        if (idField != null && row.optString(idField).isEmpty()) row.put(idField, nextId(table, idField));
        return add(table, row);
    }

    /** Copies every field of changes onto row. */
    public static JSONObject update(JSONObject row, Map<String, ?> changes) throws JSONException {
        for (Map.Entry<String, ?> e : changes.entrySet()) row.put(e.getKey(), e.getValue());
        return row;
    }

    /** One more than the largest number in idField (1 for an empty table). */
    public static synchronized long nextId(String table, String idField) {
        long max = 0;
        for (JSONObject row : table(table)) max = Math.max(max, row.optLong(idField, 0));
        return max + 1;
    }

    /** A detached copy of a row, to change in a reply without touching the store. */
    public static JSONObject copy(JSONObject row) throws JSONException {
        return new JSONObject(row.toString());
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static JSONObject add(String table, JSONObject row) throws JSONException {
        JSONObject d = defaults.optJSONObject(table);
        if (d != null) {
            for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!row.has(k)) row.put(k, d.get(k));
            }
        }
        table(table).add(row);
        return row;
    }
}
