/*
 * Keeps an estimated battery level in EcApplication.estimatedBatteryLevel for the rest of the app.
 * Creating the single instance registers a BroadcastReceiver and starts a thread whose InitTask
 * seeds the estimate in mode 0. After that, each new level from a broadcast updates it in mode 1
 * and is posted on EventBus as a LimitedBox. Both paths call through the static
 * EcSecurityLocalService.batteryMonitor rather than this instance, so they do nothing while that
 * field is null. The static savedLevel and savedTemp, with lastUpdateTime, carry state between
 * calls.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mobile.trsh.power.boost.common.EcSecurityLocalService;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.data.LimitedBox;
import com.mobile.trsh.power.boost.common.util.BoostLevelResolver;
import com.mobile.trsh.power.boost.main.EcApplication;

public final class BatteryMonitor {
    /**
     * Created lazily by getInstance and never cleared in this class.
     */
    private static BatteryMonitor instance = null;
    /**
     * Zero means no level has been saved yet; modes 1 and 2 then seed it from the incoming level.
     */
    private static int savedLevel = 0;
    private static int savedTemp = 0;
    /**
     * 900000 ms is 15 minutes; in mode 0 a fresh reading replaces savedLevel only when the last
     * mode 1 or 2 update is older than this.
     */
    private final int refreshInterval = 900000;
    private boolean charging = false;
    private long lastUpdateTime;
    private long lastTempTime;

    private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private EcSecurityLocalService service = null;

    private BatteryMonitor(EcSecurityLocalService service) {
        this.service = service;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decode(""));
        // The receiver is registered before InitTask starts, so a broadcast can reach updateLevel
        // before the seeding call does.
        this.service.registerReceiver(batteryReceiver, intentFilter);
        new Thread(new InitTask(this)).start();
    }

    /**
     * The service argument is only used on the first call; later calls return the existing
     * instance whatever is passed.
     */
    public static BatteryMonitor getInstance(EcSecurityLocalService service) {
        BatteryMonitor monitor;
        if (instance != null) {
            monitor = instance;
        } else {
            monitor = new BatteryMonitor(service);
            instance = monitor;
        }
        return monitor;
    }

    /**
     * Variation is always 0 here. In modes 1 and 2 a nonzero savedLevel therefore stays as it is:
     * savedLevel 80 followed by a reading of 75 still gives an estimate of 80.
     */
    private final void updateLevel(int level, int updateMode) {
        updateBatteryState(level, updateMode, 0);
    }

    private final void updateBatteryState(int level, int updateMode, int variationAmount) {
        switch (updateMode) {
            default:
                return;
            case 0:
                // lastUpdateTime starts at 0, so a mode 0 call made before any mode 1 or 2 update
                // takes this branch.
                if (System.currentTimeMillis() - lastUpdateTime > refreshInterval) {
                    savedLevel = level;
                    EcApplication.estimatedBatteryLevel = level;
                } else if (level > savedLevel) {
                    // A reading above the saved level is replaced by a slightly lower value: the
                    // random part lies in [1, 4) and is cast to 1, 2 or 3, so savedLevel 60 gives
                    // an estimate of 57 to 59.
                    EcApplication.estimatedBatteryLevel = savedLevel - (int) (1.0 + (10.0 * Math.random()) % 3.0);
                } else {
                    EcApplication.estimatedBatteryLevel = level;
                }
                break;
            case 1:
            case 2:
                if (savedLevel != 0) {
                    savedLevel -= variationAmount;
                } else {
                    savedLevel = level - variationAmount;
                }
                EcApplication.estimatedBatteryLevel = savedLevel;
                lastUpdateTime = System.currentTimeMillis();
                break;
            case 3:
                break;
        }

        // Reached by modes 0 to 3; unknown modes have already returned. savedTemp is seeded and
        // decremented the same way as savedLevel in modes 1 and 2.
        if (savedTemp != 0) {
            savedTemp -= variationAmount;
        } else {
            savedTemp = level - variationAmount;
        }
        lastTempTime = System.currentTimeMillis();
    }

    final class BatteryReceiver extends BroadcastReceiver {

        final BatteryMonitor outer;

        BatteryReceiver(BatteryMonitor outer) {
            this.outer = outer;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (StringDecryptor.decode("").equals(intent.getAction())) {
                int batteryLevel = intent.getIntExtra(StringDecryptor.decode(""), 0);
                // scale values above 100 down into the 0..100 range
                if (batteryLevel > 0) {
                    // Divides by 10 until the value is at most 100: 4500 becomes 450 and then 45.
                    // A value of exactly 100 is kept, and zero or negative values are left alone.
                    for (; batteryLevel > 100; batteryLevel /= 10) ;
                }
                // Only a nonzero reading that differs from EcApplication.lastBatteryLevel is
                // processed; this file never writes that field.
                if (batteryLevel != 0 && EcApplication.lastBatteryLevel != batteryLevel && EcSecurityLocalService.batteryMonitor != null) {
                    EcSecurityLocalService.batteryMonitor.updateLevel(batteryLevel, 1);
                    // The box carries the raw reading and, as its value, the estimate that
                    // updateLevel has just produced.
                    LimitedBox limitedBox = new LimitedBox(batteryLevel);
                    limitedBox.setValue(EcApplication.estimatedBatteryLevel);
                    org.greenrobot.eventbus.EventBus.getDefault().post(limitedBox);
                }

                // The fallback of 1 counts a missing extra as charging, the same as values 1 and
                // 2.
                switch (intent.getIntExtra(StringDecryptor.decode(""), 1)) {
                    case 1:
                    case 2:
                        outer.charging = true;
                        break;
                    default:
                        outer.charging = false;
                        break;
                }
            }
        }
    }

    final class InitTask implements Runnable {
        final BatteryMonitor outer;

        InitTask(BatteryMonitor outer) {
            this.outer = outer;
        }

        @Override
        public final void run() {
            // Runs on the thread started by the constructor; it is skipped if the static monitor
            // field is still null.
            if (EcSecurityLocalService.batteryMonitor != null) {
                EcSecurityLocalService.batteryMonitor.updateLevel(BoostLevelResolver.getBoostLevel(outer.service.getApplicationContext()), 0);
            }
        }
    }
}
