/*
 * Home screen that shows memory and storage gauges, opens the cleaning, boost, app manager,
 * settings, lottery and browser screens, and hosts ad slot 1. onCreate binds the views and loads
 * the ad. onResume refreshes the gauges, starts the ad refresh loop and may open an opt-in dialog
 * for features whose state is 2 but which are not yet on. onPause stops the loop, and onDestroy
 * releases the ad and closes the dialog. Rows ticked in the dialog are kept in dialogItems and
 * written to ShortcutSettings when Apply is pressed; the float permission check follows the
 * dialog's dismissal, or runs at once when no dialog appears.
 */
package com.mobile.trsh.power.boost.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.data.ToggleState;
import com.mobile.trsh.power.boost.common.util.DeviceInfo;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.memory.EcPBActivity;
import com.mobile.trsh.power.boost.lock.permission.FloatPermissionManager;
import com.mobile.trsh.power.boost.lock.view.ArcCircleView;
import com.mobile.trsh.power.boost.lock.view.CircleView;
import com.mobile.trsh.power.boost.manaredsf.EcAppManageActivity;
import com.mobile.trsh.power.boost.manaredsf.HandlerPool;
import com.mobile.trsh.power.boost.more.EcSettingActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private List<DialogItem> dialogItems;
    private TextView storageUsageText;
    private TextView memoryUsageText;
    private TextView memoryPercentText;
    private TextView storagePercentText;
    private Dialog dialog;
    private CircleView storageCircleView;
    private ArcCircleView memoryArcView;


    private static final String TAG = MainActivity.class.getSimpleName();

    private FrameLayout adContainer;
    /**
     * Shows ad slot 1 in adContainer and reposts itself after 3000 ms, so the ad refreshes every
     * three seconds. onResume starts it with post, so the first show is immediate, and onPause
     * removes the pending callback to stop the loop.
     */
    private Runnable adRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            AdCacheService.showAd(1, adContainer);
            adContainer.postDelayed(this, 3000);
        }
    };
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationInfo = new LocationInfoBean(this);
        // Must run before requestAds and onResume, because adContainer and the gauge views are
        // first assigned there.
        initViews();
        requestAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Releases the ad slot loaded in requestAds. Dismissing a still-showing dialog keeps its
        // window from outliving the destroyed activity.
        AdCacheService.releaseAd(1);

        HandlerPool.getInstance().cancel(1);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paired with removeCallbacks in onPause, so each visible period runs one refresh loop.
        adContainer.post(adRefreshRunnable);
        memoryUsageText.setText(DeviceInfo.getMemoryUsageText(this));

        // The memory arc spans at most 310 degrees. Example: 50% usage gives 50 * 310 / 100 = 155
        // degrees.
        memoryArcView.setEndAngle(DeviceInfo.getMemoryUsagePercent(this) * 310 / 100);
        memoryArcView.setPaintColor(StringDecryptor.decode(""));
        memoryPercentText.setText(DeviceInfo.getMemoryUsagePercent(this) + StringDecryptor.decode(""));

        storageUsageText.setText(Formatter
                .formatFileSize(this, DeviceInfo.getTotalStorage() - DeviceInfo.getAvailableStorage())
                + StringDecryptor.decode(""
        ) + Formatter.formatFileSize(this, DeviceInfo.getTotalStorage()));
        // Used fraction of storage, from 0 to 1. The float cast before dividing keeps integer
        // division from truncating it to 0. Example: 48 GB used of 64 GB gives 0.75, which becomes
        // a 270-degree circle and the text 75.
        float storagePercent = (float) (DeviceInfo.getTotalStorage() - DeviceInfo.getAvailableStorage()) / DeviceInfo.getTotalStorage();

        storageCircleView.setEndAngle((int) (storagePercent * 360));
        storagePercentText.setText((int) (storagePercent * 100) + StringDecryptor.decode(""));

        // A stored value of 0 means no scan time has been saved yet, so the first resume records
        // the current time.
        if (ShortcutSettings.getLastScanTime(this) == 0) {
            ShortcutSettings.setLastScanTime(this, System.currentTimeMillis());
        }
        EcApplication.instance.setScreenName(TAG);
        // openBoxDialog always leaves dialog non-null. If the dialog was shown, the permission
        // check waits for its dismiss listener; otherwise the check runs here.
        openBoxDialog();
        if (dialog != null && !dialog.isShowing()) {
            checkFloatPermission();
        }

    }

    /**
     * Requests the floating-window permission only when FeatureSwitches reports boost charge or
     * unlock as enabled.
     */
    public void checkFloatPermission() {
        if (FeatureSwitches.isBoostChargeEnabled(getApplicationContext())
                || FeatureSwitches.isUnlockEnabled(getApplicationContext())) {
            FloatPermissionManager.getInstance().checkPermission(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adContainer.removeCallbacks(adRefreshRunnable);
    }

    @Override
    public void onBackPressed() {
        // Quit only on a second back press within two seconds
        long now = new Date().getTime();
        // lastBackPressTime starts at 0, so the first press only records the time and shows the
        // hint.
        if (now - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = now;
            // No toast is shown once the activity is already finishing.
            if (!isFinishing()) {
                Toast.makeText(this, getResources().getString(R.string.quithint),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * memoryArcView, which onResume fills with memory usage, is bound to R.id.storage_text, and
     * storageCircleView, which shows storage, is bound to R.id.memory_text.
     */
    private void initViews() {
        ImageView settingImageView = (ImageView) findViewById(R.id.img_setting);
        storageUsageText = (TextView) findViewById(R.id.main_storage);

        memoryUsageText = (TextView) findViewById(R.id.main_memory);

        settingImageView.setOnClickListener(this);
        findViewById(R.id.ll_screaty_collection).setOnClickListener(this);
        findViewById(R.id.ll_memory_boost).setOnClickListener(this);
        findViewById(R.id.ll_garbage_collection).setOnClickListener(this);
        findViewById(R.id.ll_app_manager).setOnClickListener(this);
        ImageView giftImageView = (ImageView) findViewById(R.id.img_gift);

        storageCircleView = (CircleView) findViewById(R.id.memory_text);
        memoryArcView = (ArcCircleView) findViewById(R.id.storage_text);
        memoryPercentText = (TextView) findViewById(R.id.memory_size);
        storagePercentText = (TextView) findViewById(R.id.storage_size);

        giftImageView.setOnClickListener(this);
        // Created once here and refilled by populateDialogItems. The adapter and the Apply handler
        // both read this list, so they need initViews to have run first.
        dialogItems = new ArrayList<>();
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
    }

    @Override
    public void onClick(View view) {
        // Handles the main screen's tiles and also the dialog's Apply and close buttons, because
        // openBoxDialog registers this activity as their listener.
        switch (view.getId()) {
            case R.id.img_setting:
                startActivity(new Intent(MainActivity.this, EcSettingActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;

            case R.id.img_gift:
                startActivity(new Intent(MainActivity.this, EcLotteryActivity.class));
                break;

            case R.id.ll_garbage_collection:
                Intent cleanIntent = new Intent(MainActivity.this, EcJCActivity.class);
                // Passes FLAG_FROM_INNER_BUTTON as true so the target screen can tell it was
                // opened from this tile.
                cleanIntent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                startActivity(cleanIntent);
                break;

            case R.id.ll_memory_boost:
                Intent memoryIntent = new Intent(MainActivity.this, EcPBActivity.class);
                memoryIntent.putExtra(BaseFinishActivity.FLAG_FROM_INNER_BUTTON, true);
                startActivity(memoryIntent);
                break;

            case R.id.ll_app_manager:
                // Starts loading ad slot 15 before the app manager screen opens.
                AdCacheService.loadAd(15);
                startActivity(new Intent(MainActivity.this, EcAppManageActivity.class));
                break;

            case R.id.ll_screaty_collection:
                EcBrowserNavigationActivity.start(this);
                break;
            case R.id.bt_cancle:
                // cancel also ends in a dismiss, so the dismiss listener still runs the float
                // permission check.
                dialog.cancel();
                break;
            case R.id.bt_apply:
                // Applies each ticked row by the type number set in populateDialogItems: 1 is
                // boost charge (keyguard), 2 unlock, 3 auto clean, 4 quick shortcut and 5
                // notification toggle. Unticked rows leave their settings unchanged.
                for (DialogItem item : dialogItems) {
                    if (item.selected) {
                        switch (item.type) {
                            case 1:
                                ShortcutSettings.setKeyguardFlagAndApply(
                                        getApplicationContext(), true);
                                break;
                            case 2:
                                ShortcutSettings
                                        .setUnlockFlag(getApplicationContext(), true);
                                break;
                            case 3:
                                ShortcutSettings
                                        .setAutoCleanFlag(getApplicationContext(), true);
                                break;
                            case 4:
                                ShortcutSettings.addQuickShortcut(this);
                                break;
                            case 5:
                                ShortcutSettings
                                        .setNotificationFlag(getApplicationContext(), true);
                                // Posts a ToggleState with enabled set to true on the default
                                // EventBus, so subscribers learn that the notification toggle was
                                // switched on.
                                ToggleState state = new ToggleState();
                                state.setEnabled(true);
                                EventBus.getDefault().post(state);
                                break;
                        }
                    }
                }
                // Fires the dismiss listener set in openBoxDialog, so the float permission check
                // runs after the flags above have been written.
                dialog.dismiss();
                break;
            default:
                break;

        }
    }

    private void requestAds() {
        AdCacheService.loadAd(1);
    }

    /**
     * Rebuilds dialogItems with one row per feature whose state is 2 and which FeatureSwitches
     * does not report as enabled. Rows appear in this order: boost charge, unlock, APK clean,
     * shortcut, notification.
     */
    private void populateDialogItems(View dialogView) {
        dialogItems.clear();
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.lv_dialog);
        // With state 2, isBoostChargeEnabled reduces to the keyguard flag, so this test matches
        // the one openBoxDialog uses to decide whether to show the dialog at all.
        if (FeatureSwitches.getBoostChargeState(getApplicationContext()) == 2) {
            if (!FeatureSwitches
                    .isBoostChargeEnabled(getApplicationContext())) {
                dialogItems.add(new DialogItem(getString(R.string.setting_boostcharge_title),
                        getString(R.string.setting_enable_boostcharge_desc2), 1));
            }
        }

        if (FeatureSwitches.getUnlockState(getApplicationContext()) == 2) {
            if (!FeatureSwitches
                    .isUnlockEnabled(getApplicationContext())) {
                dialogItems.add(new DialogItem(getString(R.string.setting_unlock_title),
                        getString(R.string.setting_enable_unlock_desc2), 2));
            }
        }

        if (FeatureSwitches.getApkCleanState(getApplicationContext()) == 2) {
            if (!FeatureSwitches
                    .isApkCleanEnabled(getApplicationContext())) {
                dialogItems.add(new DialogItem(getString(R.string.main_apkclean_dialog_title),
                        getString(R.string.main_apkclean_dialog_desc),
                        3));
            }
        }

        if (FeatureSwitches.getShortcutState(getApplicationContext()) == 2) {
            if (!FeatureSwitches.isShortcutEnabled(getApplicationContext())) {
                dialogItems.add(new DialogItem(getString(R.string.setting_shortcut_title),
                        getString(R.string.setting_enable_shortcut_desc), 4));
            }
        }

        if (FeatureSwitches.getNotificationToggleState(getApplicationContext()) == 2) {
            if (!FeatureSwitches
                    .isNotificationToggleEnabled(getApplicationContext())) {
                dialogItems.add(new DialogItem(getString(R.string.setting_notification_toggle_title),

                        getString(R.string.setting_notification_toggle), 5));
            }
        }

        // A new adapter is attached on each call and reads dialogItems directly, so the list must
        // be filled before this point.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DialogAdapter());
    }

    public void openBoxDialog() {
        // A new dialog is created whenever none is showing, even if it is never shown. onResume
        // relies on this: it sees a non-null, unshown dialog in that case.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The dialog is shown only if some feature is offered but not yet switched on
            View v = null;
            // This chain only decides whether to inflate the layout, and the first match is
            // enough. populateDialogItems then lists every matching feature. Example: if unlock
            // and shortcut are both offered and off, one dialog appears with two rows.
            if (FeatureSwitches.getBoostChargeState(getApplicationContext()) == 2
                    && !ShortcutSettings.isKeyguardApplied(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (FeatureSwitches.getUnlockState(getApplicationContext()) == 2
                    && !ShortcutSettings.isUnlockOn(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (FeatureSwitches.getShortcutState(getApplicationContext()) == 2
                    && !ShortcutSettings.isQuickShortcutOn(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (FeatureSwitches.getApkCleanState(getApplicationContext()) == 2
                    && !ShortcutSettings.isAutoCleanOn(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            } else if (FeatureSwitches.getNotificationToggleState(getApplicationContext()) == 2
                    && !ShortcutSettings.isNotificationOn(getApplicationContext())) {
                v = LayoutInflater.from(this).inflate(R.layout.diolog, null);
            }

            if (v != null) {
                // The rows are filled before setContentView and show, so the list is ready when
                // the dialog appears.
                populateDialogItems(v);
                Button applyButton = (Button) v.findViewById(R.id.bt_apply);
                ImageView cancelImage = (ImageView) v.findViewById(R.id.bt_cancle);
                applyButton.setOnClickListener(this);
                cancelImage.setOnClickListener(this);

                dialog.setContentView(v);

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.mystyle);
                }
                // The width is set after show and overrides the window's width; dip2px(350) is
                // 1050 px at density 3.
                dialog.show();
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = dip2px(350);
                dialog.getWindow().setAttributes(layoutParams);

                // Registered after show, but it fires on every later dismiss, including those from
                // Apply and the close button.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        checkFloatPermission();
                    }
                });
            }
        }
    }

    /**
     * Converts dp to pixels with rounding. Example: at density 2.625, 350 dp gives 918.75 + 0.5 =
     * 919.25, which truncates to 919.
     */
    public int dip2px(int dip) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * One row of the opt-in dialog. type selects the branch in the Apply handler, and selected
     * follows the row's checkbox.
     */
    private class DialogItem {
        DialogItem(String title, String description, int type) {
            this.title = title;
            this.description = description;
            this.type = type;
        }

        private String title;
        private String description;
        private int type;
        private boolean selected;
    }

    /**
     * Raw adapter, so onBindViewHolder casts to ItemHolder; the cast holds because
     * onCreateViewHolder returns only ItemHolder instances.
     */
    private class DialogAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItem((ItemHolder) viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ItemHolder createItemHolder(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(MainActivity.this)
                    .inflate(R.layout.item_opendialog, parent, false));
        }

        public void bindItem(final ItemHolder holder, int position) {
            holder.titleText.setText(dialogItems.get(position).title);
            holder.contentText.setText(dialogItems.get(position).description);
            // With one or two rows, descriptions start expanded. With three or more, they keep the
            // layout's initial visibility until a row is tapped.
            if (getItemCount() < 3) {
                holder.contentText.setVisibility(View.VISIBLE);
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row flips its description between shown and hidden and swaps the
                    // arrow icon to match.
                    if (holder.contentText.getVisibility() == View.GONE) {
                        holder.contentText.setVisibility(View.VISIBLE);
                        holder.pullImage.setImageResource(R.drawable.pullup);
                    } else {
                        holder.contentText.setVisibility(View.GONE);
                        holder.pullImage.setImageResource(R.drawable.pulldown);
                    }
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The position is read when the event fires, so the flag lands on the row's
                    // current item even after the holder has been rebound.
                    dialogItems.get(holder.getAdapterPosition()).selected = isChecked;
                }
            });
            // Copies the checkbox's current state into the item at bind time, so selected matches
            // what the row shows before any tap.
            dialogItems.get(holder.getAdapterPosition()).selected = holder.checkBox.isChecked();
        }

        @Override
        public int getItemCount() {
            return dialogItems.size();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            private RelativeLayout itemLayout;
            private TextView titleText;
            private TextView contentText;
            private ImageView pullImage;
            private CheckBox checkBox;

            ItemHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.dialog_itemTitle);
                contentText = (TextView) itemView.findViewById(R.id.dialog_itemContent);
                pullImage = (ImageView) itemView.findViewById(R.id.dialog_pull);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.dialog_itemLayout);
                checkBox = (CheckBox) itemView.findViewById(R.id.dialog_cb);
            }
        }

    }

    private LocationInfoBean locationInfo;

}
