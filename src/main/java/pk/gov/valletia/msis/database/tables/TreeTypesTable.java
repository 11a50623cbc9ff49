/*
 * Stores tree type reference data, meaning an id, English and Urdu names and an image URL, in
 * table_tree_types and reads it back. insert compiles one INSERT OR REPLACE statement and reuses
 * it for every TreeType in the list. getTreeTypes reads every row through DbHelper's readable
 * database into new TreeType objects. The create query, the insert column list and the bind
 * indexes share one column order.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.TreeType;

public class TreeTypesTable {
    public static final String TABLE_TREE_TYPES = "table_tree_types";

    /**
     * Only the four data columns are named here; the key column is the literal pk_id.
     */
    public interface TreeTypesColumns extends BaseColumns {
        String type_id = "type_id";
        String type_english_name = "type_english_name";
        String type_urdu_name = "type_urdu_name";
        String type_image_url = "type_image_url";
    }

    public static String getCreateQuery(){
        return getCreateQuery(TABLE_TREE_TYPES);
    }

    /**
     * Every data column is VARCHAR, including the id, so type ids are stored and compared as text.
     */
    public static String getCreateQuery(String table_name) {
        return "CREATE TABLE " + table_name + " (" +
                "pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TreeTypesColumns.type_id + " VARCHAR, " +
                TreeTypesColumns.type_english_name + " VARCHAR, " +
                TreeTypesColumns.type_urdu_name + " VARCHAR, " +
                TreeTypesColumns.type_image_url + " VARCHAR)";

    }

    public static String getSqlInsertStatement(){
        return getSqlInsertStatement(TABLE_TREE_TYPES);
    }

    public static String getSqlInsertStatement(String table_name){
        return "INSERT OR REPLACE INTO " + table_name + " (" +
                "pk_id , " +
                TreeTypesColumns.type_id + " , " +
                TreeTypesColumns.type_english_name + " , " +
                TreeTypesColumns.type_urdu_name + " , " +
                TreeTypesColumns.type_image_url + " " +
                ") VALUES (?,?,?,?,?)";
    }

    /**
     * Binds placeholders 2 to 5 in insert-column order; pk_id at 1 stays NULL, so each execution
     * adds a new row. bindString throws on null, so each getter must return a value.
     */
    public static void bindSqliteStatement(SQLiteStatement statement,TreeType treeType){
        statement.bindString(2,treeType.getItem_id());
        statement.bindString(3,treeType.getItem_name());
        statement.bindString(4,treeType.getUrduName());
        statement.bindString(5,treeType.getImageUrl());
    }

    public static void insert(List<TreeType> treeTypeList, SQLiteDatabase db){
        // One compiled statement serves the whole list and is closed in finally; an exception on
        // one item stops the loop, keeps the earlier rows and is only printed.
        SQLiteStatement statement = db.compileStatement(TreeTypesTable.getSqlInsertStatement());
        try {
            for (TreeType treeType: treeTypeList){
                TreeTypesTable.bindSqliteStatement(statement, treeType);
                statement.execute();
                statement.clearBindings();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            statement.close();
        }
    }

    public static ArrayList<TreeType> getTreeTypes()
    {
        ArrayList<TreeType> treeTypes=new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = DbHelper.getInstance().getReadableDatabase();
            // No selection or ordering is given, so every row comes back in the order SQLite
            // returns it; pk_id is not copied into the objects.
            cursor = db.query(TABLE_TREE_TYPES, null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToNext();
                    TreeType treeType=new TreeType();
                    treeType.setItem_id(cursor.getString(cursor.getColumnIndexOrThrow(TreeTypesColumns.type_id)));
                    treeType.setItem_name(cursor.getString(cursor.getColumnIndexOrThrow(TreeTypesColumns.type_english_name)));
                    treeType.setUrduName(cursor.getString(cursor.getColumnIndexOrThrow(TreeTypesColumns.type_urdu_name)));
                    treeType.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(TreeTypesColumns.type_image_url)));
                    treeTypes.add(treeType);
                }
            }
        }catch (Exception e)
        {

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Exceptions are swallowed without logging, so an error yields the rows read before it, or
        // an empty list, never null.
        return treeTypes;
    }

}
