/*
 * Opens junk_rules.db through AssetDbManager and copies four tables into in-memory collections,
 * which the scanner then reads through the getters. Loading runs inside dataLock. The getters hand
 * out the live collections, so a reader that iterates while a load may be running should hold
 * getDataLock(). Constructing a loader makes it the instance that getInstance returns, and
 * getInstance creates one only when none exists yet.
 */
package com.mobile.trsh.power.boost.common.util;

import android.app.Service;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.power.boost.junk.bean.SelectablePath;
import com.mobile.trsh.power.boost.fsdri.cache.AssetDbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The junk rules of the scanner, read from the rule database that ships as an asset: APK folder names,
 * path rules, per-package file rules and residual-path rules. The newest loader is the shared instance.
 */
public class AssetDataLoader {
    private static AssetDataLoader instance;
    private final Object dataLock = new Object();
    private final List<String> apkFolderNames = new ArrayList<String>();
    private final Map<String, SelectablePath> pathRules = new HashMap<String, SelectablePath>();
    private final Map<String, List<ItemInfo>> packageRules = new HashMap<String, List<ItemInfo>>();
    private final Map<String, List<TextEntry>> residualRules = new HashMap<String, List<TextEntry>>();

    public AssetDataLoader() {
        // Every new loader replaces the shared one, so any loader built later becomes the one that
        // getInstance returns.
        instance = this;
    }

    public static synchronized AssetDataLoader getInstance() {
        if (instance == null) {
            instance = new AssetDataLoader();
        }
        return instance;
    }

    public void loadData(Service service) {
        // When the database cannot be opened, nothing is loaded and the collections keep whatever
        // they already held.
        SQLiteDatabase db = new AssetDbManager(service).openDatabase("junk_rules.db");
        if (db == null) {
            return;
        }
        // The collections are only ever added to, never cleared. A second call appends the same
        // rows again: folder names and package or residual entries are duplicated, while path
        // rules are overwritten under their keys.
        synchronized (dataLock) {
            Cursor c = db.rawQuery("SELECT name FROM apk_folder", null);
            while (c.moveToNext()) {
                apkFolderNames.add(c.getString(0));
            }
            c.close();
            // The path column is read twice. Column 0 is the map key, and column 2 is the second
            // constructor argument after the name. A filter_files value of 1 sets filterFiles; any
            // other value clears it.
            c = db.rawQuery("SELECT path, name, path, filter_files FROM path_rule", null);
            while (c.moveToNext()) {
                SelectablePath rule = new SelectablePath(c.getString(1), c.getString(2));
                rule.filterFiles = c.getInt(3) == 1;
                pathRules.put(c.getString(0), rule);
            }
            c.close();
            c = db.rawQuery("SELECT package_name, path, rank, label, app_name, default_checked FROM package_rule", null);
            while (c.moveToNext()) {
                ItemInfo rule = new ItemInfo();
                rule.packageName = c.getString(0);
                rule.link = c.getString(1);
                rule.rank = c.getInt(2);
                rule.label = c.getString(3);
                rule.appName = c.getString(4);
                rule.defaultChecked = c.getInt(5);
                // Rows for one package are collected in a single list, in the order the query
                // returns them.
                if (!packageRules.containsKey(rule.packageName)) {
                    packageRules.put(rule.packageName, new ArrayList<ItemInfo>());
                }
                packageRules.get(rule.packageName).add(rule);
            }
            c.close();
            c = db.rawQuery("SELECT path, package_name, app_name FROM residual_rule", null);
            while (c.moveToNext()) {
                TextEntry rule = new TextEntry();
                rule.path = c.getString(1);
                rule.name = c.getString(2);
                // Residual entries are grouped under column 0. Each entry's path field takes
                // column 1 and its name takes column 2.
                if (!residualRules.containsKey(c.getString(0))) {
                    residualRules.put(c.getString(0), new ArrayList<TextEntry>());
                }
                residualRules.get(c.getString(0)).add(rule);
            }
            c.close();
        }
        // Each cursor is closed as soon as its table is read. The database is closed after the
        // lock is released.
        db.close();
    }

    public Object getDataLock() {
        return dataLock;
    }

    /**
     * This returns the live list, not a copy, so every caller sees later loads and any change
     * another caller makes.
     */
    public List<String> getApkFolderNames() {
        return apkFolderNames;
    }

    public Map<String, SelectablePath> getPathRules() {
        return pathRules;
    }

    public Map<String, List<ItemInfo>> getPackageRules() {
        return packageRules;
    }

    public Map<String, List<TextEntry>> getResidualRules() {
        return residualRules;
    }
}
