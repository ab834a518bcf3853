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
        super(context, "databasedb", null, 1);

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE login (id INTEGER PRIMARY KEY AUTOINCREMENT, shopid TEXT,logId TEXT, Name TEXT, email TEXT, mobile TEXT, address TEXT,houseno TEXT,city TEXT,pincode TEXT,kci TEXT,petname TEXT,dob TEXT,sex TEXT,breedname TEXT)");

    }


    public int Countlogin() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.longForQuery(db, "Select count(*) from login", null);
    }
    public void Inserlogin(HashMap<String, String> queryValues) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues list = new ContentValues();
        list.put("shopid", queryValues.get("kshopid"));
        list.put("logId", queryValues.get("klogId"));
        list.put("Name", queryValues.get("kName"));
        list.put("email", queryValues.get("kemail"));
        list.put("mobile", queryValues.get("kmobile"));
        list.put("address", queryValues.get("kaddress"));
        list.put("houseno", queryValues.get("khouseno"));
        list.put("city", queryValues.get("kcity"));
        list.put("pincode", queryValues.get("kpincode"));
        list.put("kci",  queryValues.get("kci"));
        list.put("petname",  queryValues.get("kpetname"));
        list.put("dob",  queryValues.get("kdob"));
        list.put("sex",  queryValues.get("ksex"));
        list.put("breedname",  queryValues.get("kbreedname"));

        db.insert("login", null, list);
        db.close();
    }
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
    public HashMap<String, String> getlogin() {
        String countQuery = "SELECT * FROM login";
        HashMap<String, String> fd = new HashMap<String, String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(countQuery, null);
        if (c.moveToFirst()) {
            do {
                fd.put("shopid", c.getString(1));
                fd.put("logId", c.getString(2));
                fd.put("Name", c.getString(3));
                fd.put("email", c.getString(4));
                fd.put("mobile", c.getString(5));
                fd.put("address", c.getString(6));
                fd.put("houseno", c.getString(7));
                fd.put("city", c.getString(8));
                fd.put("pincode", c.getString(9));
                fd.put("kci",  c.getString(10));
                fd.put("petname",  c.getString(11));
                fd.put("dob",  c.getString(12));
                fd.put("sex",  c.getString(13));
                fd.put("breedname",  c.getString(14));

            } while (c.moveToNext());
        }
        c.close();
        return fd;
    }
    public void deletelogin() {
        SQLiteDatabase database = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + "login";
        database.execSQL(deleteQuery);
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("Drop Table login");

    }
}
