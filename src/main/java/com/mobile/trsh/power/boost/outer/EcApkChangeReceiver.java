/*
 * Reacts to package broadcasts by possibly offering a cleanup dialog for the package named in the
 * intent data. onReceive starts EcBoostService, then gates on the schedule parsed from the
 * apk-clean config. State 0 stops, state 1 needs network access and minute different from
 * maxCount, and any other state needs the auto-clean flag; empty package names and this app's own
 * package are ignored. A worker thread sets EcApplication.serviceFlag, resolves the app label,
 * builds an EcOutCleanActivity intent and passes it to postCleanIntent. That method rechecks the
 * config and posts the intent to the handler, which starts the activity 200 ms later using the
 * context saved in onReceive.
 */
package com.mobile.trsh.power.boost.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.ScheduleBean;
import com.mobile.trsh.power.boost.common.EcBoostService;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppUtils;
import com.mobile.trsh.power.boost.main.EcApplication;

public class EcApkChangeReceiver extends BroadcastReceiver {

	private String appLabel;
	/**
	 * Created together with the receiver, so it is bound to the looper of the thread that
	 * constructs the receiver; handleMessage and startCleanActivity run there, not on the worker
	 * thread.
	 */
	private final ReceiverHandler handler = new ReceiverHandler(this);
	private Context context;

	private static class ReceiverHandler extends Handler{
		final EcApkChangeReceiver receiver;

        ReceiverHandler(EcApkChangeReceiver receiver){
        	this.receiver = receiver;
        }

		@Override
		public void handleMessage(Message msg) {
			// Only code 8193, the code postCleanIntent uses, starts the clean activity with the
			// Intent carried in msg.obj; other codes are dropped.
			switch (msg.what){
				case 8193:
					receiver.startCleanActivity((Intent) msg.obj);
					break;
				default:
					break;
			}
		}
	}

	@Override
    public void onReceive(final Context context, final Intent intent) {
		if (intent != null) {
		    Log.i(StringDecryptor.decode(""),
					StringDecryptor.decode("") + Math.random());
		}
		Intent serviceIntent = new Intent(context, EcBoostService.class);
		context.startService(serviceIntent);

		// Saved for startCleanActivity, which runs from the handler after onReceive has returned.
		this.context = context;
		final String setting = ShortcutSettings.getApkCleanConfig(context);
		ScheduleBean scheduleBean = new ScheduleBean(setting);
		if(scheduleBean.state == 0){
			return;
		}

		if(scheduleBean.state == 1){
			// For state 1 the dialog goes ahead only with network access and while minute differs
			// from maxCount; for example minute 3 with maxCount 3 stops here.
			if(!(AppUtils.isNetworkAvailable(context) && scheduleBean.minute != scheduleBean.maxCount)){
				return;
			}
		}else{
			boolean isOn = ShortcutSettings.isAutoCleanOn(EcApkChangeReceiver.this.context);

			if(!isOn)
				return;
		}

		// The package name is the scheme-specific part of the data URI, the part after the scheme.
		final String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

		
		// Changes to this app's own package never lead to a dialog.
		if(context.getPackageName().equals(packageName))
			return;
	      
	       
	        // The label lookup and cache calls run off the calling thread; only the final
	        // startActivity comes back through the handler.
	        new Thread(new Runnable() {
				
				@Override
				public void run() {
					// serviceFlag becomes 3 for the EventNames.eventUpperD action and 2 for every
					// other action.
					if(intent.getAction().equals(EventNames.eventUpperD)){
					
						EcApplication.serviceFlag = 3;
					}else{
						EcApplication.serviceFlag = 2;
					}
					
					if (intent.getAction().equals(StringDecryptor.decode(""))) {
						
						// The label is read from PackageManager and then cached with
						// AppUtils.cacheLabelIfAbsent, so AppUtils.removeCachedLabel can return it
						// later.
						PackageManager packageManager = context.getPackageManager();
					        try {
					        	ApplicationInfo appInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
					        					        	
					        	appLabel =  appInfo.loadLabel(packageManager).toString();
					        	
					        } catch (PackageManager.NameNotFoundException e) {
					            e.printStackTrace();
					        }
							AppUtils.cacheLabelIfAbsent(context, packageName, appLabel);
					        Intent i;
					        i = createCleanIntent(context, packageName, appLabel, StringDecryptor.decode(""));
							postCleanIntent(i);
					}

					if (intent.getAction().equals(StringDecryptor.decode(""))) {
						// In this branch the label is taken from AppUtils.removeCachedLabel
						// instead of PackageManager.
						appLabel = AppUtils.removeCachedLabel(context, packageName);
						Intent i;
				        i = createCleanIntent(context, packageName, appLabel, StringDecryptor.decode(""));
						postCleanIntent(i);
						
						
					}
					if(intent.getAction().equals("")){
						
					}
				}
			}).start();
    }

	private void postCleanIntent(Intent i){
		// Repeats the gate from onReceive with the application context, because the config may
		// have changed while the worker thread ran. State 0 drops the intent; otherwise it is
		// posted when auto-clean is on or the state is 1.
		boolean isOn = ShortcutSettings.isAutoCleanOn(EcApplication.context);
		String setting = ShortcutSettings.getApkCleanConfig(EcApplication.context);
		ScheduleBean scheduleBean = new ScheduleBean(setting);
		if(scheduleBean.state == 0){
			return;
		}
		if(isOn || scheduleBean.state == 1){

			Message msg = new Message();
			msg.what = 8193;
			msg.obj = i;
			handler.sendMessageDelayed(msg, 200);
		}
	}

	private Intent createCleanIntent(Context context, String packageName, String appLabel, String action) {
		Intent i;
		i = new Intent(context, EcOutCleanActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the receiver's
		// context, not from an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The action, label and package name extras are the three values EcOutCleanActivity reads
		// in onCreate.
		i.putExtra(StringDecryptor.decode(""), action);
		i.putExtra(StringDecryptor.decode(""), appLabel);
		i.putExtra(StringDecryptor.decode(""), packageName);
		return i;
	}

	private void startCleanActivity(Intent i){
		// Skips the launch when onReceive never stored a context or no intent was given.
		if(context != null && i != null)
			context.startActivity(i);
	}
}
