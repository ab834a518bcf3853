/*
 * Keeps the signed-in user's profile in a single SQLite table named login. Inserlogin writes a row
 * from a map whose keys mostly carry a k prefix, and getlogin reads it back under the plain column
 * names, which is the form Single_animals uses. Countlogin tells callers whether any profile is
 * stored, updatedlogin rewrites the profile fields and deletelogin clears the table. Callers check
 * Countlogin before calling getlogin.
 */
package renmetia.wowpets.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class databasedb extends SQLiteOpenHelper {
    public databasedb(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper run onUpgrade on existing
        // installs.
        super(context, "databasedb", null, 1);

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // getlogin reads columns by position, so this order is fixed: id is 0, shopid 1, logId 2
        // and so on up to breedname at 14.
        sqLiteDatabase.execSQL("CREATE TABLE login (id INTEGER PRIMARY KEY AUTOINCREMENT, shopid TEXT,logId TEXT, Name TEXT, email TEXT, mobile TEXT, address TEXT,houseno TEXT,city TEXT,pincode TEXT,kci TEXT,petname TEXT,dob TEXT,sex TEXT,breedname TEXT)");

    }


    public int Countlogin() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.longForQuery(db, "Select count(*) from login", null);
    }
    /**
     * Each call adds a new row without removing earlier ones, and any key missing from the map is
     * stored as NULL.
     */
    public void Inserlogin(HashMap<String, String> queryValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shopid", queryValues.get("kshopid"));
        values.put("logId", queryValues.get("klogId"));
        values.put("Name", queryValues.get("kName"));
        values.put("email", queryValues.get("kemail"));
        values.put("mobile", queryValues.get("kmobile"));
        values.put("address", queryValues.get("kaddress"));
        values.put("houseno", queryValues.get("khouseno"));
        values.put("city", queryValues.get("kcity"));
        values.put("pincode", queryValues.get("kpincode"));
        // Unlike the other keys, the kci value is read from the key "kci" without the k prefix.
        values.put("kci",  queryValues.get("kci"));
        values.put("petname",  queryValues.get("kpetname"));
        values.put("dob",  queryValues.get("kdob"));
        values.put("sex",  queryValues.get("ksex"));
        values.put("breedname",  queryValues.get("kbreedname"));

        db.insert("login", null, values);
        db.close();
    }
    /**
     * With no where clause every row in login is updated; shopid and logId are left unchanged.
     */
    public void updatedlogin(HashMap<String, String> queryValues){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", queryValues.get("kName"));
        values.put("email", queryValues.get("kemail"));
        values.put("mobile", queryValues.get("kmobile"));
        values.put("address", queryValues.get("kaddress"));
        values.put("houseno", queryValues.get("khouseno"));
        values.put("city", queryValues.get("kcity"));
        values.put("pincode", queryValues.get("kpincode"));
        values.put("kci",  queryValues.get("kci"));
        values.put("petname",  queryValues.get("kpetname"));
        values.put("dob",  queryValues.get("kdob"));
        values.put("sex",  queryValues.get("ksex"));
        values.put("breedname",  queryValues.get("kbreedname"));

        database.update("login", values, null, null);
        database.close();
    }
    /**
     * Walks every row and writes into one map, so with several rows the last one's values win;
     * with no rows the map is empty and each get returns null.
     */
    public HashMap<String, String> getlogin() {
        String selectQuery = "SELECT * FROM login";
        HashMap<String, String> row = new HashMap<String, String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                row.put("shopid", c.getString(1));
                row.put("logId", c.getString(2));
                row.put("Name", c.getString(3));
                row.put("email", c.getString(4));
                row.put("mobile", c.getString(5));
                row.put("address", c.getString(6));
                row.put("houseno", c.getString(7));
                row.put("city", c.getString(8));
                row.put("pincode", c.getString(9));
                row.put("kci",  c.getString(10));
                row.put("petname",  c.getString(11));
                row.put("dob",  c.getString(12));
                row.put("sex",  c.getString(13));
                row.put("breedname",  c.getString(14));

            } while (c.moveToNext());
        }
        c.close();
        return row;
    }
    /**
     * Deletes all rows, after which Countlogin returns 0.
     */
    public void deletelogin() {
        SQLiteDatabase database = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + "login";
        database.execSQL(deleteQuery);
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("Drop Table login");

    }
}
