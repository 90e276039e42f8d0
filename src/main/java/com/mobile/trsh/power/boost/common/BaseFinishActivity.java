/*
 * Builds the result screen shown after a clean or boost task. The screen is a list: a header
 * reports the outcome, rows offer the other task, and an extra header slot hosts an ad. onCreate
 * reads the caller's name from an intent extra, then calls initData, buildItems, initViews and
 * loadAdIfNeeded in that order, so the caller's name and the rows exist before the list and
 * adapter are wired. Subclasses supply the title, their own data setup and an ad position, which
 * is preloaded at start, shown on each resume and released on destroy. Leaving by back, the title
 * bar or a row starts another screen and finishes this one; back may also show ad 16.
 */
package com.mobile.trsh.power.boost.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.AnalyticsReporter;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader2.DisplayUtil;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.bean.ClickableItemBean;
import com.mobile.trsh.power.boost.common.util.ProcessUtils;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.memory.EcPBActivity;
import com.mobile.trsh.power.boost.lock.EcUnLockCleanActivity;
import com.mobile.trsh.power.boost.lock.state.LockStateManager;
import com.mobile.trsh.power.boost.main.FeatureSwitches;
import com.mobile.trsh.power.boost.main.MainActivity;
import com.mobile.trsh.power.boost.outer.EcOutCleanActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public abstract class BaseFinishActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Sent as an extra value to MainActivity when the user leaves by back.
	 */
	private static final String backExtra = StringDecryptor
			.decode("");
	/**
	 * The two type tags are the simple class names of the task screens, so they can be compared
	 * directly with sourceActivityName; a task's row is left out when that task's own screen
	 * opened this one.
	 */
	public static final String ITEM_TYPE_JUNK_CLEAN = EcJCActivity.class
			.getSimpleName();
	public static final String ITEM_TYPE_PHONE_BOOST = EcPBActivity.class
			.getSimpleName();

	/**
	 * Extra key set to true on every intent launched from a row of this list.
	 */
	public static final String FLAG_FROM_INNER_BUTTON = StringDecryptor
			.decode("");
	/**
	 * Analytics event id reported once per onCreate.
	 */
	public static final String ENTER_FINISH_ACTIVITY_EVENT = StringDecryptor
			.decode("");

	/**
	 * Never null after onCreate: concatenating with "" turns a missing extra into the text "null",
	 * so the equals calls in buildItems cannot throw.
	 */
	private String sourceActivityName;
	/**
	 * Row data filled once by buildItems; the adapter reads it by position.
	 */
	protected List<ClickableItemBean> items = new ArrayList<ClickableItemBean>();
	protected ListView listView;
	private BaseAdapter adapter;
	/**
	 * Empty FrameLayout added as a header; onResume hands it to AdCacheService.showAd as the ad
	 * host.
	 */
	private ViewGroup headerContainer;
	/**
	 * Holds this activity so the row listeners can launch the next screen through it.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_cleanfinish);
		this.sourceActivityName = "" + getIntent().getStringExtra(StringDecryptor.decode(""));
		// initData runs first so subclass state is ready, and buildItems runs before initViews so
		// items already hold the rows when the adapter is attached.
		initData();
		buildItems();
		initViews();
		loadAdIfNeeded();
		// Reports entry with the device location and the page name derived from the subclass ad
		// position.
		LocationInfoBean info = new LocationInfoBean(this.getApplication());
		HashMap<String, String> params = new HashMap();
		params.put(StringDecryptor.decode(""), info
				.getLocation());
		params.put(StringDecryptor.decode(""),
				AnalyticsReporter.codeToPage(getAdPosition()));
		MobclickAgent.onEvent(BaseFinishActivity.this,
				ENTER_FINISH_ACTIVITY_EVENT, params);

		try {
			Log.i(StringDecryptor.decode(""),StringDecryptor.decode("")
					+ Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.txtTitle)).setText(getTitleTextId());
		LinearLayout llTitleFinish = (LinearLayout) findViewById(R.id.ll_title_finish);
		findViewById(R.id.tv_return).setOnClickListener(this);
		llTitleFinish.setOnClickListener(this);
		// Preloads the subclass position plus slots 11 and 16, so the later show calls for those
		// slots have something cached.
		initAds(getAdPosition());
		listView = (ListView) findViewById(R.id.result_list);
		// Header views appear in the order added, so the result header sits above the ad container
		// added after the adapter.
		listView.addHeaderView(createHeaderView());
		listView.addFooterView(createFooterView());
		adapter = createAdapter();
		listView.setAdapter(adapter);
		headerContainer = new FrameLayout(this);
		listView.addHeaderView(headerContainer);
	}

	/**
	 * Ad 11 is shown whenever the extra feature switch is on; otherwise only when this screen was
	 * not reached from a clean flow.
	 */
	private void loadAdIfNeeded() {
		if (FeatureSwitches.isExtraFeatureEnabled(getApplicationContext())) {
			AdCacheService.showAdWithCallback(11, getApplicationContext(), new AdLoader.Expirable() {
				@Override
				public void onExpire() {
					// On expiry the stale slot is released before loading again, so a fresh ad
					// replaces it in the cache.
					AdCacheService.releaseAd(11);
					AdCacheService.loadAd(11);
				}
			});
		} else if (!isFromCleanFlow()) {
			AdCacheService.showAdWithCallback(11, getApplicationContext(), new AdLoader.Expirable() {
				@Override
				public void onExpire() {
					AdCacheService.releaseAd(11);
					AdCacheService.loadAd(11);
				}
			});
		}
	}

	/**
	 * True when the caller is one of three clean screens, compared case-insensitively (so
	 * "ecquickcleanactivity" also matches), or when a boolean extra is set.
	 */
	private boolean isFromCleanFlow() {
		return EcOutCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivityName)
				|| EcQuickCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivityName)
				|| EcUnLockCleanActivity.class.getSimpleName().equalsIgnoreCase(sourceActivityName)
				|| getIntent().getBooleanExtra(StringDecryptor.decode(""), false);
	}

	/**
	 * Blank 70 dp footer, converted to pixels by DisplayUtil, pads the end of the list.
	 */
	protected View createFooterView() {
		View view = new View(this);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this, 70)));
		return view;
	}

	/**
	 * Chooses one of three header states from the intent: a caller from the three clean screens
	 * gets an 18 sp fixed label and no tip; otherwise a set boolean extra hides the size row and
	 * shows the just-cleaned tip; otherwise the size row shows the size text from an extra at 36
	 * sp. Unlike isFromCleanFlow, the name match here is case-sensitive.
	 */
	protected View createHeaderView() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.header_clean_finish, null);
		TextView tvSize = (TextView) view.findViewById(R.id.size);
		TextView tvTip = (TextView) view.findViewById(R.id.clean_compelete_tip);
		LinearLayout llCleanSize = (LinearLayout) view.findViewById(R.id.ll_clean_size);
		if (getIntent() != null) {
			if (EcQuickCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra(StringDecryptor.decode("")))
					|| EcUnLockCleanActivity.class.getSimpleName().equals(getIntent()
					.getStringExtra(StringDecryptor.decode("")))
					|| EcOutCleanActivity.class.getSimpleName().equals(getIntent().getStringExtra(StringDecryptor.decode("")))) {

				tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				tvSize.setText(R.string.result_label);
				tvTip.setVisibility(View.GONE);
			} else if (getIntent().getBooleanExtra(StringDecryptor.decode(""), false)) {
				llCleanSize.setVisibility(View.GONE);
				tvTip.setText(R.string.justcleaned_tip);
			} else {
				llCleanSize.setVisibility(View.VISIBLE);
				tvSize.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
				tvSize.setText(getIntent().getStringExtra(StringDecryptor
						.decode("")));
			}
		}
		return view;
	}

	/**
	 * Adds at most two rows, each skipped when its own screen was the caller; for example, a
	 * caller named EcJCActivity leaves only the boost row.
	 */
	private void buildItems() {
		AlphaAnimation startAnimation = new AlphaAnimation(0, 1);
		startAnimation.setDuration(1000);
		startAnimation.setFillAfter(true);

		if (!sourceActivityName.equals(ITEM_TYPE_JUNK_CLEAN)) {
			ClickableItemBean junk = new ClickableItemBean();
			junk.setActionText(resString(R.string.lock_clean));
			// The junk subtitle fills its format with a random number from 0 to 99 each time the
			// screen is built.
			junk.setSubtitle(String.format(resString(R.string.scan_result_action_junk), new Random().nextInt(100)) + "");
			junk.setLabel(getString(R.string.junk_clean));
			junk.setIconResId(R.drawable.lo_clean_button);
			junk.setType(ITEM_TYPE_JUNK_CLEAN);
			junk.setChecked(false);
			junk.setClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The row launches its task with the inner-button flag and then finishes this
					// screen, so it is not left behind in the back stack.
					Intent intent = new Intent(BaseFinishActivity.this.context,
							EcJCActivity.class);
					intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
					startActivity(BaseFinishActivity.this.context, intent);
					finish();
				}
			});
			items.add(junk);

		}
		if (!sourceActivityName.equals(ITEM_TYPE_PHONE_BOOST)) {

			ClickableItemBean boost = new ClickableItemBean();
			boost.setActionText(resString(R.string.scan_finish_item_click_text_boost));
			boost.setIconResId(R.drawable.lo_speed_button);
			// The boost subtitle counts running processes; a null result counts as 0.
			List apps = ProcessUtils.getRunningProcesses(getApplicationContext());
			boost.setSubtitle(String.format(resString(R.string.scan_result_action_boost), ((null == apps) ? 0 : apps.size())));
			boost.setLabel(resString(R.string.scan_finish_item_name_boost));
			boost.setType(ITEM_TYPE_PHONE_BOOST);
			boost.setChecked(false);
			boost.setClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(BaseFinishActivity.this.context,
							EcPBActivity.class);
					intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
					startActivity(BaseFinishActivity.this.context, intent);
					finish();
				}
			});
			items.add(boost);
		}

	}

	protected String resString(int resId) {
		return getResources().getString(resId);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			Log.i(StringDecryptor.decode(""),StringDecryptor.decode("")
					+ Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Re-shows the subclass ad into the header container on every resume.
		AdCacheService.showAd(getAdPosition(), headerContainer);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings back an existing MainActivity instance and drops the screens above it.
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(StringDecryptor.decode(""),
				backExtra);
		startActivity(intent);
		finish();
		// Runs after finish; it only uses the application context, so the finishing activity is
		// not needed.
		loadAdOnBack();
	}

	/**
	 * Rows are recycled through an ItemViewHolder stored in each view's tag; the item id is simply
	 * the position.
	 */
	protected BaseAdapter createAdapter() {
		return new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ItemViewHolder holder = null;
				// A recycled view is reused only if its tag is a holder; any other view is
				// replaced by a freshly inflated row.
				if (convertView != null
						&& convertView.getTag() instanceof ItemViewHolder) {
					holder = (ItemViewHolder) convertView.getTag();
				} else {
					holder = new ItemViewHolder();
					convertView = holder.createView(parent.getContext(), parent);
					convertView.setTag(holder);
				}
				holder.bind(getItem(position));
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public int getCount() {
				return items.size();
			}
		};
	}

	/**
	 * Caches the child views of one row so bind can fill them without looking them up again.
	 */
	private class ItemViewHolder {

		private View rootView;
		private ImageView icon;
		private TextView textView;
		private TextView countView;
		private TextView typeView;
		private TextView cleanView;

		public View createView(Context context, ViewGroup parent) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.cardview_item_scan_result, parent, false);
			cleanView = (TextView) findChildView(rootView, R.id.tv_junk_clean);
			countView = (TextView) findChildView(rootView, R.id.tv_junk_num);
			typeView = (TextView) findChildView(rootView, R.id.tv_junk_type);
			icon = (ImageView) findChildView(rootView, R.id.iv_junk);
			textView = (TextView) findChildView(rootView, R.id.tv_junk_text);
			return rootView;
		}

		private View findChildView(View parent, int id) {
			if (parent == null) {
				return null;
			}
			return parent.findViewById(id);
		}

		/**
		 * Empty or null text leaves the view untouched, so a recycled row keeps whatever that view
		 * showed before.
		 */
		private void setTextIfPresent(TextView tvView, String text) {

			if (tvView == null || TextUtils.isEmpty(text)) {
				return;
			}
			tvView.setText(text);
		}

		private void setImageIfPresent(ImageView ivView, int res) {

			// Negative ids are skipped; 0 is passed through to setImageResource.
			if (ivView == null || res < 0) {
				return;
			}
			ivView.setImageResource(res);
		}

		/**
		 * Objects that are not ClickableItemBean are ignored and leave the row as it was.
		 */
		public void bind(Object data) {
			if (data == null || !(data instanceof ClickableItemBean)) {
				return;
			}
			ClickableItemBean itemBean = (ClickableItemBean) data;
			setImageIfPresent(icon, itemBean.getIconResId());
			setTextIfPresent(countView, itemBean.getLabel());
			setTextIfPresent(typeView, itemBean.getSubtitle());
			setTextIfPresent(cleanView, itemBean.getActionText());

			// The extra text line is shown, with the item tag, only for checked items; both rows
			// built here are unchecked.
			if (itemBean.isChecked()) {
				textView.setVisibility(View.VISIBLE);
				setTextIfPresent(textView, itemBean.getTag());
			} else {
				textView.setVisibility(View.GONE);
			}
			// Set on every bind so a recycled row takes the click action of its current item.
			rootView.setOnClickListener(itemBean.getClickListener());
		}
	}

	/**
	 * Gives view clicks the same exit path as the back key.
	 */
	public void onBack(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_finish:
		// The title bar and the return label both take the back path.
		case R.id.tv_return:
			onBackPressed();
			break;
		}
	}

	public void startActivity(Context context, Intent intent) {
		// setFlags replaces any flags already on the intent with NEW_TASK alone; the extras are
		// kept.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Ad 16 is shown when the back-ad setting is on. Otherwise it is shown only if the caller came
	 * from a clean flow, every feature in state 2 has its matching setting on, and shouldSkipAd is
	 * false. For example, unlock state 2 with the unlock setting off blocks the ad.
	 */
	private void loadAdOnBack() {
		if (ShortcutSettings.isBackAdOn(getApplicationContext())) {
			AdCacheService.showAdWithCallback(16, getApplicationContext(), new AdLoader.Expirable() {
				@Override
				public void onExpire() {
					AdCacheService.releaseAd(16);
					AdCacheService.loadAd(16);
				}
			});
		} else if (isFromCleanFlow()
				// a feature in state 2 only allows the ad once its matching setting is on
				&& (FeatureSwitches.getBoostChargeState(getApplicationContext()) != 2 || ShortcutSettings.isKeyguardApplied(getApplicationContext()))
				&& (FeatureSwitches.getUnlockState(getApplicationContext()) != 2 || ShortcutSettings.isUnlockOn(getApplicationContext()))
				&& (FeatureSwitches.getApkCleanState(getApplicationContext()) != 2 || ShortcutSettings.isAutoCleanOn(getApplicationContext()))
				&& (FeatureSwitches.getShortcutState(getApplicationContext()) != 2 || ShortcutSettings.isQuickShortcutOn(getApplicationContext()))
				&& (FeatureSwitches.getNotificationToggleState(getApplicationContext()) != 2 || ShortcutSettings.isNotificationOn(getApplicationContext()))
				&& !shouldSkipAd()) {
			AdCacheService.showAdWithCallback(16, getApplicationContext(), new AdLoader.Expirable() {
				@Override
				public void onExpire() {
					AdCacheService.releaseAd(16);
					AdCacheService.loadAd(16);
				}
			});
		}
	}

	/**
	 * True when the boost-charge feature is on but the lock state manager reports no active lock.
	 */
	private boolean shouldSkipAd() {
		return FeatureSwitches.isBoostChargeEnabled(getApplicationContext())
				&& !LockStateManager.getInstance().isLockActive(getApplicationContext());
	}

	/**
	 * Called in onCreate before the rows are built.
	 */
	public abstract void initData();

	/**
	 * String resource id for the title bar.
	 */
	public abstract int getTitleTextId();

	/**
	 * Ad slot for this screen: preloaded by initAds, used for the analytics page name, shown in
	 * onResume and released in onDestroy.
	 */
	public abstract int getAdPosition();

	/**
	 * Static so it can preload slots without an activity instance; it always includes slots 11 and
	 * 16 along with the given one.
	 */
	public static void initAds(int adPosition) {
		AdCacheService.loadAd(adPosition);
		AdCacheService.loadAd(11);
		AdCacheService.loadAd(16);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode(""	)
					+ Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Releases only the subclass slot; slots 11 and 16 stay cached for other screens.
		AdCacheService.releaseAd(getAdPosition());
	}
}
