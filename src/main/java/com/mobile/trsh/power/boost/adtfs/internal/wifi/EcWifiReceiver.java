package com.mobile.trsh.power.boost.adtfs.internal.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.common.StringDecryptor;

public class EcWifiReceiver extends BroadcastReceiver {
	private final String tag = getClass().getSimpleName();
	public static final String SSID_EXTRA = StringDecryptor.decode("");

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if(intent != null)Log.i(StringDecryptor.decode(""), StringDecryptor.decode("")+Math.random());
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService("");
		DebugLog.logError(tag, StringDecryptor.decode(""));
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			// 如果wifi或数据链接建立了，启动检测界面
			if (info.isConnected()) {
				// 是否用wifi连接
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					DebugLog.logError(tag, StringDecryptor.decode(""));
					final WifiManager wm = (WifiManager) context
							.getSystemService("");
					WifiInfo winfo = wm.getConnectionInfo();
					String ssid = winfo.getSSID();
					DebugLog.logError(tag, StringDecryptor.decode("") + ssid);
					launchWifiActivity(context, ssid);
				}
				// 否则是移动数据连接
				else if(info.getType()== ConnectivityManager.TYPE_MOBILE){
					DebugLog.logError(tag, StringDecryptor.decode(""));
					launchWifiActivity(context, StringDecryptor.decode(""));
				}
			} else {
				DebugLog.logError(tag, StringDecryptor.decode(""));
			}
		} else {
			DebugLog.logError(tag, StringDecryptor.decode(""));
		}
	}
	
	private void launchWifiActivity(final Context context,final String ssid){
		//是否经过时间间隔
		if (isAlertDue(context)) {
			ShortcutSettings.saveWifiAlertTime(context,System.currentTimeMillis());
			//延时启动
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent i=new Intent(context,WifiActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra(SSID_EXTRA, ssid);
					context.startActivity(i);
				};
			}, 3000);
		}

	}
	
	/**
	 * 根据config判断时间间隔
	 */
	public boolean isAlertDue(Context context){
		boolean flag=ShortcutSettings.isWifiAlertEnabled(context);
		DebugLog.logError(tag, StringDecryptor.decode("")+flag);
		if (flag) {
			//配置的时间间隔
			int intervalSec = ShortcutSettings.getWifiAlertInterval(context);
			DebugLog.logError(tag, StringDecryptor.decode("")+intervalSec);
			//设置弹框的时间
			long lastTime = ShortcutSettings.getLastWifiAlertTime(context);
			//设置错过了多长时间
			long passed = System.currentTimeMillis() - lastTime;
			if (passed>(intervalSec*1000)) {
				return true;
			}
		}
		return false;
	}
}
