/*
 * Receives a broadcast, sets EcApplication.serviceFlag to 3 for the boot action and to 2 for any
 * other action, then starts EcBoostService, whose onCreate reads that flag.
 */
package com.mobile.trsh.power.boost.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobile.trsh.power.boost.main.EcApplication;

public class EcBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.i(StringDecryptor.decode(""),
					StringDecryptor.decode("") + Math.random());
		}

		if (intent.getAction().equals(EventNames.bootAction)) {
			EcApplication.serviceFlag = 3;
		} else {
			EcApplication.serviceFlag = 2;
		}

		Intent service = new Intent(context, EcBoostService.class);
		context.startService(service);
	}
}
