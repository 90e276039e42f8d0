/*
 * Keeps one process-wide registry of open SQLite databases, keyed by name. getInstance builds the
 * single instance on first use, and its constructor opens one database at version 1. openDatabase
 * creates a DatabaseHelper, which sets the static dbDir. It then either opens an existing file
 * directly or lets the helper create it, and it puts only successful opens into the map.
 */
package com.mobile.trsh.power.boost.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static String dbFileName = StringDecryptor.decode("");
    private static DatabaseManager instance = null;
    public static String dbDir = "";
    /**
     * Maps a name to its SQLiteDatabase; a failed open leaves no entry, so getDatabase returns
     * null for that name.
     */
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseManager(Context context) {
        this.context = context;
        openDatabase(this.context, StringDecryptor.decode(""), 1);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager databaseManager;
        // This block takes the same class lock that the static synchronized method already holds;
        // only the context from the first caller is kept.
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            databaseManager = instance;
        }
        return databaseManager;
    }

    public final SQLiteDatabase getDatabase(String name) {
        return this.databases.get(name) != null ? (SQLiteDatabase) this.databases.get(name) : null;
    }

    public final void openDatabase(Context context, String name, int version) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this, context, name, version);
        SQLiteDatabase database = null;
        try {
            // The DatabaseHelper constructor just above sets dbDir, so this existence check uses
            // the current directory.
            if (new File(dbDir + name).exists()) {
                database = databaseHelper.openDatabase(name);
            } else {
                database = databaseHelper.getWritableDatabase();
            }
        } catch (Exception unused) {
        }
        // Exceptions from either open are swallowed, which leaves database null and the name out
        // of the map.
        if (database != null) {
            this.databases.put(name, database);
        }
    }
}
