/*
 * Keeps the service's installed-app label map in step with package broadcasts: one action removes
 * the package's entry, the other adds it with its label. It does nothing until the service
 * reference is set and the service reports its data loaded.
 */
package com.mobile.trsh.power.boost.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageInstallOrRemovedReceiver extends BroadcastReceiver {
	
	public EcSecurityLocalService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service != null && service.isDataLoaded()) {
			if (StringDecryptor.decode("").equals(intent.getAction())) {
				// The package name is taken as the second piece after splitting the intent's data
				// string.
				String packageName = intent.getDataString().split(StringDecryptor.decode(""))[1]; // 获取包名

				service.getPackageLabels().remove(packageName); // 由于卸载，内存里变更最新的程序列表
			}
			if (StringDecryptor.decode("").equals(intent.getAction())) {
				String packageName = intent.getDataString().split(StringDecryptor.decode(""))[1];
				String label;
				PackageManager pkgMgr = context.getPackageManager();
				try {
					label = pkgMgr.getApplicationLabel(pkgMgr.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// An app whose info cannot be found is still recorded, with an empty label.
					label = "";
				}
				service.getPackageLabels().put(packageName, label);// 由于安装，内存里添加最新的程序列表
			}
		}
	}
}
