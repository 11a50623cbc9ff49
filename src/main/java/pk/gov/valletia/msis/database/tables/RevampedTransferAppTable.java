/*
 * Stores transfer applications in one wide SQLite table. Each application's preference list is
 * flattened into five numbered column groups and its document list into three, and both lists are
 * rebuilt on read. Writes go through one compiled INSERT OR REPLACE whose 68 placeholders
 * bindSqliteStatement fills by position, so getSqlInsertStatement, bindSqliteStatement,
 * getCreateQuery, getApplicationFromCursor and TransferAppColumns must change together. Every
 * value is stored as text, and booleans become the text 1 or 0, which read back as true only for
 * 1. The insert methods mark a transaction the caller has already opened as successful but neither
 * begin nor end it, while reads fetch a cursor from BaseTableOps.getCursor and map each row
 * through getApplicationFromCursor.
 */
package pk.gov.valletia.msis.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;

import pk.gov.valletia.msis.database.BaseTableOps;
import pk.gov.valletia.msis.database.DbHelper;
import pk.gov.valletia.msis.models.TransferApplicationModel;
import pk.gov.valletia.msis.models.TransferDocument;
import pk.gov.valletia.msis.models.TransferPrefModel;

/**
 * Holds only static members, so there is no instance state; the table name constant and the
 * TransferAppColumns interface form the contract between schema creation, migration, insert and
 * read code.
 */
public class RevampedTransferAppTable {

    /**
     * Every statement here targets this name, so changing it makes existing on-device rows
     * unreachable unless the table is also renamed in the database.
     */
    public static final String TABLE_REVAMPED_TRANSFER_APPLICATION = "table_revamped_transfer_application";

    /**
     * Decides what to add from the old schema version alone. From 39 all four ALTERs run, from 40
     * only the submission date and deletable flag are added, and any other version changes nothing
     * here. Each added column gets DEFAULT '' so rows already in the table read back as empty
     * strings rather than null.
     */
    public static void runMigrationForVersion(SQLiteDatabase db, int oldVersion){
        // Only exactly 39 gets the order columns, because SQLite rejects an ALTER that adds a
        // column the table already has.
        if(oldVersion==39) {
            db.execSQL("ALTER TABLE " + TABLE_REVAMPED_TRANSFER_APPLICATION + " ADD " + TransferAppColumns.transfer_order_url + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_REVAMPED_TRANSFER_APPLICATION + " ADD " + TransferAppColumns.transfer_order_number + " VARCHAR DEFAULT ''");
        }
        // Both 39 and 40 fall in this range, so an upgrade from 39 runs this block right after the
        // one above within the same call.
        if(oldVersion<41 && oldVersion>=39) {
            db.execSQL("ALTER TABLE " + TABLE_REVAMPED_TRANSFER_APPLICATION + " ADD " + TransferAppColumns.application_submission_date + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_REVAMPED_TRANSFER_APPLICATION + " ADD " + TransferAppColumns.is_deleteable + " VARCHAR DEFAULT ''");
        }


    }
    /**
     * Fills all 68 placeholders of the statement built by getSqlInsertStatement, and the indices
     * here must follow that method's column order, not getCreateQuery's. Preference and document
     * slots the model does not supply are bound from freshly constructed models, so every slot's
     * columns are written for every row.
     */
    public static void bindSqliteStatement(SQLiteStatement insertStatement, TransferApplicationModel transferApplicationModel){
        // Fallback models for the five preference slots; a slot the list does not reach keeps its
        // fallback.
        TransferPrefModel transferPrefModelOne = new TransferPrefModel();
        TransferPrefModel transferPrefModelTwo = new TransferPrefModel();
        TransferPrefModel transferPrefModelThree = new TransferPrefModel();
        TransferPrefModel transferPrefModelFour = new TransferPrefModel();
        TransferPrefModel transferPrefModelFive = new TransferPrefModel();
        // Document slots follow the same scheme as preference slots, but there are only three of
        // them.
        TransferDocument  transferDocumentOne = new TransferDocument();
        TransferDocument  transferDocumentTwo = new TransferDocument();
        TransferDocument  transferDocumentThree = new TransferDocument();

        ArrayList<TransferPrefModel> prefModels = transferApplicationModel.getTransferPreferences();
        // Each check is independent and reads one index only when the list is long enough. For a
        // list of three, slots one to three take entries 0 to 2 and slots four and five keep their
        // fallbacks. A null list leaves all five as fallbacks, and entries past index 4 are never
        // stored.
        if(prefModels!=null && prefModels.size()>=5)
            transferPrefModelFive = prefModels.get(4);

        if(prefModels!=null && prefModels.size()>=4)
            transferPrefModelFour = prefModels.get(3);

        if(prefModels!=null && prefModels.size()>=3)
            transferPrefModelThree = prefModels.get(2);

        if(prefModels!=null && prefModels.size()>=2)
            transferPrefModelTwo = prefModels.get(1);

        if(prefModels!=null && prefModels.size()>=1)
            transferPrefModelOne = prefModels.get(0);

        ArrayList<TransferDocument> transferDocuments = transferApplicationModel.getTransferDocuments();
        // Same rule for documents: a list of two fills slots one and two, slot three keeps its
        // fallback, and entries beyond the third are not stored.
        if(transferDocuments!=null && transferDocuments.size()>=3)
            transferDocumentThree = transferDocuments.get(2);

        if(transferDocuments!=null && transferDocuments.size()>=2)
            transferDocumentTwo = transferDocuments.get(1);

        if(transferDocuments!=null && transferDocuments.size()>=1)
            transferDocumentOne = transferDocuments.get(0);

        // Concatenating with an empty string turns numbers into their decimal text and a null
        // getter result into the four letters null, so SQL NULL is never bound; bindString itself
        // would reject a null argument.
        insertStatement.bindString(1 , transferApplicationModel.getApplicantId()+"");
        insertStatement.bindString(2 , transferApplicationModel.getTransferType()+"");
        // Flags go through convertBooleanToInt and are written as the text 1 or 0, the forms
        // convertStringToBoolean reads back as true and false.
        insertStatement.bindString(3 , convertBooleanToInt(transferApplicationModel.isWidow())+"");
        insertStatement.bindString(4 , convertBooleanToInt(transferApplicationModel.isWedlock())+"");
        insertStatement.bindString(5 , convertBooleanToInt(transferApplicationModel.isDivorced())+"");
        insertStatement.bindString(6 , convertBooleanToInt(transferApplicationModel.isDisable())+"");

        // Each preference slot takes seven consecutive indices. Slot n starts at 7 + 7 × (n − 1),
        // so slot two starts at 14 and slot five spans 35 to 41.
        insertStatement.bindString(7 , transferPrefModelOne.getDistrictId()+"");
        insertStatement.bindString(8 , transferPrefModelOne.getTehsilId()+"");
        insertStatement.bindString(9 , transferPrefModelOne.getSchoolId()+"");
        insertStatement.bindString(10 , transferPrefModelOne.getPostId()+"");
        insertStatement.bindString(11 , transferPrefModelOne.getSchoolName()+"");
        insertStatement.bindString(12 , transferPrefModelOne.getPostName()+"");
        insertStatement.bindString(13 , transferPrefModelOne.getStatus()+"");

        insertStatement.bindString(14 , transferPrefModelTwo.getDistrictId()+"");
        insertStatement.bindString(15 , transferPrefModelTwo.getTehsilId()+"");
        insertStatement.bindString(16 , transferPrefModelTwo.getSchoolId()+"");
        insertStatement.bindString(17 , transferPrefModelTwo.getPostId()+"");
        insertStatement.bindString(18 , transferPrefModelTwo.getSchoolName()+"");
        insertStatement.bindString(19 , transferPrefModelTwo.getPostName()+"");
        insertStatement.bindString(20 , transferPrefModelTwo.getStatus()+"");

        insertStatement.bindString(21 , transferPrefModelThree.getDistrictId()+"");
        insertStatement.bindString(22 , transferPrefModelThree.getTehsilId()+"");
        insertStatement.bindString(23 , transferPrefModelThree.getSchoolId()+"");
        insertStatement.bindString(24 , transferPrefModelThree.getPostId()+"");
        insertStatement.bindString(25 , transferPrefModelThree.getSchoolName()+"");
        insertStatement.bindString(26 , transferPrefModelThree.getPostName()+"");
        insertStatement.bindString(27 , transferPrefModelThree.getStatus()+"");

        insertStatement.bindString(28 , transferPrefModelFour.getDistrictId()+"");
        insertStatement.bindString(29 , transferPrefModelFour.getTehsilId()+"");
        insertStatement.bindString(30 , transferPrefModelFour.getSchoolId()+"");
        insertStatement.bindString(31 , transferPrefModelFour.getPostId()+"");
        insertStatement.bindString(32 , transferPrefModelFour.getSchoolName()+"");
        insertStatement.bindString(33 , transferPrefModelFour.getPostName()+"");
        insertStatement.bindString(34 , transferPrefModelFour.getStatus()+"");

        insertStatement.bindString(35 , transferPrefModelFive.getDistrictId()+"");
        insertStatement.bindString(36 , transferPrefModelFive.getTehsilId()+"");
        insertStatement.bindString(37 , transferPrefModelFive.getSchoolId()+"");
        insertStatement.bindString(38 , transferPrefModelFive.getPostId()+"");
        insertStatement.bindString(39 , transferPrefModelFive.getSchoolName()+"");
        insertStatement.bindString(40 , transferPrefModelFive.getPostName()+"");
        insertStatement.bindString(41 , transferPrefModelFive.getStatus()+"");

        // Each document slot takes five consecutive indices. Slot n starts at 42 + 5 × (n − 1),
        // which gives 47 for slot two and 52 to 56 for slot three.
        insertStatement.bindString(42 , transferDocumentOne.getDocumentType()+"");
        insertStatement.bindString(43 , transferDocumentOne.getDocumentName()+"");
        insertStatement.bindString(44, transferDocumentOne.getDocumentExt()+"");
        insertStatement.bindString(45 , transferDocumentOne.getDocumentUrl()+"");
        insertStatement.bindString(46 , transferDocumentOne.getDocumentBytes()+"");

        insertStatement.bindString(47 , transferDocumentTwo.getDocumentType()+"");
        insertStatement.bindString(48 , transferDocumentTwo.getDocumentName()+"");
        insertStatement.bindString(49, transferDocumentTwo.getDocumentExt()+"");
        insertStatement.bindString(50 , transferDocumentTwo.getDocumentUrl()+"");
        insertStatement.bindString(51 , transferDocumentTwo.getDocumentBytes()+"");

        insertStatement.bindString(52 , transferDocumentThree.getDocumentType()+"");
        insertStatement.bindString(53 , transferDocumentThree.getDocumentName()+"");
        insertStatement.bindString(54, transferDocumentThree.getDocumentExt()+"");
        insertStatement.bindString(55 , transferDocumentThree.getDocumentUrl()+"");
        insertStatement.bindString(56 , transferDocumentThree.getDocumentBytes()+"");

        // The mutual fields take 57 to 63, and 62 is the store status while 63 is the district
        // name. This matches the insert column list, where applicant_store_status sits before
        // mutual_district_name.
        insertStatement.bindString(57 , transferApplicationModel.getMutualPersonalNo()+"");
        insertStatement.bindString(58 , transferApplicationModel.getMutualPersonName()+"");
        insertStatement.bindString(59 , transferApplicationModel.getMutualSchoolName()+"");
        insertStatement.bindString(60, transferApplicationModel.getMutualTehsilName()+"");
        insertStatement.bindString(61, transferApplicationModel.getMutualTransferStatus()+"");
        // getAllTransferApplicationsOfTeacher filters on this value, so a row appears there only
        // when the stored text is exactly submitted.
        insertStatement.bindString(62 , transferApplicationModel.getApplication_store_status()+"");
        insertStatement.bindString(63 , transferApplicationModel.getMutualDistrictName()+"");

        insertStatement.bindString(64 , transferApplicationModel.getTransferApplicationId()+"");
        insertStatement.bindString(65 , transferApplicationModel.getTransferOrderUrl()+"");
        insertStatement.bindString(66 , transferApplicationModel.getTransferOrderNumber()+"");
        insertStatement.bindString(67 , transferApplicationModel.getApplicationSubmissionDate()+"");
        // Index 68 is the last placeholder. A new column needs a column name and a placeholder
        // appended in getSqlInsertStatement and a bind here with index 69.
        insertStatement.bindString(68 , convertBooleanToInt(transferApplicationModel.isDeleteAble())+"");


    }

    /**
     * Inserts every model through one compiled statement, binding, executing and clearing it once
     * per row. The caller must already have begun a transaction on db, because
     * setTransactionSuccessful needs one and this method neither begins nor ends it. If any row
     * throws, the exception is printed, the loop stops and the transaction is not marked
     * successful, so the caller's endTransaction rolls back every row from this call.
     */
    public static void insertApplicationsList(ArrayList<TransferApplicationModel> transferApplicationModels, SQLiteDatabase db) {

        // The SQL is compiled once and reused for every row rather than parsed again per model.
        SQLiteStatement insertStatement = db.compileStatement(getSqlInsertStatement());

        try {

            // A null list throws here, and the catch prints it, so the transaction is left
            // unmarked.
            for(TransferApplicationModel transferApplicationModel : transferApplicationModels){
                bindSqliteStatement(insertStatement, transferApplicationModel);
                insertStatement.execute();
                // Resets every placeholder before the next model is bound.
                insertStatement.clearBindings();
            }
            // Reached only after every row has executed. An empty list also reaches it, with
            // nothing written.
            db.setTransactionSuccessful();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The compiled statement is released on both the success and failure paths, and the
            // database stays open for the caller.
            insertStatement.close();
        }

    }

    /**
     * Single-row form of insertApplicationsList with the same transaction rule. The caller begins
     * and ends the transaction, and a failure is printed and leaves it unmarked, so the caller's
     * endTransaction discards the row.
     */
    public static void insertApplication(TransferApplicationModel transferApplicationModel, SQLiteDatabase db) {

        SQLiteStatement insertStatement = db.compileStatement(getSqlInsertStatement());

        try {

            bindSqliteStatement(insertStatement, transferApplicationModel);
            insertStatement.execute();
            insertStatement.clearBindings();

            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            insertStatement.close();
        }

    }

    /**
     * Returns every stored row whose applicant_id equals the given id and whose store status is
     * the text submitted, in the order the cursor yields them. A null id becomes the text null
     * through String.valueOf and matches only rows stored with that text. The result is never
     * null. No match or a null cursor gives an empty list, and an exception mid-read keeps the
     * rows mapped before it.
     */
    public static ArrayList<TransferApplicationModel> getAllTransferApplicationsOfTeacher(String applicant_id){
        ArrayList<TransferApplicationModel> transferApplicationModels  = new ArrayList<>();
        Cursor cursor= null;
        try {
            // quotes are doubled so the id stays a plain SQL string literal
            String escapedApplicantId = String.valueOf(applicant_id).replace("'", "''");
            // The id and the submitted filter are written straight into the where text, and the
            // doubled quotes keep an id inside its literal. For example, ab'c becomes ab''c and
            // still compares equal to the stored ab'c.
            cursor = BaseTableOps.getCursor( TABLE_REVAMPED_TRANSFER_APPLICATION ,TransferAppColumns.applicant_id + "='"+escapedApplicantId+"' AND "+TransferAppColumns.applicant_store_status + "='submitted'", null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    // If a row lacks a named column or holds SQL NULL in a checked slot column,
                    // the exception ends this loop and is logged below.
                    transferApplicationModels.add(getApplicationFromCursor(cursor));
                }
            }
        }catch (Exception e){
            // Failures are only written to the debug log, and the caller still receives whatever
            // rows were mapped before the error.
            Log.d("Exception",""+e);
        }finally {
            // The cursor is closed on every path, including after an exception while mapping a
            // row.
            if(cursor!=null)
                cursor.close();
        }

        return transferApplicationModels;
    }

    /**
     * Looks up one application by a where clause that is passed through unchanged, so any values
     * in it must already be quoted by the caller. Every matching row is mapped but only the first
     * is returned. Null means there was no match, a null cursor or an exception while reading.
     */
    public static TransferApplicationModel getTransferApplication(String where){
        ArrayList<TransferApplicationModel> transferApplicationModels  = new ArrayList<>();
        Cursor cursor= null;
        try {
            cursor = BaseTableOps.getCursor( TABLE_REVAMPED_TRANSFER_APPLICATION ,where, null);
            if(cursor!=null) {
                while (cursor.moveToNext()) {
                    transferApplicationModels.add(getApplicationFromCursor(cursor));
                }
                // The return inside the try still runs the finally block, so the cursor is closed
                // before the first model is handed back.
                if(transferApplicationModels.size()>0)
                    return transferApplicationModels.get(0);
            }
        }catch (Exception e){
            Log.d("Exception",""+e);
        }finally {
            if(cursor!=null)
                cursor.close();
        }

        return null;
    }

    /**
     * Rebuilds a model from the cursor's current row, looking up each column by name, so column
     * order and any extra columns do not matter. It throws if a named column is missing, as in a
     * table that has not been through runMigrationForVersion. Preference and document lists are
     * rebuilt only for slots whose key column holds non-empty text.
     */
    private static TransferApplicationModel getApplicationFromCursor(Cursor cursor) {
        TransferApplicationModel transferApplicationModel = new TransferApplicationModel();
        transferApplicationModel.setApplicantId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.applicant_id)));
        transferApplicationModel.setTransferType(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.transfer_type)));
        // Each flag reads back as true only for the text 1 that bindSqliteStatement writes for
        // true.
        transferApplicationModel.setWidow(convertStringToBoolean(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.is_widow))));
        transferApplicationModel.setWedlock(convertStringToBoolean(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.is_wedlock))));
        transferApplicationModel.setDivorced(convertStringToBoolean(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.is_divorced))));
        transferApplicationModel.setDisable(convertStringToBoolean(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.is_disabled))));


        //preferences
        ArrayList<TransferPrefModel> transferPrefModels = new ArrayList<>();

        // A preference slot is rebuilt only when its district id text is non-empty. SQL NULL in
        // one of these columns makes getString return null, and the isEmpty call below then
        // throws.
        String preferenceId1 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_district_id));
        String preferenceId2 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_district_id));
        String preferenceId3 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_district_id));
        String preferenceId4 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_district_id));
        String preferenceId5 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_district_id));

        // Slots are checked in order and only present ones are appended, so the list closes up
        // gaps. If slots one and three hold data and two is empty, the list has two entries and
        // the former slot three becomes index 1; saving that model again writes it into slot two.
        if (!preferenceId1.isEmpty()){
            //preference one
            TransferPrefModel transferPrefModelOne = new TransferPrefModel();
            transferPrefModelOne.setDistrictId(preferenceId1);
            transferPrefModelOne.setTehsilId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_tehsil_id)));
            transferPrefModelOne.setSchoolId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_school_id)));
            transferPrefModelOne.setPostId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_post_id)));
            transferPrefModelOne.setSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_school_name)));
            transferPrefModelOne.setPostName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_post_name)));
            transferPrefModelOne.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_one_status)));
            transferPrefModels.add(transferPrefModelOne);
        }
        if (!preferenceId2.isEmpty()){
            //preference two
            TransferPrefModel transferPrefModelTwo = new TransferPrefModel();
            transferPrefModelTwo.setDistrictId(preferenceId2);
            transferPrefModelTwo.setTehsilId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_tehsil_id)));
            transferPrefModelTwo.setSchoolId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_school_id)));
            transferPrefModelTwo.setPostId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_post_id)));
            transferPrefModelTwo.setSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_school_name)));
            transferPrefModelTwo.setPostName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_post_name)));
            transferPrefModelTwo.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_two_status)));
            transferPrefModels.add(transferPrefModelTwo);
        }
        if (!preferenceId3.isEmpty()){
            //preference three
            TransferPrefModel transferPrefModelThree = new TransferPrefModel();
            transferPrefModelThree.setDistrictId(preferenceId3);
            transferPrefModelThree.setTehsilId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_tehsil_id)));
            transferPrefModelThree.setSchoolId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_school_id)));
            transferPrefModelThree.setPostId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_post_id)));
            transferPrefModelThree.setSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_school_name)));
            transferPrefModelThree.setPostName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_post_name)));
            transferPrefModelThree.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_three_status)));
            transferPrefModels.add(transferPrefModelThree);
        }
        if (!preferenceId4.isEmpty()){
            //preference Four
            TransferPrefModel transferPrefModelFour = new TransferPrefModel();
            transferPrefModelFour.setDistrictId(preferenceId4);
            transferPrefModelFour.setTehsilId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_tehsil_id)));
            transferPrefModelFour.setSchoolId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_school_id)));
            transferPrefModelFour.setPostId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_post_id)));
            transferPrefModelFour.setSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_school_name)));
            transferPrefModelFour.setPostName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_post_name)));
            transferPrefModelFour.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_four_status)));
            transferPrefModels.add(transferPrefModelFour);
        }
        if (!preferenceId5.isEmpty()){
            //preference Five
            TransferPrefModel transferPrefModelFive = new TransferPrefModel();
            transferPrefModelFive.setDistrictId(preferenceId5);
            transferPrefModelFive.setTehsilId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_tehsil_id)));
            transferPrefModelFive.setSchoolId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_school_id)));
            transferPrefModelFive.setPostId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_post_id)));
            transferPrefModelFive.setSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_school_name)));
            transferPrefModelFive.setPostName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_post_name)));
            transferPrefModelFive.setStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.pref_five_status)));
            transferPrefModels.add(transferPrefModelFive);
        }



        // The list is always set, and it is empty when no slot qualifies, never null.
        transferApplicationModel.setTransferPreferences(transferPrefModels);



        //documents
        ArrayList<TransferDocument> transferDocuments=new ArrayList<>();

        // The type column decides whether a document slot is present, with the same gap closing
        // and the same failure on SQL NULL as the preference slots. The document list is likewise
        // always set, possibly empty.
        String document1 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_one_type));
        String document2 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_two_type));
        String document3 = cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_three_type));


        if (!document1.isEmpty()){
            //Document one
            TransferDocument transferDocumentOne = new TransferDocument();
            transferDocumentOne.setDocumentType(document1);
            transferDocumentOne.setDocumentName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_one_name)));
            transferDocumentOne.setDocumentExt(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_one_ext)));
            transferDocumentOne.setDocumentUrl(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_one_url)));
            transferDocumentOne.setDocumentBytes(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_one_bytes)));
            transferDocuments.add(transferDocumentOne);

        }
        if (!document2.isEmpty()){
            //Document Two
            TransferDocument transferDocumentTwo = new TransferDocument();
            transferDocumentTwo.setDocumentType(document2);
            transferDocumentTwo.setDocumentName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_two_name)));
            transferDocumentTwo.setDocumentExt(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_two_ext)));
            transferDocumentTwo.setDocumentUrl(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_two_url)));
            transferDocumentTwo.setDocumentBytes(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_two_bytes)));
            transferDocuments.add(transferDocumentTwo);

        }
        if (!document3.isEmpty()) {
            //Document Three
            TransferDocument transferDocumentThree = new TransferDocument();
            transferDocumentThree.setDocumentType(document3);
            transferDocumentThree.setDocumentName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_three_name)));
            transferDocumentThree.setDocumentExt(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_three_ext)));
            transferDocumentThree.setDocumentUrl(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_three_url)));
            transferDocumentThree.setDocumentBytes(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.document_three_bytes)));
            transferDocuments.add(transferDocumentThree);

        }

        transferApplicationModel.setTransferDocuments(transferDocuments);

        //mutual
        transferApplicationModel.setMutualPersonalNo(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_personal_no)));
        // The mutual fields are copied as stored text, including the literal null for any value
        // that was null when bound.
        transferApplicationModel.setMutualPersonName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_personal_name)));
        transferApplicationModel.setMutualSchoolName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_school_name)));
        transferApplicationModel.setMutualTehsilName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_tehsil_name)));
        transferApplicationModel.setMutualDistrictName(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_district_name)));
        transferApplicationModel.setMutualTransferStatus(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.mutual_transfer_status)));

        // Read from applicant_store_status, the same column the submitted filter in
        // getAllTransferApplicationsOfTeacher compares.
        transferApplicationModel.setApplication_store_status(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.applicant_store_status)));
        transferApplicationModel.setTransferApplicationId(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.transfer_application_id)));
        transferApplicationModel.setTransferOrderUrl(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.transfer_order_url)));
        transferApplicationModel.setTransferOrderNumber(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.transfer_order_number)));
        transferApplicationModel.setApplicationSubmissionDate(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.application_submission_date)));
        // Rows that existed when runMigrationForVersion added this column hold the empty default,
        // which convertStringToBoolean turns into false.
        transferApplicationModel.setDeleteAble(convertStringToBoolean(cursor.getString(cursor.getColumnIndexOrThrow(TransferAppColumns.is_deleteable))));

        return transferApplicationModel;
    }


    /**
     * Only the exact text 1 is true. Values such as 0, the empty string, true or 2 are false, and
     * a null value throws because contentEquals is called on it.
     */
    private static boolean convertStringToBoolean(String value){
        if (value.contentEquals("1"))
            return true;
        else
            return false;
    }

    /**
     * Deletes rows matching the raw where clause from the database of the shared DbHelper
     * instance. A null where removes every row, as SQLiteDatabase.delete defines, and the count of
     * deleted rows is not returned.
     */
    public static void delete(String where) {
        DbHelper dbHelper = DbHelper.getInstance();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.delete(TABLE_REVAMPED_TRANSFER_APPLICATION, where, null);
    }

    /**
     * Paired with convertStringToBoolean for stored flags: true maps to 1 and false to 0, and
     * bindSqliteStatement turns the int into text before binding.
     */
    private static int convertBooleanToInt(boolean value){
        if (value)
            return 1;
        else
            return 0;
    }

    /**
     * Builds the CREATE TABLE text, with pk_id as an autoincrement key and every data column as
     * VARCHAR, none with a default or NOT NULL. The column order differs from the insert list
     * (is_disabled comes before is_wedlock), which has no effect because inserts name their
     * columns and reads look them up by name. A new column belongs both here and in
     * runMigrationForVersion, so fresh tables and upgraded ones end up with the same columns.
     */
    public static String getCreateQuery(){


        StringBuilder createQuery = new StringBuilder();
        createQuery.append("CREATE TABLE " + TABLE_REVAMPED_TRANSFER_APPLICATION + " (");
        // The insert never binds pk_id, so SQLite assigns it. No other unique column is declared
        // here, so INSERT OR REPLACE finds no conflict and each insert adds a new row, even when
        // an earlier row has the same applicant or application id.
        createQuery.append("pk_id INTEGER PRIMARY KEY AUTOINCREMENT, " );
        createQuery.append(TransferAppColumns.applicant_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.transfer_type + " VARCHAR,");
        createQuery.append(TransferAppColumns.is_widow + " VARCHAR,");
        createQuery.append(TransferAppColumns.is_disabled + " VARCHAR,");
        createQuery.append(TransferAppColumns.is_wedlock + " VARCHAR,");
        createQuery.append(TransferAppColumns.is_divorced + " VARCHAR,");

        createQuery.append(TransferAppColumns.pref_one_district_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_tehsil_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_school_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_post_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_post_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_one_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.pref_two_district_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_tehsil_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_school_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_post_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_post_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_two_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.pref_three_district_id + " VARCHAR,") ;
        createQuery.append(TransferAppColumns.pref_three_tehsil_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_three_school_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_three_post_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_three_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_three_post_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_three_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.pref_four_district_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_tehsil_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_school_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_post_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_post_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_four_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.pref_five_district_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_tehsil_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_school_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_post_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_post_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.pref_five_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.document_one_type + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_one_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_one_ext + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_one_url + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_one_bytes + " VARCHAR,");

        createQuery.append(TransferAppColumns.document_two_type + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_two_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_two_ext + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_two_url + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_two_bytes + " VARCHAR,");

        createQuery.append(TransferAppColumns.document_three_type + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_three_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_three_ext + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_three_url + " VARCHAR,");
        createQuery.append(TransferAppColumns.document_three_bytes + " VARCHAR,");

        createQuery.append(TransferAppColumns.mutual_personal_no + " VARCHAR,");
        createQuery.append(TransferAppColumns.mutual_personal_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.mutual_district_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.mutual_tehsil_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.mutual_school_name + " VARCHAR,");
        createQuery.append(TransferAppColumns.mutual_transfer_status + " VARCHAR,");

        createQuery.append(TransferAppColumns.applicant_store_status + " VARCHAR,");
        createQuery.append(TransferAppColumns.transfer_application_id + " VARCHAR,");
        createQuery.append(TransferAppColumns.transfer_order_url + " VARCHAR,");
        createQuery.append(TransferAppColumns.transfer_order_number + " VARCHAR,");
        createQuery.append(TransferAppColumns.application_submission_date + " VARCHAR,");
        // The last column ends with the closing parenthesis instead of a comma, so a column added
        // after it must take over that parenthesis.
        createQuery.append(TransferAppColumns.is_deleteable + " VARCHAR)");


        return createQuery.toString();

    }
    /**
     * Lists 68 column names followed by 68 placeholders, and bindSqliteStatement binds them by
     * position. The numbered comments on the placeholders give the index each bind uses, so a
     * column inserted mid-list shifts every later index in both methods.
     */
    private static String getSqlInsertStatement() {
        StringBuilder sql=new StringBuilder();
        sql.append("INSERT OR REPLACE INTO " + TABLE_REVAMPED_TRANSFER_APPLICATION + " (");
        sql.append(TransferAppColumns.applicant_id + " , ");
        sql.append(TransferAppColumns.transfer_type + " , ");
        sql.append(TransferAppColumns.is_widow + " , ");
        sql.append(TransferAppColumns.is_wedlock + " , ");
        sql.append(TransferAppColumns.is_divorced + " , ");
        sql.append(TransferAppColumns.is_disabled + " , ");

        sql.append(TransferAppColumns.pref_one_district_id + " , ");
        sql.append(TransferAppColumns.pref_one_tehsil_id + " , ");
        sql.append(TransferAppColumns.pref_one_school_id + " , ");
        sql.append(TransferAppColumns.pref_one_post_id + " , ");
        sql.append(TransferAppColumns.pref_one_school_name + " , ");
        sql.append(TransferAppColumns.pref_one_post_name + " , ");
        sql.append(TransferAppColumns.pref_one_status + " , ");

        sql.append(TransferAppColumns.pref_two_district_id + " , ");
        sql.append(TransferAppColumns.pref_two_tehsil_id + " , ");
        sql.append(TransferAppColumns.pref_two_school_id + " , ");
        sql.append(TransferAppColumns.pref_two_post_id + " , ");
        sql.append(TransferAppColumns.pref_two_school_name + " , ");
        sql.append(TransferAppColumns.pref_two_post_name + " , ");
        sql.append(TransferAppColumns.pref_two_status + " , ");

        sql.append(TransferAppColumns.pref_three_district_id + " , ");
        sql.append(TransferAppColumns.pref_three_tehsil_id + " , ");
        sql.append(TransferAppColumns.pref_three_school_id + " , ");
        sql.append(TransferAppColumns.pref_three_post_id + " , ");
        sql.append(TransferAppColumns.pref_three_school_name + " , ");
        sql.append(TransferAppColumns.pref_three_post_name + " , ");
        sql.append(TransferAppColumns.pref_three_status + " , ");

        sql.append(TransferAppColumns.pref_four_district_id + " , ");
        sql.append(TransferAppColumns.pref_four_tehsil_id + " , ");
        sql.append(TransferAppColumns.pref_four_school_id + " , ");
        sql.append(TransferAppColumns.pref_four_post_id + " , ");
        sql.append(TransferAppColumns.pref_four_school_name + " , ");
        sql.append(TransferAppColumns.pref_four_post_name + " , ");
        sql.append(TransferAppColumns.pref_four_status + " , ");

        sql.append(TransferAppColumns.pref_five_district_id + " , ");
        sql.append(TransferAppColumns.pref_five_tehsil_id + " , ");
        sql.append(TransferAppColumns.pref_five_school_id + " , ");
        sql.append(TransferAppColumns.pref_five_post_id + " , ");
        sql.append(TransferAppColumns.pref_five_school_name + " , ");
        sql.append(TransferAppColumns.pref_five_post_name + " , ");
        sql.append(TransferAppColumns.pref_five_status + " , ");

        sql.append(TransferAppColumns.document_one_type + " , ");
        sql.append(TransferAppColumns.document_one_name + " , ");
        sql.append(TransferAppColumns.document_one_ext + " , ");
        sql.append(TransferAppColumns.document_one_url + " , ");
        sql.append(TransferAppColumns.document_one_bytes + " , ");

        sql.append(TransferAppColumns.document_two_type + " , ");
        sql.append(TransferAppColumns.document_two_name + " , ");
        sql.append(TransferAppColumns.document_two_ext + " , ");
        sql.append(TransferAppColumns.document_two_url + " , ");
        sql.append(TransferAppColumns.document_two_bytes + " , ");

        sql.append(TransferAppColumns.document_three_type + " , ");
        sql.append(TransferAppColumns.document_three_name + " , ");
        sql.append(TransferAppColumns.document_three_ext + " , ");
        sql.append(TransferAppColumns.document_three_url + " , ");
        sql.append(TransferAppColumns.document_three_bytes + " , ");

        sql.append(TransferAppColumns.mutual_personal_no + " , ");
        sql.append(TransferAppColumns.mutual_personal_name + " , ");
        sql.append(TransferAppColumns.mutual_school_name + " , ");
        sql.append(TransferAppColumns.mutual_tehsil_name + " , ");
        sql.append(TransferAppColumns.mutual_transfer_status + " , ");

        sql.append(TransferAppColumns.applicant_store_status + " , ");
        sql.append(TransferAppColumns.mutual_district_name + " , ");
        sql.append(TransferAppColumns.transfer_application_id + " , ");
        sql.append(TransferAppColumns.transfer_order_url + " , ");
        sql.append(TransferAppColumns.transfer_order_number + " , ");
        sql.append(TransferAppColumns.application_submission_date + " , ");
        // No comma follows the final column, because the column list closes right after it.
        sql.append(TransferAppColumns.is_deleteable + " ");

        sql.append(") ");
        // The first placeholder shares its append with VALUES (, so the total is 1 here, 66 plain
        // appends and the closing one, which makes 68.
        sql.append("VALUES (?,");// 1 for applicant id
        sql.append("?,");// 2 for transfer_type
        sql.append("?,");// 3 for is_widow
        sql.append("?,");// 4 for is_wedlock
        sql.append("?,");// 5 for is_divorced
        sql.append("?,");// 6 for is_disabled

        sql.append("?,");// 7 for pref_one_district_id
        sql.append("?,");// 8 for pref_one_tehsil_id
        sql.append("?,");// 9 for pref_one_school_id
        sql.append("?,");// 10 for pref_one_post_id
        sql.append("?,");// 11 for pref_one_school_name
        sql.append("?,");// 12 for pref_one_post_name
        sql.append("?,");// 13 for pref_one_status

        sql.append("?,");// 14 for pref_two_district_id
        sql.append("?,");// 15 for pref_two_tehsil_id
        sql.append("?,");// 16 for pref_two_school_id
        sql.append("?,");// 17 for pref_two_post_id
        sql.append("?,");// 18 for pref_two_school_name
        sql.append("?,");// 19 for pref_two_post_name
        sql.append("?,");// 20 for pref_two_status

        sql.append("?,");// 21 for pref_three_district_id
        sql.append("?,");// 22 for pref_three_tehsil_id
        sql.append("?,");// 23 for pref_three_school_id
        sql.append("?,");// 24 for pref_three_post_id
        sql.append("?,");// 25 for pref_three_school_name
        sql.append("?,");// 26 for pref_three_post_name
        sql.append("?,");// 27 for pref_three_status

        sql.append("?,");// 28 for pref_four_district_id
        sql.append("?,");// 29 for pref_four_tehsil_id
        sql.append("?,");// 30 for pref_four_school_id
        sql.append("?,");// 31 for pref_four_post_id
        sql.append("?,");// 32 for pref_four_school_name
        sql.append("?,");// 33 for pref_four_post_name
        sql.append("?,");// 34 for pref_four_status

        sql.append("?,");// 35 for pref_five_district_id
        sql.append("?,");// 36 for pref_five_tehsil_id
        sql.append("?,");// 37 for pref_five_school_id
        sql.append("?,");// 38 for pref_five_post_id
        sql.append("?,");// 39 for pref_five_school_name
        sql.append("?,");// 40 for pref_five_post_name
        sql.append("?,");// 41 for pref_five_status

        sql.append("?,");// 42 for document_one_type
        sql.append("?,");// 43 for document_one_name
        sql.append("?,");// 44 for document_one_ext
        sql.append("?,");// 45 for document_one_url
        sql.append("?,");// 46 for document_one_bytes

        sql.append("?,");// 47 for document_two_type
        sql.append("?,");// 48 for document_two_name
        sql.append("?,");// 49 for document_two_ext
        sql.append("?,");// 50 for document_two_url
        sql.append("?,");// 51 for document_two_bytes

        sql.append("?,");// 52 for document_three_type
        sql.append("?,");// 53 for document_three_name
        sql.append("?,");// 54 for document_three_ext
        sql.append("?,");// 55 for document_three_url
        sql.append("?,");// 56 for document_three_bytes
        sql.append("?,");// 57 for mutual_personal_no
        sql.append("?,");// 58 for mutual_personal_name
        sql.append("?,");// 59 for mutual_school_name
        sql.append("?,");// 60 for mutual_tehsil_name
        sql.append("?,");// 61 for mutual_transfer_status
        sql.append("?,");// 62 for applicant_store_status
        sql.append("?,");// 63 for mutual_district_name
        sql.append("?,");// 64 for transfer_application_id
        sql.append("?,");// 65 for transfer_order_url
        sql.append("?,");// 66 for transfer_order_number
        sql.append("?,");// 67 for application_submission_date
        sql.append("?)");// 68 for is_deleteable

        return sql.toString();
    }
    /**
     * Each constant's value is the actual SQL column name. Changing a value renames the column
     * only for newly created tables, and reads on existing databases then fail in
     * getColumnIndexOrThrow.
     */
    public interface TransferAppColumns extends BaseColumns {

        String applicant_id = "applicant_id";
        String transfer_type = "transfer_type";
        String is_widow = "is_widow";//boolean
        String is_wedlock = "is_wedlock";//boolean
        String is_divorced = "is_divorced";//boolean
        String is_disabled = "is_disabled";//boolean

        /**
         * The five preference slots repeat the same seven suffixes, and on read an empty district
         * id marks a slot as absent.
         */
        String pref_one_district_id = "pref_one_district_id";
        String pref_one_tehsil_id = "pref_one_tehsil_id";
        String pref_one_school_id = "pref_one_school_id";
        String pref_one_post_id = "pref_one_post_id";
        String pref_one_school_name = "pref_one_school_name";
        String pref_one_post_name = "pref_one_post_name";
        String pref_one_status = "pref_one_status";

        String pref_two_district_id = "pref_two_district_id";
        String pref_two_tehsil_id = "pref_two_tehsil_id";
        String pref_two_school_id = "pref_two_school_id";
        String pref_two_post_id = "pref_two_post_id";
        String pref_two_school_name = "pref_two_school_name";
        String pref_two_post_name = "pref_two_post_name";
        String pref_two_status = "pref_two_status";

        String pref_three_district_id = "pref_three_district_id";
        String pref_three_tehsil_id = "pref_three_tehsil_id";
        String pref_three_school_id = "pref_three_school_id";
        String pref_three_post_id = "pref_three_post_id";
        String pref_three_school_name = "pref_three_school_name";
        String pref_three_post_name = "pref_three_post_name";
        String pref_three_status = "pref_three_status";

        String pref_four_district_id = "pref_four_district_id";
        String pref_four_tehsil_id = "pref_four_tehsil_id";
        String pref_four_school_id = "pref_four_school_id";
        String pref_four_post_id = "pref_four_post_id";
        String pref_four_school_name = "pref_four_school_name";
        String pref_four_post_name = "pref_four_post_name";
        String pref_four_status = "pref_four_status";

        String pref_five_district_id = "pref_five_district_id";
        String pref_five_tehsil_id = "pref_five_tehsil_id";
        String pref_five_school_id = "pref_five_school_id";
        String pref_five_post_id = "pref_five_post_id";
        String pref_five_school_name = "pref_five_school_name";
        String pref_five_post_name = "pref_five_post_name";
        String pref_five_status = "pref_five_status";

        /**
         * Three document slots of five columns each, and on read the type column marks whether a
         * slot is present.
         */
        String document_one_type = "document_one_type";
        String document_one_name = "document_one_name";
        String document_one_ext = "document_one_ext";
        String document_one_url = "document_one_url";
        String document_one_bytes = "document_one_bytes";

        String document_two_type = "document_two_type";
        String document_two_name = "document_two_name";
        String document_two_ext = "document_two_ext";
        String document_two_url = "document_two_url";
        String document_two_bytes = "document_two_bytes";

        String document_three_type = "document_three_type";
        String document_three_name = "document_three_name";
        String document_three_ext = "document_three_ext";
        String document_three_url = "document_three_url";
        String document_three_bytes = "document_three_bytes";

        String mutual_personal_no  = "mutual_personal_no";
        String mutual_personal_name  = "mutual_personal_name";
        String mutual_school_name  = "mutual_school_name";
        String mutual_tehsil_name  = "mutual_tehsil_name";
        String mutual_transfer_status  = "mutual_transfer_status";

        /**
         * Holds the model's application store status, which getAllTransferApplicationsOfTeacher
         * compares with the text submitted.
         */
        String applicant_store_status  = "applicant_store_status";
        String mutual_district_name  = "mutual_district_name";
        String transfer_application_id  = "transfer_application_id";

        /**
         * runMigrationForVersion adds these four columns to older tables: the first two only from
         * version 39, the last two from version 39 or 40. getCreateQuery includes all four for new
         * tables.
         */
        String transfer_order_url  = "transfer_order_url";
        String transfer_order_number  = "transfer_order_number";
        String application_submission_date  = "application_submission_date";
        String is_deleteable  = "is_deleteable";
    }
}
