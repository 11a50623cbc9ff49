/*
 * Contract for a model that supplies its column values and inserts itself.
 */
package pk.gov.valletia.msis.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public interface ICommonInfo {

	public ContentValues getContentValues();
	
	public void insert(SQLiteDatabase sqLiteDatabase);
}
