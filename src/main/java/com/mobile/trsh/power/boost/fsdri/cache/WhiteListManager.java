/*
 * Keeps the sets of packages and paths a cleaner should leave alone, loaded from two SQLite
 * databases and system utilities, and merges them into one whitelist. getInstance must run before
 * anything else because it sets the static appContext, which the dbHelper initializer and the
 * constructor both read. After register(), EventBus events drive the class on async threads.
 * LabeledCount and StringBox events move a package between the ignored and not-ignored sets and
 * persist it. ItemInfo events write junkwhitelist rows, and a Counter event is answered with a
 * SettingsBundle. unregister() drops the singleton so the next getInstance reloads everything from
 * the databases.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.data.Counter;
import com.mobile.trsh.power.boost.common.data.ItemInfo;
import com.mobile.trsh.power.boost.common.data.LabeledCount;
import com.mobile.trsh.power.boost.common.data.SettingsBundle;
import com.mobile.trsh.power.boost.common.data.StringBox;
import com.mobile.trsh.power.boost.common.data.StringSetFactory;
import com.mobile.trsh.power.boost.common.util.DatabaseManager;
import com.mobile.trsh.power.boost.common.util.SystemPackageUtil;
import com.mobile.trsh.power.boost.memory.bean.TaskKiller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

public class WhiteListManager {
    private static Context appContext = null;
    private static WhiteListManager instance = null;
    private SQLiteDatabase userDatabase = null;
    private SQLiteDatabase junkDatabase = null;
    private Set<String> trustedPackages = new HashSet<String>();
    private Set<String> systemWhiteList = new HashSet<String>();
    private Set<String> whiteList = new HashSet<String>();
    private Set<String> ignoredPackages = new HashSet<String>();
    private Set<String> unignoredPackages = new HashSet<String>();
    private Cursor cursor = null;
    /**
     * Field initializers run before the constructor body, so appContext must already be set by
     * getInstance.
     */
    private AssetDbManager dbHelper = new AssetDbManager(appContext);

    public WhiteListManager() {
        userDatabase = dbHelper.openDatabase(StringDecryptor.decode(""));
        junkDatabase = DatabaseManager.getInstance(appContext).getDatabase(StringDecryptor.decode(""));
        whiteList = SystemPackageUtil.getDefaultWhiteList();
        String launcherPackage = TaskKiller.getLauncherPackage(appContext);
        // The launcher package is added only when TaskKiller finds one.
        if (launcherPackage != null) {
            whiteList.add(launcherPackage);
        }
        trustedPackages = StringSetFactory.createStringSet();
        systemWhiteList = SystemPackageUtil.getSystemWhiteList(appContext);
        // Both sets are loaded once here; after that markIgnored and markNotIgnored keep them in
        // step with the database.
        ignoredPackages = queryIgnoredSet();
        unignoredPackages = querySet();
    }

    /**
     * The context is stored only when the first instance is created.
     */
    public static synchronized WhiteListManager getInstance(Context context) {
        synchronized (WhiteListManager.class) {
            if (instance == null) {
                appContext = context;
                instance = new WhiteListManager();
            }
            return instance;
        }
    }

    /**
     * Stores state 1 for the package. The in-memory sets change only if execSQL did not throw,
     * which moves the package from unignored to ignored.
     */
    private synchronized void markIgnored(String packageName) {
        if (junkDatabase != null && packageName != null)
            try {
                junkDatabase.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
                        new Object[]{packageName});
                ignoredPackages.add(packageName);
                unignoredPackages.remove(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private synchronized void addJunkWhitelistEntry(String patch) {
        try {
            if (junkDatabase != null) {
                // Deleting before inserting means this path leaves at most one type 1 row per
                // patch.
                junkDatabase.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{patch});
                junkDatabase.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{patch});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 2 rows are replaced per patch and package pair. The caller passes label, path and
     * package name into patch, package and descript in that order.
     */
    private synchronized void savePackageWhitelist(String patch, String packageName, String descript) {
        try {
            if (junkDatabase != null) {
                junkDatabase.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;",
                        new Object[]{patch, packageName});
                junkDatabase.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{patch, packageName, descript});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace pattern as type 2, but the rows are written with type 3.
     */
    private synchronized void saveDescribedWhitelist(String patch, String packageName, String descript) {
        try {
            if (junkDatabase != null) {
                junkDatabase.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;",
                        new Object[]{patch, packageName});
                junkDatabase.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{patch, packageName, descript});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Mirror of markIgnored: it stores state 2 and moves the package into the unignored set.
     */
    private synchronized void markNotIgnored(String packageName) {
        if (junkDatabase != null && packageName != null)
            try {
                junkDatabase.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;",
                        new Object[]{packageName});
                ignoredPackages.remove(packageName);
                unignoredPackages.add(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Builds the union of ignored, trusted and system packages, then removes every not-ignored
     * one. As a list it can hold duplicates: ignored {a}, trusted {a,b}, system {c} and unignored
     * {b} give [a, a, c].
     */
    public final synchronized List<String> getWhiteList() {
        List<String> list = new ArrayList<String>();
        try {
            list.addAll(ignoredPackages);
            list.addAll(trustedPackages);
            list.addAll(systemWhiteList);
            list.removeAll(unignoredPackages);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    private synchronized List<String> queryJunkList() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDatabase != null) {
                Cursor rows = junkDatabase.rawQuery(StringDecryptor.decode(""),
                        new String[]{StringDecryptor.decode("")});
                while (rows.moveToNext())
                    list.add(rows.getString(0));
                rows.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    private synchronized Set<String> queryIgnoredSet() {
        Set<String> set = new HashSet<String>();
        try {
            if (junkDatabase != null) {
                Cursor rows = junkDatabase.rawQuery(StringDecryptor.decode(""),
                        new String[]{StringDecryptor.decode("")});
                while (rows.moveToNext())
                    set.add(rows.getString(0));
                rows.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * The cursor is kept in the shared field; synchronized stops this method and queryColumnList
     * from using it at the same time.
     */
    final synchronized List<String> queryPatchList() {
        List<String> list = new ArrayList<String>();
        try {
            String table = StringDecryptor.decode("");
            if (junkDatabase != null) {
                cursor = junkDatabase.query(table,
                        new String[]{StringDecryptor.decode("")},
                        StringDecryptor.decode(""),
                        new String[]{StringDecryptor.decode("")},
                        null, null, null, null);
                while (cursor.moveToNext())
                    list.add(cursor.getString(cursor.getColumnIndex(StringDecryptor.decode(""))));
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    public final synchronized List<String> queryColumnList() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDatabase != null) {
                cursor = junkDatabase.rawQuery(StringDecryptor.decode(""), null);
                while (cursor.moveToNext())
                    list.add(cursor.getString(cursor.getColumnIndex(StringDecryptor.decode(""))));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private synchronized List<String> queryRawList() {
        List<String> list = new ArrayList<String>();
        try {
            if (junkDatabase != null) {
                Cursor rows = junkDatabase.rawQuery(StringDecryptor.decode(""),
                        new String[]{StringDecryptor.decode("")});
                while (rows.moveToNext())
                    list.add(rows.getString(0));
                rows.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    public final synchronized Set<String> querySet() {
        Set<String> set = new HashSet<String>();
        try {
            if (junkDatabase != null) {
                Cursor rows = junkDatabase.rawQuery(StringDecryptor.decode(""),
                        new String[]{StringDecryptor.decode("")});
                while (rows.moveToNext())
                    set.add(rows.getString(0));
                rows.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(LabeledCount labeledCount) {
        try {
            // Any exception is swallowed, so a failed update leaves no trace for the poster.
            markNotIgnored(labeledCount.getLabel());
        } catch (Exception exception) {
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(Counter counter) {
        // Which list goes into the bundle depends on the static counter: VALUE_ONE sends
        // queryRawList with MODE_ONE, and VALUE_TWO sends queryJunkList with MODE_TWO.
        if (Counter.getCounter() == Counter.VALUE_ONE)
            org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsBundle(getWhiteList(), systemWhiteList, queryRawList(), SettingsBundle.MODE_ONE));
        if (Counter.getCounter() == Counter.VALUE_TWO)
            org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsBundle(getWhiteList(), systemWhiteList, queryJunkList(), SettingsBundle.MODE_TWO));
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ItemInfo itemInfo) {
        // STATE_ONE is acted on only when userDatabase opened, even though the row itself is
        // written to junkDatabase.
        if (ItemInfo.STATE_ONE == itemInfo.getCount() && userDatabase != null)
            addJunkWhitelistEntry(itemInfo.getLabel());
        if (ItemInfo.STATE_TWO == itemInfo.getCount())
            savePackageWhitelist(itemInfo.getLabel(), itemInfo.getPath(), itemInfo.getPackageName());
        if (ItemInfo.STATE_THREE == itemInfo.getCount())
            saveDescribedWhitelist(itemInfo.getLabel(), itemInfo.getPath(), itemInfo.getPackageName());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StringBox stringBox) {
        try {
            // Marks the box's value as ignored; exceptions are swallowed, as in the LabeledCount
            // handler.
            markIgnored(stringBox.getValue());
        } catch (Exception e) {
        }
    }

    public void unregister() {
        // Clearing instance first means the next getInstance builds a new manager, even while this
        // one is still subscribed.
        instance = null;
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
