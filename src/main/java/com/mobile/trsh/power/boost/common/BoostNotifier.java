/*
 * Keeps one ongoing status-bar notification whose buttons open the app's screens, and refreshes it
 * when broadcasts arrive. The constructor registers ActionReceiver for five actions and, if the
 * feature switch allows, queues message 1. Each refresh goes through NotifyHandler, which after a
 * 500 ms delay calls updateNotification to show or cancel notification 10002 according to the
 * stored notification flag. The close button broadcasts closeAction; that cancels the
 * notification, logs an analytics event and clears the flag. getInstance keeps one static instance
 * until unregister clears it and removes the receiver and pending messages.
 */
package com.mobile.trsh.power.boost.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.memory.EcPBActivity;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;
import com.mobile.trsh.power.boost.main.FeatureSwitches;
import com.mobile.trsh.power.boost.main.MainActivity;
import com.mobile.trsh.power.boost.manaredsf.EcAppManageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BoostNotifier {

	private EcBoostService service;

	/**
	 * True when the latest level broadcast's status extra was charging or full; false for every
	 * other status, including a missing extra.
	 */
	private boolean charging = false;

	/**
	 * Latest level reading, scaled by ActionReceiver into at most 100.
	 */
	private int level;

	private long startTime = 0;

	/**
	 * Singleton slot; ActionReceiver also reads it, so a close click after unregister skips the
	 * cancel and the analytics event.
	 */
	private static BoostNotifier instance = null;

	// Broadcast sent by the notification's close button
	private static final String closeAction = StringDecryptor.decode("") + EcApplication.context.getPackageName();

	/**
	 * Registered in the constructor and unregistered in unregister.
	 */
	private final BroadcastReceiver receiver = new ActionReceiver(this);

	/**
	 * Carries only message 1 here; every sender delays it 500 ms, and unregister removes all
	 * pending messages so none fires after teardown.
	 */
	private Handler handler = new NotifyHandler(this);

	/**
	 * The receiver is registered on the service's context, so unregister must run with that same
	 * service before it is destroyed, or the platform reports a leaked receiver.
	 */
	private BoostNotifier(EcBoostService service) {
		this.service = service;
		IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecryptor.decode(""));
		filter.addAction(StringDecryptor.decode(""));
		filter.addAction(StringDecryptor.decode(""));
		filter.addAction(StringDecryptor.decode(""));
		filter.addAction(closeAction);
		this.service.registerReceiver(receiver, filter);
		// The first refresh is queued only when the feature switch is on; otherwise the
		// notification waits for setEnabled(true) or a later broadcast, and NotifyHandler checks
		// the switch again on delivery.
		if (FeatureSwitches.isNotificationToggleEnabled(this.service)) {
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * Divides the owner's level in place using integer division and returns the new value, e.g.
	 * 250 with amount 10 gives 25.
	 */
	private static int reduceLevel(BoostNotifier notifier, int amount) {
		return notifier.level /= amount;
	}

	/**
	 * Returns the existing instance or builds one from the given service; once an instance exists
	 * the argument is ignored until unregister clears the slot.
	 */
	static BoostNotifier getInstance(EcBoostService service) {
		return (instance != null) ? instance : (instance = new BoostNotifier(service)) != null ? instance : null;
	}

	/**
	 * Builds notification 10002 from a custom layout; each clickable area launches
	 * EcStartupActivity with the target activity's simple name in an extra.
	 */
	private void showNotification() {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(service);

		builder.setOngoing(true);

		builder.setPriority(NotificationCompat.PRIORITY_MAX);

		builder.setWhen(startTime);

		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
		views.setImageViewResource(R.id.imageView, R.drawable.logo);
		views.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.notifybar_clean));

		Intent homeIntent = new Intent(service, EcStartupActivity.class);
		// NEW_TASK is required to start an activity from a service context; CLEAR_TASK clears the
		// existing task so the startup activity begins a new one.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		homeIntent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
		homeIntent.putExtra(StringDecryptor.decode(""), MainActivity.class.getSimpleName());
		// Each target uses its own request code (1, 2, 5, 6, 7) because extras are ignored when
		// PendingIntents are matched; with a shared code, FLAG_UPDATE_CURRENT would make every
		// button open the same screen.
		PendingIntent homePending = PendingIntent.getActivity(service, 1, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.liner_main, homePending);

		Intent boostIntent = new Intent(service, EcStartupActivity.class);
		boostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		boostIntent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
		boostIntent.putExtra(StringDecryptor.decode(""), EcPBActivity.class.getSimpleName());
		PendingIntent boostPending = PendingIntent.getActivity(service, 2, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.liner_memory_speed, boostPending);

		Intent junkIntent = new Intent(service, EcStartupActivity.class);
		junkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		junkIntent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
		junkIntent.putExtra(StringDecryptor.decode(""), EcJCActivity.class.getSimpleName());
		PendingIntent junkPending = PendingIntent.getActivity(service, 5, junkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.liner_rubbish_clean, junkPending);

		Intent appManagerIntent = new Intent(service,EcStartupActivity.class);
		appManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		appManagerIntent.putExtra(StringDecryptor.decode(""),StringDecryptor.decode(""));
		appManagerIntent.putExtra(StringDecryptor.decode(""),EcAppManageActivity.class.getSimpleName());
		PendingIntent appManagerPending = PendingIntent.getActivity(service, 6, appManagerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.notify_appmanager,appManagerPending);

		Intent browserIntent = new Intent(service,EcStartupActivity.class);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		browserIntent.putExtra(StringDecryptor.decode(""),StringDecryptor.decode(""));
		browserIntent.putExtra(StringDecryptor.decode(""),EcBrowserNavigationActivity.class.getSimpleName());
		PendingIntent browserPending = PendingIntent.getActivity(service, 7, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.notify_browser,browserPending);

		// A broadcast carrying closeAction, which this class's own receiver handles while it is
		// registered.
		Intent closeIntent = new Intent(closeAction);
		PendingIntent closePending = PendingIntent.getBroadcast(service, 6, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.fl_close, closePending);

		builder.setContent(views);

		builder.setSmallIcon(R.drawable.notification_logo);

		Notification notification = builder.build();

		// Assigning replaces every flag that build() set, leaving only the ongoing flag, so the
		// user cannot swipe the notification away.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		((NotificationManager) service.getSystemService("")).notify(10002, notification);

	}

	private void cancelNotification() {
		((NotificationManager) service.getSystemService("")).cancel(10002);
	}

	/**
	 * Stores the choice first, because updateNotification reads that flag; disabling cancels at
	 * once, while enabling waits for the delayed message.
	 */
	void setEnabled(boolean enabled) {
		if (!enabled) {
			ShortcutSettings.setNotificationFlag(service, false);
			cancelNotification();
		} else {
			ShortcutSettings.setNotificationFlag(service, true);
			handler.sendEmptyMessageDelayed(1, 500);
		}
	}

	/**
	 * Holds its owner explicitly and handles only message 1.
	 */
	private static class NotifyHandler extends Handler {
		final BoostNotifier owner;

		NotifyHandler(BoostNotifier owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Checked again at delivery because the switch may change during the 500 ms
					// delay.
					if (FeatureSwitches.isNotificationToggleEnabled(EcApplication.context)) {
						owner.updateNotification();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Does nothing at API 14 or below; above that it posts or cancels according to the stored
	 * flag. Exceptions while building are printed and swallowed, so a resource failure does not
	 * escape into the handler.
	 */
	private void updateNotification() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (ShortcutSettings.isNotificationOn(service)) {
				try {
					showNotification();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.cancelNotification();
			}
		}
	}

	/**
	 * Clears the singleton first, so a close broadcast arriving during teardown skips the cancel
	 * and the event.
	 */
	public void unregister() {
		instance = null;
		handler.removeCallbacksAndMessages(null);
		this.cancelNotification();
		try {
			// An exception from unregistering, as when the receiver is already gone, is printed
			// and not rethrown.
			service.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ActionReceiver extends BroadcastReceiver {
		final BoostNotifier owner;

		ActionReceiver(BoostNotifier owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Checked first and returns early, so closeAction never reaches the branches below.
			if (TextUtils.equals(action, closeAction)) {
				// instance is null after unregister; then only the flag is cleared below.
				if (instance != null) {
					instance.cancelNotification();
					// The event map has a single entry, the location string from LocationInfoBean,
					// logged under EventNames.eventName.
					LocationInfoBean locationInfoBean = new LocationInfoBean(EcApplication.context);
					String site = locationInfoBean.getLocation();

					HashMap<String, String> map = new HashMap<String, String>();

					map.put(StringDecryptor.decode(""), site);

					MobclickAgent.onEvent(EcApplication.context, EventNames.eventName, map);
				}
				ShortcutSettings.setNotificationFlag(context, false);
				return;
			}
			// This action carries an integer level extra (0 when absent) and a status extra
			// compared with BatteryManager constants.
			if (action.equals(StringDecryptor.decode(""))) {
				owner.level = intent.getIntExtra(StringDecryptor.decode(""), 0);
				// The raw value is published before scaling, so lastBatteryLevel may exceed 100.
				EcApplication.lastBatteryLevel = owner.level;
				// Scale values above 100 down into the 0..100 range
				if (owner.level > 0) {
					// Divides by 10 until the value is at most 100: 1000 becomes 100 and 255
					// becomes 25; zero and negative values skip the loop.
					while (owner.level > 100) {
						reduceLevel(owner, 10);
					}
				}
				// Both charging and full count as charging; a missing extra defaults to unknown
				// and so gives false.
				switch (intent.getIntExtra(StringDecryptor.decode(""), BatteryManager.BATTERY_STATUS_UNKNOWN)) {
					case BatteryManager.BATTERY_STATUS_CHARGING:
						owner.charging = true;
						break;
					case BatteryManager.BATTERY_STATUS_FULL:
						owner.charging = true;
						break;
					default:
						owner.charging = false;
						break;
				}
				if (owner.charging) {
					int plugged = intent.getIntExtra(StringDecryptor.decode(""), BatteryManager.BATTERY_STATUS_UNKNOWN);
					switch (plugged) {
						case BatteryManager.BATTERY_PLUGGED_AC:

							break;
						case BatteryManager.BATTERY_PLUGGED_USB:

							break;
						default:

							break;
					}
				}
				// Every level broadcast schedules a refresh, so several close together each post
				// the notification again.
				owner.handler.sendEmptyMessageDelayed(1, 500);
			} else if (action.equals(StringDecryptor.decode(""))) {
				// Registered action that needs no refresh
			} else if (action.equals(StringDecryptor.decode(""))) {
				// These two actions only schedule the delayed refresh, leaving level and charging
				// unchanged.
				owner.handler.sendEmptyMessageDelayed(1, 500);
			} else if (action.equals(StringDecryptor.decode(""))) {
				owner.handler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}

}
