package com.mobile.trsh.power.boost.applcgfpor;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.main.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *@类描述 加密应用列表页面
 */

public class EcAppLockActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener {

	private TextView titleView;
	private LinearLayout loadingView;
	private Handler handler;
	private ExpandableListView listView;
	private List<AppInfo> appList;
	private List<AppInfo> lockedList;
	private LinearLayout groupHead;
	private TextView nameView;
	private TextView childCountView;
	private AppLockListAdapter adapter;
	private LockRecordStore lockStore = null;
	private TextView countView;
	private String source = "";
	private boolean firstLaunch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_lock);
		source = getIntent().getStringExtra(StringDecryptor.decode(""));
		bindViews();

		if (Build.VERSION.SDK_INT >= 21) {
			if (hasResolvableActivity(this)) {
				if (!hasEnable(this)) {
					ToastUtil.showToast(R.string.app_lock_permission);
					startActivity(new Intent(""));
				}
			} else {
				ToastUtil.showToast(R.string.app_lock_permission_error);
			}
		}

		lockStore = new LockRecordStore(this);
		appList = new ArrayList<>();
		lockedList = new ArrayList<>();
		handler = new Handler(this);
		loadPreference();

		new Thread(new Runnable() {

			@Override
			public void run() {
				loadApps();
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loadPreference();
			break;
		case 2:
			showList();
			break;
		default:
			break;
		}
		return false;
	}

	private void loadPreference() {
		loadingView.setVisibility(View.VISIBLE); // 显示加载进度条
		firstLaunch = AppHelper.getBooleanPref(this, AppLockKeys.firstLaunchKey, true);
	}

	private void loadApps() {
		queryAppInfo();
		if (firstLaunch) {
			for (int i = 0; i < appList.size(); i++) {
				String packageName = appList.get(i).packageName;
				if (!TextUtils.isEmpty(packageName)) {
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
					if (packageName.equals(StringDecryptor.decode(""))) {
						lockStore.addPackage(packageName);
					}
				}
			}
		}
		markLocked();
	}

	private void showList() {
		AppHelper.saveBooleanPref(this, AppLockKeys.firstLaunchKey, false);
		if (lockedList.size() > 0) {
			AppLockManager.getInstance().startLock(this);
		} else {
			AppLockManager.getInstance().stopLock(this);
		}
		groupHead.setVisibility(View.GONE);
		appList.addAll(0, lockedList);
		adapter = new AppLockListAdapter(this, appList, lockedList);
		listView.setAdapter(adapter);
		nameView.setText(getResources().getString(R.string.lock_apps));
		childCountView.setText(getResources().getString(
				R.string.app_selected_count, adapter.getSelectedCount(0),
				appList.size()));
		countView.setText(String.valueOf(adapter.getSelectedCount(0))
				+ StringDecryptor.decode(""));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				AppInfo info = (AppInfo) ((List) adapter.getGroup(groupPosition)).get(childPosition);
				if (!info.selected) {
					lockStore.addPackage(info.packageName);
					info.selected = true;
					lockedList.add(info);
					appList.remove(childPosition);
					appList.add(0, info);
					adapter.notifyDataSetChanged();
				} else {
					lockStore.removePackage(info.packageName);
					lockedList.remove(info);
					info.selected = false;
					appList.remove(childPosition);
					appList.add(info);
					adapter.notifyDataSetChanged();
				}
				if (groupPosition == 0) {
					nameView.setText(getResources().getString(
							R.string.lock_apps));
					childCountView
							.setText(getResources().getString(
									R.string.app_selected_count,
									adapter.getSelectedCount(0),
									appList.size()));
				}
				countView.setText(String.valueOf(adapter.getSelectedCount(0))
						+ StringDecryptor.decode(""));
				if (lockedList.size() > 0) {
					AppLockManager.getInstance().startLock(EcAppLockActivity.this);
				} else {
					AppLockManager.getInstance().stopLock(EcAppLockActivity.this);
				}
				return false;
			}
		});

		if (adapter.getChildrenCount(0) > 0) {
			listView.expandGroup(0);
		} else {
			listView.expandGroup(1);
		}
		loadingView.setVisibility(View.GONE); // 隐藏加载进度条
	}

	private void bindViews() { // 初始化控件
		titleView = (TextView) findViewById(R.id.tv_title);
		groupHead = (LinearLayout) findViewById(R.id.layout_grouphead);
		nameView = (TextView) findViewById(R.id.tv_name);
		childCountView = (TextView) findViewById(R.id.tv_childcount);
		listView = (ExpandableListView) findViewById(R.id.el_listview);
		loadingView = (LinearLayout) findViewById(R.id.rl_loading);
		groupHead.setVisibility(View.GONE);
		countView=(TextView) findViewById(R.id.tv_number);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	// 查询应用程序信息
	public void queryAppInfo() {
		PackageManager pm = this.getPackageManager(); // 获得PackageManager对象
		// 通过查询，获得所有ResolveInfo对象.
		Intent resolveIntent = new Intent("", null);
		resolveIntent.addCategory("");
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(
				resolveIntent, 0);
		for (ResolveInfo reInfo : resolveinfoList) {
			String packageName = reInfo.activityInfo.packageName; // 获得包名
			String label = reInfo.loadLabel(pm).toString(); // 获得应用程序的Label
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(label)
					&& !packageName.equals(StringDecryptor.decode(""))) {
				AppInfo info = new AppInfo();
				info.setPackageName(packageName);
				info.setLabel(label);
				try {
					info.setIcon(pm.getApplicationIcon(packageName));
				} catch (PackageManager.NameNotFoundException e) {
					info.setIcon(getResources().getDrawable(R.drawable.logo));
					e.printStackTrace();
				}
				appList.add(info);
			}
		}
	}

	protected void markLocked() {
		List<String> selectedPkgs = lockStore.getLockedPackages();
		Iterator<AppInfo> it = appList.iterator();
		while (it.hasNext()) {
			AppInfo appModel = it.next();
			if (selectedPkgs.contains(appModel.packageName)) {
				appModel.selected = true;
				lockedList.add(appModel);
				it.remove();
			}
		}
	}

	// 判断是否有能处理该Intent的页面
	private boolean hasResolvableActivity(Context context) {
		boolean found = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			Intent intent = new Intent("");
			List<ResolveInfo> resolveInfoList = packageManager
					.queryIntentActivities(intent,
							PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfoList != null && resolveInfoList.size() > 0) {
				found = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	// 判断应用权限是否已经设置过了
	public boolean hasEnable(Context context) {
		if (Build.VERSION.SDK_INT >= 19) {
			AppOpsManager appOpsMgr = (AppOpsManager) context
					.getSystemService("");
			int mode = appOpsMgr.checkOpNoThrow(
					StringDecryptor.decode(""),
					android.os.Process.myUid(), getPackageName());
			return (mode == AppOpsManager.MODE_ALLOWED);
		} else {
			return false;
		}
	}

	public void setClick(View view) {
		startActivity(new Intent(this, EcAppLockSettingActivity.class));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (StringDecryptor.decode("").equals(source)
				|| StringDecryptor.decode("").equals(source)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
