/*
 * Opens SQLite databases for DatabaseManager. The constructor writes the app's data directory plus
 * a decoded suffix into the static DatabaseManager.dbDir, and openDatabase puts that directory in
 * front of the file name. onCreate and onUpgrade each run fixed decoded SQL statements when the
 * framework creates or upgrades the schema.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseManager databaseManager;
    public int dbState;

    public DatabaseHelper(DatabaseManager dbManager, Context context, String dbName, int version) {
        super(context, dbName, null, version);

        this.databaseManager = dbManager;
        // -1 marks no state yet; nothing in this class changes it.
        this.dbState = -1;
        DatabaseManager.dbDir = context.getApplicationInfo().dataDir + StringDecryptor.decode("");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(StringDecryptor.decode(""));
        database.execSQL(StringDecryptor.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(StringDecryptor.decode(""));
        database.execSQL(StringDecryptor.decode(""));
        database.execSQL(StringDecryptor.decode(""));
    }

    /**
     * Opens the file read-write by full path and skips the helper's onCreate/onUpgrade version
     * handling; DatabaseManager calls it only when the file already exists.
     */
    public final synchronized SQLiteDatabase openDatabase(String name) {
        return SQLiteDatabase.openDatabase(DatabaseManager.dbDir + name, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
