/*
 * Holds only the schema text for the SchoolData table, with a generated pk_id and school id, type,
 * name, district and tehsil columns. The class defines no insert, read or migration code for the
 * table.
 */
package pk.gov.valletia.msis.database.tables;

public class SchoolTable {

    public static final String TABLE_SCHOOL_DATA = "SchoolData";

    public interface SchoolColumns extends BaseColumns {
        String school_id = "school_id";
        String school_type = "school_type";
        String school_name = "school_name";
        String district_id = "district_id";
        String tehsil_id = "tehsil_id";
    }

    public static String getCreateQuery() {
        // school_id is INTEGER while the other data columns are VARCHAR, so numeric text stored
        // there takes integer affinity.
        return "CREATE TABLE " + TABLE_SCHOOL_DATA +
                " (" +
                "pk_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                SchoolTable.SchoolColumns.school_id + " INTEGER, " +
                SchoolTable.SchoolColumns.school_type + " VARCHAR, " +
                SchoolTable.SchoolColumns.school_name + " VARCHAR, " +
                SchoolTable.SchoolColumns.district_id + " VARCHAR, " +
                SchoolTable.SchoolColumns.tehsil_id + " VARCHAR)";
    }
}
