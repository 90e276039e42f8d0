/*
 * Runs a memory-boost screen that scans running apps, lists them for selection and then animates
 * the selected ones away before opening a result screen. From onStart a background thread keeps
 * starting EcSecurityLocalService and posting ScanListener over EventBus until a CleanCallback
 * arrives or the activity is destroyed. Scan results arrive as ConfigWrapper events; they are
 * merged by package into newProcessList and copied into processList, which TaskListAdapter shows,
 * in batches. An IntBox event ends the scan, and value 2 sorts the list, adds any clipboard text
 * as an entry and enables boosting. startBoost then drives the removal animation, and
 * gotoFinishActivity hands boostedApps to EcApplication and starts EcPBFinishActivity.
 */
package com.mobile.trsh.power.boost.memory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.ConfigWrapper;
import com.mobile.trsh.power.boost.common.data.IntBox;
import com.mobile.trsh.power.boost.common.data.ItemGroup;
import com.mobile.trsh.power.boost.common.data.LabeledCount;
import com.mobile.trsh.power.boost.common.data.Sentinel;
import com.mobile.trsh.power.boost.common.data.TextBox;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.common.util.DeviceInfo;
import com.mobile.trsh.power.boost.common.util.PrefsHelper;
import com.mobile.trsh.power.boost.common.util.SizeFormatter;
import com.mobile.trsh.power.boost.common.util.SystemInfoCollector;
import com.mobile.trsh.power.boost.common.util.ValueComparator;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.MainActivity;
import com.mobile.trsh.power.boost.memory.bean.TaskInfo;
import com.mobile.trsh.power.boost.memory.bean.ViewTypes;
import com.mobile.power.boost.junk.model.CleanCallback;
import com.mobile.power.boost.junk.model.JunkRecord;
import com.mobile.power.boost.junk.model.ScanListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the click listener for the title bar and the boost button, and registers itself
 * with EventBus in onCreate and again in onStart if it is not registered.
 */
public class EcPBActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = EcPBActivity.class
            .getSimpleName();
    private ListView listView;
    private View headerView;
    private TextView memoryText;
    private TextView loadingView;
    private Button boostButton;
    private TextView selectedCountText;
    private TextView memoryPercentText;
    private TextView memoryPercentScanText;
    private RelativeLayout scanLayout;
    private ImageView scanInnerView;
    private ImageView scanOuterView;
    private RelativeLayout clickBoostLayout;
    private FrameLayout adBannerLayout;
    private FrameLayout adBannerResultLayout;
    private ImageView rotateCleanView;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator fadeAnimator;
    private View ramToBeCleanView;
    /**
     * Wraps processList itself, so in-place list changes appear once notifyDataSetChanged is
     * called.
     */
    private TaskListAdapter adapter;
    /**
     * Answers whether a package still has a running process or service, which removeDeletedItems
     * uses to prune the list.
     */
    private SystemInfoCollector securityChecker;
    private PackageManager packageManager;
    private Drawable defaultIcon;
    /**
     * Entries removed during the boost animation; gotoFinishActivity copies them into
     * EcApplication.boostApkList.
     */
    ArrayList<ProcessInfoBean> boostedApps = new ArrayList<ProcessInfoBean>();
    /**
     * Package names of boosted entries that have a cached label and are not system apps.
     */
    protected ArrayList<String> boostedPackages = new ArrayList<String>();
    protected int batchSize = 21;
    /**
     * The list the adapter displays; it is rebuilt from newProcessList in batches during the scan
     * and once more when the scan ends.
     */
    private ArrayList<ProcessInfoBean> processList = null;
    /**
     * Collects every scan result, with entries for the same package merged by mergeIntoList.
     */
    private ArrayList<ProcessInfoBean> newProcessList = null;
    /**
     * Counts new entries since the last batch copy into processList.
     */
    private int addedCount = 0;
    /**
     * processList is refreshed when addedCount equals this value; because the check runs before
     * the increment, the first refresh happens on the 8th new entry and then on every 7th after
     * that (15th, 22nd, ...).
     */
    private int batchThreshold = 7;
    /**
     * Volatile because the polling thread started in onStart reads it to stop.
     */
    private volatile boolean destroyed = false;
    /**
     * Set either by the finished scan or by the polling thread; it decides whether that thread
     * posts JunkRecord.
     */
    private volatile boolean listReady = false;
    /**
     * Gates startBoost, so boosting does nothing until an IntBox event with value 2 has arrived.
     */
    private boolean scanFinished = false;
    /**
     * Written by the ASYNC CleanCallback handler and read by the polling thread, hence volatile.
     */
    private volatile boolean eventReceived = false;
    private int totalMemKb = 0;
    public int screenWidth;
    /**
     * Sum of the memory sizes of the selected entries, passed raw and formatted to the finish
     * screen.
     */
    private long totalMemSize = 0;
    private TaskInfo currentScanInfo = null;
    private int scanState = 0;
    /**
     * removeDeletedItems does nothing unless this flag or pendingFinish is true; onCreate sets
     * both to false.
     */
    private boolean pendingRemove = false;
    private boolean pendingFinish = false;
    private EcApplication app = null;
    /*
     * 1-from notification
     */
    private int fromNotification = 0;
    
    /**
     * Provides the location string attached to the analytics event sent when the boost button is
     * clicked.
     */
    private LocationInfoBean locationInfo;
    
    /**
     * When true, onBoost ignores clicks and the boost starts by itself 500 ms after the scan
     * completes.
     */
    private boolean fromWidget = false;
    
    private int sourceType;
    
    /**
     * Read from the launching intent; back and title clicks compare it with three decoded values
     * to choose between finishing and reopening MainActivity.
     */
    private String fromSource;

    /**
     * Scrolls to the first selected entry that is not a text entry (dirty), so the removal
     * animation starts on rows that will actually slide away.
     */
    public void scrollToFirstSelect() {
        for (int i = 0; i < processList.size(); i++) {
            if (processList.get(i).selected && !processList.get(i).dirty) {
                listView.setSelection(i);
                break;
            }
        }
    }

    /**
     * Does nothing until the scan has finished; otherwise it shows the spinning clean view and the
     * result ad (slot 31), then runs the removal on the list's message queue.
     */
    private void startBoost() {
        if (scanFinished) {
            scrollToFirstSelect();
            startRotateAnimation();
            clickBoostLayout.setVisibility(View.VISIBLE);
            AdCacheService.showAd(31, adBannerResultLayout);
            Runnable r = new Runnable() {
                // Walks processList. Selected text entries (dirty) clear the clipboard, and other
                // selected entries are recorded in boostedApps and announced with an ItemGroup
                // holding their version code. The cached view of each one visible on screen is
                // collected once.
                void animateRemoval() {
                    final int firstVisiblePosition = listView.getFirstVisiblePosition();
                    final int lastVisiblePosition = listView.getLastVisiblePosition();
                    final ArrayList<View> viewList = new ArrayList<View>();
                    
                    for (int i = 0; i < processList.size(); i++) {
                        if (processList.get(i).selected) {
                            if (processList.get(i).dirty) {
                                clearClip();
                            } else {
                                ProcessInfoBean processItem = processList.get(i);
                                boostedApps.add(processItem);
                                EventBus.getDefault().post(
                                        new ItemGroup(processItem.getVersionCode(),0));
                                // A package is recorded only when a cached label exists for it and
                                // it is not a system app.
                                if (!TextUtils.isEmpty(AppHelper.getCachedLabel(getApplicationContext(), processItem.summary))
                                        && !AppHelper.isSystemApp(processItem.summary)){
                                    boostedPackages.add(processItem.summary);
                                    Log.e(TAG,StringDecryptor.decode("")+processItem.summary);
                                }
                                // Entries outside the visible range are still recorded as boosted
                                // but have no view to slide.
                                if (i >= firstVisiblePosition && i <= lastVisiblePosition) {
                                    View view = adapter.getCachedView(i);
                                    if (! viewList.contains(view)) {
                                        viewList.add(view);
                                    }
                                }
                            }
                        }
                    }
                    int windowWidth = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    // Each collected view starts moving 200 units after the one before it, and the
                    // animator runs to the window width plus the largest delay so that the last
                    // view also travels a full width. For example, width 1080 and 3 views give
                    // maxDelay 400 and a range of 0..1480, and view 2 starts at 400 and ends at
                    // -1080.
                    final int _delay = 200;
                    final int maxDelay = (viewList.size() - 1) * _delay;
                    final int windWidth = windowWidth + maxDelay;
                    ValueAnimator animation = ValueAnimator.ofInt(0, windWidth);
                    animation
                            .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(
                                        ValueAnimator valueAnimator) {
                                    int animatedValue = (Integer) valueAnimator
                                            .getAnimatedValue();

                                    for (int i = 0; i < viewList.size(); i++) {
                                        int startValue = animatedValue - i
                                                * _delay;

                                        // A view whose start offset is not yet positive stays
                                        // where it is.
                                        if (startValue > 0) {
                                            View animatedView = viewList.get(i);
                                            if (animatedView != null)
                                                animatedView.setTranslationX(-startValue);
                                        }
                                    }
                                    // Reaching the end value cancels the animator and leaves for
                                    // the finish screen, which is the step that ends the boost
                                    // flow.
                                    if (animatedValue >= windWidth) {
                                        valueAnimator.cancel();
                                        gotoFinishActivity();
                                    }
                                }
                            });
                    // Duration is 100000 / width * viewCount + 500 ms. For example, width 1080
                    // with 3 views gives 92.59 * 3 = 277.8, plus 500, which is 777 ms after the
                    // cast to long.
                    float extra = 100000.0F / windowWidth * viewList.size();
                    final long duration = (long) (extra + 500.0F);
                    animation.setDuration(duration);
                    animation.start();
                }

                @Override
                public void run() {
                    // Disabling the list stops taps from changing the selection while rows slide
                    // away.
                    listView.setEnabled(false);
                    animateRemoval();
                }
            };
            // Posting to the list runs the removal after the pending layout pass, so the first and
            // last visible positions match the current rows.
            listView.post(r);
        }
    }

    /**
     * Spins the clean icon one full turn every 800 ms without end; onDestroy cancels it.
     */
    private void startRotateAnimation() {
        rotateAnimator = ObjectAnimator.ofFloat(rotateCleanView, View.ROTATION, 0f, 360f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * Finds the first entry in newProcessList with the same package (summary), adds the source's
     * memory to it and rebuilds its title. It returns true on a merge and false when no entry
     * matches, so that the caller appends the source instead.
     */
    private boolean mergeIntoList(ProcessInfoBean source) {
        boolean flag = false;
        for (ProcessInfoBean target : newProcessList) {
            if (!target.summary.equals(source.summary)) {
                continue;
            }
            target.setMemorySize(target.getMemorySize() + source.getMemorySize());
            float total = target.getMemorySize();
            // Totals above 1.0485E06 are divided by 1024*1024, others by 1024, and then rounded to
            // two decimals. For example, 2097152 gives 2.0 and 512000 gives 500.0, each followed
            // by a decoded suffix.
            if (total > 1.0485E06) {
                target.setTitle((float) ((float) Math.round(total / (1024.0 * 1024) / 0.01) * 0.01)
                        + StringDecryptor.decode(""));
            } else {
                target.setTitle((float) ((float) Math.round(total / 1024.0 / 0.01) * 0.01)
                        + StringDecryptor.decode(""));
            }
            flag = true;
            break;
        }
        return flag;
    }

    /**
     * Reorders processList with selected entries first and unselected entries after them, keeping
     * the existing order inside each group, then refreshes the adapter.
     */
    public void sortSelectedFirst() {
        Collection<ProcessInfoBean> collection = new ArrayList();
        Iterator<ProcessInfoBean> it = processList.iterator();
        ProcessInfoBean processinfobean;
        do {
            if (!it.hasNext())
                break;
            processinfobean = it.next();
            if (processinfobean.selected)
                collection.add(processinfobean);
        } while (true);
        it = processList.iterator();
        do {
            if (!it.hasNext()) {
                break;
            }
            processinfobean = it.next();
            if (!processinfobean.selected)
                collection.add(processinfobean);
        } while (true);
        processList.clear();
        processList.addAll(collection);
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the selected entries and adds up their memory sizes, then shows the count and passes
     * the total to showMemory. On an empty list it shows 0 and 0.
     */
    public void updateSelectedSummary() {
        totalMemKb = 0;
        totalMemSize = 0;
        long selSize = 0;
        int i = 0;
        Iterator<ProcessInfoBean> it = processList.iterator();
        ProcessInfoBean temp;
        do {
            if (!it.hasNext()) {
                break;
            }
            temp = it.next();
            if (temp.selected) {
                selSize += temp.getMemorySize();
                i = i + 1;
            }
        } while (true);

        selectedCountText.setText(String.valueOf(i));
        totalMemSize = selSize;
        // The long sum is widened to float for Math.round and comes back as an int.
        totalMemKb = Math.round(selSize);
        showMemory(totalMemKb);
    }

    /**
     * Synchronized, and runs only when pendingRemove or pendingFinish is set. It removes every
     * entry whose package has neither a running process nor a running service, posting an
     * ItemGroup for each one.
     */
    private synchronized void removeDeletedItems() {
        if (processList != null && (pendingRemove || pendingFinish)) {
            Iterator<ProcessInfoBean> it = processList.iterator();
            ProcessInfoBean item;

            while (it.hasNext()) {
                item = it.next();
                // 如果进程没在运行了
                if ((!securityChecker.isProcessRunning(item.summary))
                        && !securityChecker.isServiceRunning(item.summary)) {
                    EventBus.getDefault().post(
                            new ItemGroup(item.getVersionCode(),0)
                    );
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    it.remove();
                    
                    adapter.notifyDataSetChanged();
                    try {
                        // Having a particular extra on the launching intent clears pendingFinish;
                        // any exception from this check is ignored.
                        if(getIntent().hasExtra(StringDecryptor.decode(""))){
                            pendingFinish = false;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Only pendingRemove is reset here; pendingFinish keeps its value unless the extra
            // check above cleared it.
            pendingRemove = false;
        }
    }

    /**
     * Returns the first clip item as text when the clip's description matches the decoded MIME
     * type. It returns an empty string when there is no manager, no clip or no match, or when any
     * exception occurs, so callers never get null.
     */
    @SuppressLint("NewApi")
    private String getClipboard() {
        String result;
        try {
            ClipboardManager manager = (ClipboardManager) getSystemService("");
            if (manager == null || !manager.hasPrimaryClip()) {
                result = "";
            }
            else {
                ClipData clip = manager.getPrimaryClip();
                if (clip.getDescription().hasMimeType("")
                        && clip.getItemCount() > 0) {
                    result = clip.getItemAt(0).coerceToText(this).toString();
                } else {
                    result = null;
                }
                if (result == null) {
                    result = "";
                }
            }
        } catch (Exception e) {
            result = "";
        }

        return result.trim();
    }

    /**
     * Replaces the shared boostApkList with this run's boostedApps, updates several counters and
     * timestamps in preferences, and starts EcPBFinishActivity with the boost results. It then
     * posts the whole boosted list and finishes.
     */
    public void gotoFinishActivity() {
        if (EcApplication.boostApkList == null) {
            EcApplication.boostApkList = new ArrayList<ProcessInfoBean>();
        } else {
            // Clearing first means the list holds only this boost's entries and not those of an
            // earlier run.
            EcApplication.boostApkList.clear();
        }
        EcApplication.boostApkList.addAll(boostedApps);
        EcApplication applicationContext = EcApplication.instance;
        applicationContext.getAppInstallTime();
        Locale locale = getResources().getConfiguration().locale;
        // This counter is bumped only when PrefsHelper reports expiry and the device language
        // differs from the decoded value.
        if (PrefsHelper.isExpired(this)) {
            if (!locale.getLanguage().equals(StringDecryptor.decode(""))) {
                PrefsHelper.setIntPref(this,
                        PrefsHelper.getIntPref(this) + 1);
            }
        }
        SharedPreferences.Editor editor = app
                .getGlobalSettingPreference().edit();
        editor.putLong(StringDecryptor.decode(""), System.currentTimeMillis());
        editor.apply();
        SharedPreferences preferences = app
                .getGlobalSettingPreference();
        // Reads the stored count and writes it back plus one; a missing key counts as 0.
        int memResultCount = preferences
                .getInt(StringDecryptor.decode(""), 0);
        preferences
                .edit()
                .putInt(StringDecryptor.decode(""), memResultCount + 1)
                .apply();
        Intent intent = new Intent(this, EcPBFinishActivity.class);
        intent.putExtra(StringDecryptor.decode(""), 1);
        intent.putExtra(StringDecryptor.decode(""),
                totalMemSize);
        intent.putExtra(StringDecryptor.decode(""), fromNotification);
        intent.putExtra(StringDecryptor.decode(""), sourceType);
        String formatMemString = SizeFormatter.formatSizeWithUnit(totalMemSize);
        intent.putExtra(StringDecryptor.decode(""), formatMemString);
        intent.putExtra(StringDecryptor.decode(""), fromWidget);
        intent.putExtra(StringDecryptor.decode(""),EcPBActivity.class.getSimpleName());
        intent.putExtra(StringDecryptor.decode(""), fromSource);
        // The inner-button flag is passed on only when this activity received it as true.
        if (getIntent().getBooleanExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, false)) {
            intent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Posted after the finish screen is started, with the full boostedApps list and a second
        // value of 1, where the per-item posts in startBoost use 0.
        EventBus.getDefault().post(new ItemGroup(boostedApps,1));
        finish();
    }

    /**
     * Replaces the primary clip with empty plain text. It returns true on success and false if any
     * exception is thrown, for example when no manager is returned.
     */
    @SuppressLint("NewApi")
    public boolean clearClip() {
        boolean result = false;
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService("");
            ClipData clip = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clip);

            result = true;
        } catch (Exception localException) {
        }
        return result;
    }

    /**
     * The unit label follows SizeFormatter.getUnitIndex: 2 shows MB, 3 shows GB, and any other
     * index shows KB.
     */
    protected void showMemory(int totalMem) {
        TextView memUnit = (TextView) headerView
                .findViewById(R.id.tv_runningProcessMemUnit);
        int index = SizeFormatter.getUnitIndex(totalMem);
        switch (index) {
            case 2:
                memUnit.setText(R.string.mb);
                break;
            case 3:
                memUnit.setText(R.string.gb);
                break;
            default:
                memUnit.setText(R.string.kb);
                break;
        }
        memoryText.setText(SizeFormatter.formatSizeInt(totalMem));
	}

    /**
     * Starts the boost 500 ms later on a Handler created on the calling thread, which is the main
     * thread when called from the IntBox handler.
     */
    public void delayBoost() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startBoost();
            }
        }, 500);
    }

    /**
     * Falls back to defaultIcon for an empty package name, a null icon, any exception or an
     * OutOfMemoryError; the finally block makes sure the result is never null.
     */
    public Drawable getAppIcon(final String packageName) {
        Drawable localDrawable;
        if (TextUtils.isEmpty(packageName)) {
            localDrawable = defaultIcon;
        } else {
            localDrawable = null;
            try {
                localDrawable = this.packageManager
                        .getApplicationIcon(packageName);
                if (localDrawable == null) {
                    localDrawable = defaultIcon;
                }
            } catch (Exception localException) {
                if (localDrawable == null) {
                    localDrawable = defaultIcon;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (localDrawable == null) {
                    localDrawable = defaultIcon;
                }
            } finally {
                if (localDrawable == null) {
                    localDrawable = defaultIcon;
                }
            }
        }
        return localDrawable;
    }

    /**
     * If fromSource matches none of the three decoded values, the back press is handled normally.
     * Otherwise MainActivity is brought to the front with CLEAR_TOP and an extra before this
     * screen finishes; in both cases onReturn runs as well.
     */
    @Override
    public void onBackPressed() {
        if(!StringDecryptor.decode("").equals(fromSource) && !StringDecryptor.decode("").equals(fromSource)
                && !StringDecryptor.decode("").equals(fromSource)){
            super.onBackPressed();
            onReturn(null);
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
            startActivity(intent);
            onReturn(null);
            finish();
        }
    }

    /**
     * Ignored when launched from the widget, because that path boosts by itself after the scan.
     */
    @SuppressWarnings("unused")
    public void onBoost(View v) {
        if (!fromWidget) {
            startBoost();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The inner image spins once per second and the outer image fades from 1 to 0 every 500 ms,
     * both repeating until stopScanAnimation runs.
     */
    private void startScanAnimation() {
        scanLayout = (RelativeLayout) findViewById(R.id.rl_boost_scan);
        scanInnerView = (ImageView) findViewById(R.id.boost_scan_inner);
        scanOuterView = (ImageView) findViewById(R.id.boost_scan_outer);

        RotateAnimation rotateAnimation = new RotateAnimation(
                0,359,  //开始角度和结束角度
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        scanInnerView.startAnimation(rotateAnimation);

        fadeAnimator = ObjectAnimator.ofFloat(scanOuterView, View.ALPHA,  //透明的动画
                1.0f, 0.0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fadeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.start();

    }

    /**
     * Called on every IntBox event; the null checks cover views that were never looked up.
     */
    private void stopScanAnimation() {
        scanLayout.setVisibility(View.GONE);
        if(scanInnerView != null) scanInnerView.clearAnimation();
        if(scanOuterView != null) scanOuterView.clearAnimation();
        if(fadeAnimator != null) fadeAnimator.cancel();
    }

    /**
     * Returns the share of memory in use as a whole percent. For example, total 4000 and available
     * 1000 give 3000 * 100 / 4000 = 75. Multiplying before dividing keeps integer precision.
     */
    private int calcMemoryPercent(){
        long avail = DeviceInfo.getAvailableMemory(this);
        long total = DeviceInfo.getTotalMemory(this);
        return (int) ((total - avail) * 100 / total);
    }

    /**
     * Sets up ads, the scan animation, EventBus and the list. The scan itself is driven from
     * onStart, which runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_boost);
        try {
            Log.i(StringDecryptor.decode(""),StringDecryptor.decode("")+ Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        initAds();
        startScanAnimation();
        fromSource = getIntent().getStringExtra(StringDecryptor.decode(""));
        locationInfo = new LocationInfoBean(this);
        EventBus.getDefault().register(this);
        BaseFinishActivity.initAds(2);
        app = (EcApplication) getApplication();
        fromNotification = getIntent().getIntExtra(StringDecryptor.decode(""), 0);
        sourceType = getIntent().getIntExtra(StringDecryptor.decode(""), 0);
        // Both lists must exist before updateSelectedSummary and the adapter below use them.
        processList = new ArrayList<ProcessInfoBean>();
        newProcessList = new ArrayList<ProcessInfoBean>();
        if (getIntent() != null) {
            fromWidget = getIntent().getBooleanExtra(StringDecryptor.decode(""), false);
        }
        pendingRemove = false;
        pendingFinish = false;
        LinearLayout linearlayout = (LinearLayout) findViewById(R.id.ll_title);
        linearlayout.setOnClickListener(this);
        boostButton = (Button) findViewById(R.id.speedupBoost);
        boostButton.setClickable(false);
        boostButton.setOnClickListener(this);
        rotateCleanView = (ImageView) findViewById(R.id.boost_rotate_clean);
        securityChecker = new SystemInfoCollector(this);
        defaultIcon = getResources().getDrawable(
                R.drawable.ic_not_installation);
        loadingView = (TextView) findViewById(R.id.tv_loadingProcessView);
        ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
        clickBoostLayout = (RelativeLayout) findViewById(R.id.click_boost_layout);
        headerView = LayoutInflater.from(this).inflate(
                R.layout.header_mem_boost, null);
        memoryText = (TextView) headerView
                .findViewById(R.id.tv_runningProcessMem);
        selectedCountText = (TextView) headerView
                .findViewById(R.id.boost_selected_count);
        memoryPercentText = (TextView) findViewById(R.id.memory_percent);
        memoryPercentText.setText(String.valueOf(calcMemoryPercent()));
        memoryPercentScanText = (TextView) findViewById(R.id.memory_percent_scan);
        animateMemoryPercent();
        // At this point the list is empty, so the header shows 0 selected and a zero size.
        updateSelectedSummary();
        listView = (ListView) findViewById(R.id.swipProcessList);
        adapter = new TaskListAdapter(this, this, processList);
        // The header is added before setAdapter, so list positions count it as row 0.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setLayoutAnimation(createListAnimation());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        packageManager = getPackageManager();
        // When fromSource matches a decoded value, the current time is stored under EVENT_A.
        if (StringDecryptor.decode("").equals(fromSource)) {
            long thisTime = System.currentTimeMillis();
            AppHelper.putPref(this, EventNames.EVENT_A,StringDecryptor.decode(""), Long.valueOf(thisTime));

        }

    }

    /**
     * Loads ad slots 30 and 31 early. Slot 30 is shown in onResume and slot 31 when a boost
     * starts, and onDestroy releases both.
     */
    private void initAds() {
        adBannerLayout = (FrameLayout) findViewById(R.id.ad_banner_layout);
        AdCacheService.loadAd(30);
        adBannerResultLayout = (FrameLayout) findViewById(R.id.ad_banner_result_layout);
        AdCacheService.loadAd(31);
    }

    private void showAds() {
        AdCacheService.showAd(30,adBannerLayout);
    }

    private void hideAds() {
        AdCacheService.releaseAd(30);
        AdCacheService.releaseAd(31);
    }

    /**
     * Counts the scan text up from 0 to the current used-memory percent over 2 seconds.
     */
    private void animateMemoryPercent(){
        ValueAnimator valueAnimator =  ValueAnimator.ofFloat(0, calcMemoryPercent());
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float, and the cast to int drops the fraction.
                int memory_percent = (int) ((float) (animation.getAnimatedValue()));
                memoryPercentScanText.setText(""+memory_percent);
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
    }

	/**
	 * Shows the banner, records the screen name, closes the float window and prunes entries whose
	 * processes have stopped; any exception is only printed.
	 */
	@Override
	public void onResume() {
		super.onResume();
        try {
            Log.i(StringDecryptor.decode(""),StringDecryptor.decode("")+ Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        showAds();
        EcApplication.instance.setScreenName(TAG);

        try {
            String activityLabel;
            PackageManager packageManager = getPackageManager();
            activityLabel = packageManager
                    .getActivityInfo(getComponentName(), 0)
                    .loadLabel(packageManager).toString();
            String appLabel = getResources().getString(R.string.app_name);
            if ("".equals(activityLabel) || appLabel.equals(activityLabel)) {
                EcApplication.closeFloatWindow();
                removeDeletedItems();
            }
            EcApplication.closeFloatWindow();
            removeDeletedItems();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the ads, cancels both animators, sets destroyed so the polling thread exits,
     * unregisters from EventBus and empties both lists.
     */
    @Override
    protected void onDestroy() {
        try {
            Log.i(StringDecryptor.decode(""),StringDecryptor.decode("")+ Math.random());
        }catch (Exception e){
            e.printStackTrace();
        }
        hideAds();
        if (fadeAnimator != null) fadeAnimator.cancel();
        if (rotateAnimator != null) rotateAnimator.cancel();
        // Set before the EventBus unregister so the polling thread stops posting ScanListener.
        destroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (processList != null) {
            processList.clear();
        }
        if (newProcessList != null) {
            newProcessList.clear();
        }
        super.onDestroy();
    }

    /**
     * Runs on a background thread; it only raises the volatile flag that ends the polling loop in
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CleanCallback event) {
        eventReceived = true;
    }

    /**
     * Adds a selected text entry (dirty) to the end of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(TextBox event) {
        String s = event.getText();
        ProcessInfoBean textinfo = new ProcessInfoBean();
        textinfo.dirty = true;
        textinfo.message = s;
        textinfo.selected = true;
        textinfo.sortOrder = ViewTypes.TYPE_PROCESS;
        processList.add(textinfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only a count of 0 has an effect: it selects the first entry whose package equals the label,
     * and the adapter is refreshed even if no entry matched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabeledCount event) {
        if (event.count == 0) {
            String packageName = event.getLabel();
            Iterator<ProcessInfoBean> it = processList.iterator();
            ProcessInfoBean item;
            do {
                if (it.hasNext()) {
                    item = it.next();
                    if (item.summary.equals(packageName)) {
                        item.selected = true;
                        break;
                    }
                } else break;
            } while (true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns one scan result into a list entry and either merges it into an existing entry for the
     * same package or appends it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigWrapper event) {
        currentScanInfo = event.getConfig();
        if (currentScanInfo != null) {
            ProcessInfoBean info = new ProcessInfoBean();
            // Selection is the inverse of isSelected: a selected result becomes an unselected
            // entry in gray, and any other result is preselected in textgray.
            if (currentScanInfo.isSelected()) {
                info.selected = false;
                info.setLevel(getResources().getColor(R.color.gray));
            } else {
                info.selected = true;
                info.setLevel(getResources().getColor(R.color.textgray));
            }
            if (currentScanInfo.isChecked()) {
                info.sortOrder = ViewTypes.TYPE_SERVICE;
            } else {
                info.sortOrder = ViewTypes.TYPE_PROCESS;
            }
            info.versionCode = currentScanInfo.getPid();
            info.summary = currentScanInfo.getPackageName();
            // Rounds CPU to two decimals; for example, 12.3456 becomes 1235 * 0.01, about 12.35.
            info.setRatio((float) (Math.round(currentScanInfo.getCpu()  / 0.01) * 0.01));
            info.setMemorySize(currentScanInfo.getMemory());
            float total = currentScanInfo.getMemory();
            if (total > 1.0485E06) {
                info.setTitle((float) ((float) Math.round(total / (1024.0 * 1024) / 0.01) * 0.01)
                        + StringDecryptor.decode(""));
            } else {
                info.setTitle((float) ((float) Math.round(total / 1024.0 / 0.01) * 0.01)
                        + StringDecryptor.decode(""));
            }
            info.name = currentScanInfo.getLabel();
            boolean merged = mergeIntoList(info);
            if (!merged) {
                newProcessList.add(info);
                // Copying the whole of newProcessList in batches limits how often the adapter
                // redraws during a long scan.
                if (addedCount == batchThreshold) {
                    addedCount = 0;
                    processList.clear();
                    processList.addAll(newProcessList);
                    adapter.notifyDataSetChanged();
                }
                addedCount++;
                // Posting this for each new entry hides the loading text and refreshes the summary
                // after the current event is handled.
                handler.post(hideLoadingRunnable);
            }
        }
    }
    /**
     * Created when the activity is constructed, so it posts to the main thread.
     */
    private Handler handler = new Handler();
    private Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            //让文字消失
            loadingView.setVisibility(View.GONE);
            updateSelectedSummary();
        }
    };

    /**
     * Ends the scan animation and shows the boost button for any value. Value 1 empties the list.
     * Value 2 copies the results, sorts them, marks the scan finished and may add the clipboard
     * text as the first entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBox event) {
        stopScanAnimation();
        boostButton.setVisibility(View.VISIBLE);
        boostButton.setEnabled(true);
        scanState = event.getValue();
        if (scanState == 1) {
            processList.clear();
        }
        if (scanState == 2) {
            processList.clear();
            processList.addAll(newProcessList);
            // Sorts by ValueComparator first; sortSelectedFirst keeps that order inside the
            // selected and unselected groups.
            Collections.sort(processList, new ValueComparator());
            sortSelectedFirst();
            listReady = true;
            scanFinished = true;
            updateSelectedSummary();
            boostButton.setClickable(true);
            String s = getClipboard();
            if (!TextUtils.isEmpty(s)) {
                ProcessInfoBean text = new ProcessInfoBean();
                text.dirty = true;
                text.message = s;
                text.selected = true;
                text.sortOrder = ViewTypes.TYPE_PROCESS;
                text.setLevel(getResources().getColor(R.color.textgray));
                // The clipboard entry's size is its character count. The summary at the step above
                // has already run, so this entry is counted only by a later updateSelectedSummary
                // call.
                text.setMemorySize(s.length());
                processList.add(0, text);
            }
            listView.startLayoutAnimation();

            adapter.notifyDataSetChanged();
            // Launches from the widget boost without a click.
            if (fromWidget) {
                delayBoost();
            }
        }
    }

    /**
     * Each row fades in while sliding up from one row height below over 300 ms. The 0.2 delay
     * starts each row 60 ms after the one before it (0.2 * 300).
     */
    protected LayoutAnimationController createListAnimation() {
        AnimationSet animationset = new AnimationSet(true);
        AlphaAnimation alphaanimation = new AlphaAnimation(0, 1);
        alphaanimation.setDuration(300);
        animationset.addAnimation(alphaanimation);
        TranslateAnimation translateanimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
        translateanimation.setDuration(300);
        animationset.addAnimation(translateanimation);
        LayoutAnimationController result = new LayoutAnimationController(
                animationset, 0.2F);
        result.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return result;
    }

    /**
     * The title bar uses the same fromSource check as onBackPressed. The boost button sends an
     * analytics event with the location, starts the boost and hides itself.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title:
                if(!StringDecryptor.decode("").equals(fromSource) && !StringDecryptor.decode("").equals(fromSource)
                        && !StringDecryptor.decode("").equals(fromSource)){
                onReturn(view);
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
                startActivity(intent);
                onReturn(view);
                }
                break;
            case R.id.speedupBoost:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecryptor.decode(""), locationInfo.getLocation());
                MobclickAgent.onEvent(this, EventNames.EVENT_I, map);
                onBoost(view);
                view.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts a Sentinel event and unregisters from EventBus before finishing, so no further events
     * reach this screen; both branches call finish.
     */
    public void onReturn(View view) {
        EventBus.getDefault().post(new Sentinel());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (fromNotification == 1) {
            finish();
        } else {
            finish();
        }
    }


    /**
     * Resets the flags and starts a thread that every 200 ms starts EcSecurityLocalService and
     * posts ScanListener. It stops when a CleanCallback sets eventReceived or when destroyed is
     * set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        destroyed = false;
        eventReceived = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (eventReceived) {
                        break;
                    }
                    if (destroyed) {
                        return;
                    }
                    SystemClock.sleep(200L);
                    // The service start is repeated on each loop until a CleanCallback arrives.
                    startService(new Intent(EcPBActivity.this, EcSecurityLocalService.class));

                    EventBus.getDefault().post(
                            new ScanListener());
                }
                // The scan's end also sets listReady, so JunkRecord is posted only if the
                // CleanCallback arrives first and the activity is still alive.
                if (!listReady) {
                    if (!destroyed) {
                        listReady = true;
                        EventBus.getDefault().post(
                                new JunkRecord());
                    }
                }
            }
        });

        thread.start();
    }

}
