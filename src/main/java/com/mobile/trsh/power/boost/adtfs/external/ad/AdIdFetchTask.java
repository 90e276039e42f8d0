/*
 * Fetches the device's advertising ID off the main thread through Play services'
 * AdvertisingIdClient, using the context given at construction, and hands it back as the task's
 * result.
 */
package com.mobile.trsh.power.boost.adtfs.external.ad;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdFetchTask extends AsyncTask<Void, Void, String> {
    Context context;

    @Override
    protected String doInBackground(Void... params) {
        // The lookup blocks, which is why it runs here in the background step rather than on the
        // caller's thread.
        return fetchAdId(params);
    }

    public AdIdFetchTask(Context context) {
        this.context = context;
    }

    protected String fetchAdId(Void... params) {
        // Starts as the empty string, so any failure caught below returns that instead of an ID.
        String adId = "";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            adId = adInfo.getId();

        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return adId;
    }

}
