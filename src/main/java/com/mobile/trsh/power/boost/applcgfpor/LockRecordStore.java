/*
 * Keeps the set of locked package names in a private SQLite database through an inner
 * SQLiteOpenHelper. addPackage and removePackage each open the database, write, close it and then
 * notify observers of a content URI ending in this class's name. Registered observers can then
 * reload the list with getLockedPackages, which reads every stored name.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class LockRecordStore {

    /**
     * 数据库操作辅助类
     */
    private class LockDbHelper extends SQLiteOpenHelper {

        public LockDbHelper(Context context) {
            // The database name is derived from the app's package name; with version 1, onUpgrade
            // runs only if that number is raised.
            super(context, AppHelper.getPackageName().replace(StringDecryptor.decode(""), "") + StringDecryptor.decode(""), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once when the database file is first created, to build the table the other
            // methods use.
            db.execSQL(StringDecryptor.decode(""));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (newVersion > oldVersion) db.needUpgrade(newVersion);
        }
    }

    private LockDbHelper dbHelper;
    private Context context;

    public LockRecordStore(Context context) {
        this.context = context;
        this.dbHelper = new LockDbHelper(context);
    }

    public void addPackage(String pkgName) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StringDecryptor.decode(""), pkgName);
        // A failed insert is not thrown; insert returns -1, and the change notification below is
        // still sent.
        db.insert(StringDecryptor.decode(""), "", values);
        db.close();
        Uri uri = Uri.parse(StringDecryptor.decode("") + LockRecordStore.class.getName());
        this.context.getContentResolver().notifyChange(uri, null);
    }

    public void removePackage(String pkgName) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        db.delete(StringDecryptor.decode(""), StringDecryptor.decode(""), new String[] { pkgName });
        db.close();
        Uri uri = Uri.parse(StringDecryptor.decode("") + LockRecordStore.class.getName());
        this.context.getContentResolver().notifyChange(uri, null);
    }

    public List<String> getLockedPackages() {
        List<String> packages = new ArrayList<>();
        String sql = StringDecryptor.decode("");
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // Returns names in the order the query yields them; an empty table gives an empty list.
        Cursor cursor = db.rawQuery(sql, new String[0]);
        while (cursor.moveToNext()) {
            packages.add(cursor.getString(cursor.getColumnIndex(StringDecryptor.decode(""))));
        }
        cursor.close();
        db.close();
        return packages;
    }
}
