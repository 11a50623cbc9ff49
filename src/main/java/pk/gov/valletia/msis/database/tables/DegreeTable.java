/*
 * Supplies only the CREATE statement for the degree table; no insert or query helpers are defined
 * here.
 */
package pk.gov.valletia.msis.database.tables;

public class DegreeTable {

    public static final String TABLE_DEGREE = "table_degree";


    public interface DegreeColumns extends BaseColumns {
        public static final String degree_id = "degree_id";
        public static final String degree_name = "degree_name";
    }


    /**
     * Rows are keyed by an autoincrementing pk_id rather than degree_id, so degree_id carries no
     * uniqueness rule and repeated inserts of one degree add separate rows.
     */
    public static String getCreateQuery() {

        return "CREATE TABLE " + TABLE_DEGREE + " (" +

                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DegreeColumns.degree_id + " VARCHAR, " +
                DegreeColumns.degree_name + " VARCHAR, " +

                "district_idFk VARCHAR," +
                "tehsil_idFk VARCHAR," +
                "markaz_idFk VARCHAR," +
                "school_idFk VARCHAR," +
                "created_at VARCHAR," +
                "created_by VARCHAR," +
                "updated_at VARCHAR," +
                "updated_by VARCHAR" +

                ")";

    }
}
