/*
 * Keeps the signed-in user's details in a one-table local SQLite database at schema version 1.
 * Each read or write method opens its own database handle and closes it before returning, so
 * callers need no setup or teardown. A caller that wants only one stored user calls resetTables
 * before addUser, as Login does.
 */
package com.brinovel.mc;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "bimbel";
    private static final String TABLE_LOGIN = "login";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LOGIN + " (id INTEGER PRIMARY KEY, hppemilik TEXT, hp TEXT, nama TEXT, email TEXT, jenis TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change drops the stored rows and rebuilds the table, so a stored
        // login is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
        onCreate(db);
    }

    // Stores the logged-in user
    public void addUser(String hppemilik, String hp, String nama, String email, String jenis) {
        ContentValues values = new ContentValues();
        values.put("hppemilik", hppemilik);
        values.put("hp", hp);
        values.put("nama", nama);
        values.put("email", email);
        values.put("jenis", jenis);
        SQLiteDatabase db = getWritableDatabase();
        // insert never replaces a row: id is an INTEGER PRIMARY KEY, so each call adds a new row
        // with its own id.
        db.insert(TABLE_LOGIN, null, values);
        db.close();
    }

    public int getRowCount() {
        SQLiteDatabase db = getReadableDatabase();
        // queryNumEntries returns a long, and the cast keeps only its int range.
        int count = (int) DatabaseUtils.queryNumEntries(db, TABLE_LOGIN);
        db.close();
        return count;
    }

    public void resetTables() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row but keeps the table itself.
        db.delete(TABLE_LOGIN, null, null);
        db.close();
    }
}
