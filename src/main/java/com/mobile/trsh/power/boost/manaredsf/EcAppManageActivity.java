/*
 * Shows installed packages in two tabs, user and system, with a count and a total size for the
 * shown tab. onCreate wires the views and starts a background thread. That thread builds an
 * AppInfo per package, asks the platform for each package's size through a reflected
 * PackageManager method and sorts entries into userApps or systemApps. On the UI thread it then
 * creates the adapter over shownApps. Tab clicks refill shownApps from one of the two lists. Size
 * callbacks arrive later on other threads and refresh the list and summary. Ad slots 14 and 15 are
 * loaded at start, and slot 15 is released on destroy.
 */
package com.mobile.trsh.power.boost.manaredsf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.main.MainActivity;
import com.mobile.trsh.power.boost.manaredsf.widget.AnimListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EcAppManageActivity extends BaseActivity implements View.OnClickListener {
    private AnimListView appListView;
    private AppListAdapter adapter;
    private List<AppInfo> shownApps;
    private List<AppInfo> userApps;
    private List<AppInfo> systemApps;
    private TextView appCountView, occupiedView;
    /**
     * Looked up reflectively in loadApps with a String and an IPackageStatsObserver parameter. If
     * the lookup fails it stays null, each invoke then throws, and the catch handles it package by
     * package, leaving sizes at 0.
     */
    private Method statsMethod;
    private Button userAppButton, systemAppButton;
    /**
     * String extra from the launching intent. It is compared with decoded constants to decide
     * whether slot 15 shows after loading and whether Back returns to MainActivity.
     */
    private String sourceExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.loadAd(14);
        AdCacheService.loadAd(15);
        sourceExtra = getIntent().getStringExtra(StringDecryptor.decode(""));
        shownApps = new ArrayList<AppInfo>();
        userApps = new ArrayList<AppInfo>();
        systemApps = new ArrayList<AppInfo>();
        appListView = (AnimListView) findViewById(R.id.user_listview);
        userAppButton = (Button) findViewById(R.id.user_app_btn);
        systemAppButton = (Button) findViewById(R.id.system_app_btn);
        appCountView = (TextView) findViewById(R.id.app_count);
        occupiedView = (TextView) findViewById(R.id.app_occupied);
        userAppButton.setSelected(true);
        systemAppButton.setSelected(false);
        updateTabs(true);
        userAppButton.setOnClickListener(this);
        systemAppButton.setOnClickListener(this);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.empty_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        // The progress bar is shown while the list has no rows, which lasts until loadApps
        // installs the adapter.
        appListView.setEmptyView(progressBar);
        appListView.setLayoutAnimation(createLayoutAnimation());
        findViewById(R.id.user_back).setOnClickListener(this);
        // Enumerating packages and loading icons and labels happen off the UI thread. Results
        // reach views only through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadApps();
            }
        }).start();
    }

    /**
     * Each row fades from alpha 0 to 1 while sliding up from one row height below into place over
     * 300 ms. The 0.2 delay starts each row 20% of that duration later, which is 60 ms, in list
     * order.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Runs on the background thread started in onCreate. It fills userApps and systemApps without
     * a lock and touches views only through runOnUiThread.
     */
    private void loadApps() {
        PackageManager pm = getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        try {
            statsMethod = getPackageManager().getClass().getMethod(StringDecryptor.decode(""), String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        for (final PackageInfo pkg : packages) {
            final AppInfo app = new AppInfo();
            app.setIcon(pkg.applicationInfo.loadIcon(pm));
            app.setFirstInstallTime(pkg.firstInstallTime);
            final int flags = pkg.applicationInfo.flags;
            app.setUid(pkg.applicationInfo.uid);
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app.setUserApp(false);
            } else {
                app.setUserApp(true);
            }
            if ((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                app.setInternal(false);
            } else {
                app.setInternal(true);
            }
            app.setLabel(pkg.applicationInfo.loadLabel(pm).toString());
            String packageName = pkg.packageName;
            // The app's own package is skipped, though its icon and label have already been loaded
            // by this point.
            if (packageName.equalsIgnoreCase(getPackageName())) {
                continue;
            }
            app.setPackageName(packageName);
            app.setVersionName(pkg.versionName);
            try {
                // The observer fires later on another thread. The size is written under a lock on
                // the app object, and the UI refresh runs only once the adapter exists. Callbacks
                // that finish earlier just update the AppInfo, which the first updateSummary then
                // counts.
                statsMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {
                        synchronized (app) {
                            app.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    updateSummary(shownApps);
                                }
                            }
                        });
                    }
                });
                // Pauses 5 ms after each size request, so 200 packages add about one second to the
                // loop.
                Thread.sleep(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app.setUserApp(false);
                systemApps.add(app);
            } else {
                app.setUserApp(true);
                userApps.add(app);
            }
        }
        // The first list shown is user apps, matching the user tab selected in onCreate.
        shownApps.clear();
        shownApps.addAll(userApps);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slot 15 is shown here only when the source extra matches neither decoded value.
                // onBackPressed shows it in the opposite case.
                if (!(StringDecryptor.decode("")).equals(sourceExtra) && !StringDecryptor.decode("").equals(sourceExtra)) {
                    AdCacheService.showAdWithCallback(15, EcAppManageActivity.this, null);
                }
                // The adapter shares the shownApps list itself, so later clear and addAll calls
                // plus notifyDataSetChanged are enough to switch tabs.
                adapter = new AppListAdapter(EcAppManageActivity.this, shownApps);
                appListView.setAdapter(adapter);
                updateSummary(shownApps);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_back:
                finish();
                break;
            case R.id.user_app_btn:
                // Tab clicks do nothing until loading has finished and the adapter exists.
                if (adapter != null) {
                    shownApps.clear();
                    shownApps.addAll(userApps);
                    appListView.startLayoutAnimation();
                    adapter.notifyDataSetChanged();
                    updateSummary(shownApps);
                    updateTabs(true);
                }
                break;
            case R.id.system_app_btn:
                if (adapter != null) {
                    shownApps.clear();
                    shownApps.addAll(systemApps);
                    appListView.startLayoutAnimation();
                    adapter.notifyDataSetChanged();
                    updateSummary(shownApps);
                    updateTabs(false);
                }
                break;
        }
    }

    /**
     * The selected tab gets white text and the other gets black_3. The selected states are set the
     * same way.
     */
    private void updateTabs(boolean user) {
        userAppButton.setSelected(user);
        if (user) {
            systemAppButton.setSelected(false);
        } else {
            systemAppButton.setSelected(true);
        }
        if (user) {
            userAppButton.setTextColor(getResources().getColor(R.color.white));
            systemAppButton.setTextColor(getResources().getColor(R.color.black_3));
        } else {
            userAppButton.setTextColor(getResources().getColor(R.color.black_3));
            systemAppButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Counts the entries and sums their sizes, so packages whose stats have not arrived add 0.
     * Each stats callback calls this again, so the total grows as sizes come in.
     */
    private void updateSummary(final List<AppInfo> apps) {
        int total = 0;
        long occupied = 0;
        for (AppInfo app : apps) {
            occupied += app.getSize();
            total++;
        }
        appCountView.setText(String.valueOf(total));
        occupiedView.setText(FileSizeFormatter.format(occupied));
    }

    @Override
    public void onBackPressed() {
        // When the source extra matches either decoded value, Back opens MainActivity with
        // CLEAR_TOP and an extra, then shows slot 15. In every case this activity finishes.
        if ((StringDecryptor.decode("")).equals(sourceExtra) || StringDecryptor.decode("").equals(sourceExtra)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
            startActivity(intent);
            AdCacheService.showAdWithCallback(15, this, null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(15);
    }

}
