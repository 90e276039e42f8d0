/*
 * Checks the weather switch on every start request: when it is off, the service stops and returns
 * START_NOT_STICKY so the system does not recreate it.
 */
package com.mobile.trsh.power.boost.adtfs.internal.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;

/**
 * Background service of the weather feature: EcBoostService starts it while the feature is on; it
 * keeps running while ShortcutSettings.isWeatherEnabled and stops itself once the feature is off.
 */
public class EcWeatherService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The check runs only when a start request arrives, so turning the switch off takes effect
        // at the next start.
        if (!ShortcutSettings.isWeatherEnabled(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
