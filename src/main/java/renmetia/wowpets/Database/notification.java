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
        ContentValues list = new ContentValues();
        list.put("dno", queryValues.get("dno"));
        db.insert("countb", null, list);
        db.close();
    }

    public HashMap<String, String> getlogin() {
        String countQuery = "SELECT * FROM countb";
        HashMap<String, String> fd = new HashMap<String, String>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(countQuery, null);
        if (c.moveToFirst()) {
            do {
                fd.put("dno", c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return fd;
    }

    public void deletecount() {
        SQLiteDatabase database = this.getReadableDatabase();
        String deleteQuery = "DELETE FROM " + "countb";
        database.execSQL(deleteQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        sqLiteDatabase.execSQL("Drop Table countb");

    }
}
