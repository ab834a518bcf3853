/*
 * Stores dno values in a table named countb inside its own database. Count returns how many rows
 * exist, Insercount adds one row, getlogin returns the last row's dno and deletecount empties the
 * table.
 */
package renmetia.wowpets.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class notification extends SQLiteOpenHelper {
    public notification(Context context) {
        super(context, "notification", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE countb (id INTEGER PRIMARY KEY AUTOINCREMENT, dno TEXT)");
    }

    public int Count() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.longForQuery(db, "Select count(*) from countb", null);
    }

    public void Insercount(HashMap<String, String> queryValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dno", queryValues.get("dno"));
        db.insert("countb", null, values);
        db.close();
    }

    /**
     * Each row overwrites the same "dno" key, so the last row wins; an empty table gives an empty
     * map.
     */
    public HashMap<String, String> getlogin() {
        String selectQuery = "SELECT * FROM countb";
        HashMap<String, String> row = new HashMap<String, String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // Column 1 is dno because the autoincrement id occupies column 0.
                row.put("dno", c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return row;
    }

    /**
     * Removes every row, after which Count returns 0.
     */
    public void deletecount() {
        SQLiteDatabase database = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + "countb";
        database.execSQL(deleteQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        sqLiteDatabase.execSQL("Drop Table countb");

    }
}
