package com.mobile.trsh.power.boost.lock;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.browser.navigation.EcBrowserNavigationActivity;
import com.mobile.trsh.power.boost.common.EventNames;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.memory.EcPBActivity;
import com.mobile.trsh.power.boost.main.EcApplication;
import com.mobile.trsh.power.boost.main.EcStartupActivity;
import com.mobile.trsh.power.boost.manaredsf.EcAppManageActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class LockScreenWindow {

	public static final String analyticsEventId = StringDecryptor.decode("");

	private static final String className = LockScreenWindow.class.getSimpleName();
	private WindowManager windowManager;
	private View floatingView;
	private Context context;
	private TextView timeText;
	private TextView dateText;
	private FrameLayout adContainer;
	private TextView turnOffText;
	private FrameLayout messageAdContainer;
	private View newMessageNotify;

	private Handler handler = new Handler(Looper.getMainLooper());
	private WindowManager.LayoutParams layoutParams;
	private LocationInfoBean locationInfo;
	private ViewGroup contentView;
	
	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			AdCacheService.showAd(4, adContainer);
			AdCacheService.getCacheManager().setCancelCallback(4, new AdLoader.Cancellable() {
				@Override
				public void onCancel() {
					hide();
				}
			});

			if (shouldShowAd() && AdCacheService.showAd(2001, messageAdContainer)) {
				newMessageNotify.setVisibility(View.VISIBLE);
				AdCacheService.getCacheManager().setCancelCallback(2001, new AdLoader.Cancellable() {
					@Override
					public void onCancel() {
						hide();

						ShortcutSettings.setLockAdClosedTime(context, System.currentTimeMillis());
					}
				});

			}

			handler.postDelayed(this, 1000);
		}
	};

	private LockScreenWindow(Context context) {
		this.context = context;
		this.layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		if (Build.VERSION.SDK_INT >= 19) {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.TOP | Gravity.START;
	}

	public static boolean isShowing = false;

	private static LockScreenWindow current;

	public static void show(Context context) {
		LockScreenWindow lockScreen = new LockScreenWindow(context);
		current = lockScreen;
		lockScreen.init();
		if (isShowing) lockScreen.onEnter();
	}


    private void setupPager(int layout){
        this.floatingView = LayoutInflater.from(context).inflate(R.layout.activity_keyguard_floating_container, null);
        ViewPager viewpager = (ViewPager)floatingView.findViewById(R.id.viewpager);
        this.contentView = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
        final View spacePage = LayoutInflater.from(context).inflate(R.layout.item_lock_space_page, null);
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View pageRoot = null;
                switch (position) {
                    case 0:
                        container.addView(spacePage);
                        pageRoot = spacePage;
                        break;
                    case 1:
                        container.addView(contentView);
                        pageRoot = contentView;
                        break;
                }

                return pageRoot;

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:{
                        hide();
                        context.sendBroadcast(new Intent(EventNames.eventUpperG));
                    }break;

                    case 1:break;

                }
            }
        });

        viewpager.setCurrentItem(1);

        windowManager = (WindowManager) context.getApplicationContext().getSystemService("");

        try {
            windowManager.addView(floatingView, layoutParams);
            isShowing = true;
        }catch (Exception e){
            hide();
        }
    }

    @SuppressWarnings("SameParameterValue")
	private View findView(int rid) {
        return contentView.findViewById(rid);
    }

	protected void init() {
		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}

        setupPager(R.layout.activity_keyguard_floating);

		this.locationInfo = new LocationInfoBean(context);

		HashMap<String, String> params = new HashMap<>();
		params.put(StringDecryptor.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(context, analyticsEventId, params);

		this.timeText = (TextView) findView(R.id.hour_minute);
		this.timeText.post(new Runnable() {
			@Override
			public void run() {
			}
		});

		this.dateText = (TextView) findView(R.id.week_monthday);
		this.adContainer = (FrameLayout) findView(R.id.advertisement);

		findView(R.id.hiding_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleTurnOff(v);
			}
		});

		findView(R.id.speed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBoostPage(v);
			}
		});

		findView(R.id.clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCleanPage(v);
			}
		});

		findView(R.id.lock_appmanager).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAppManager(v);
			}
		});

		findView(R.id.lock_browser).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBrowser(v);
			}
		});

		turnOffText = (TextView) findView(R.id.tv_turnoff);
		turnOffText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTurnOffDialog(v);
			}
		});

		preloadAd();
		setupMessageAd();
		setupBrowseLock();
	}

	private boolean shouldShowAd() {
		boolean isOpen = ShortcutSettings.isLockAdOn(context);
		
		int adDelayMillis = ShortcutSettings.getLockAdDelay(context) * 1000;
		
		long lastAdTime = ShortcutSettings.getLockAdClosedTime(context);
		return isOpen && System.currentTimeMillis() - lastAdTime > adDelayMillis;
	}

	private void setupMessageAd() {
		if (shouldShowAd()) {
			AdCacheService.loadAd(2001);

			newMessageNotify = findView(R.id.new_message_notify);
			messageAdContainer = (FrameLayout) findView(R.id.ad_container_for_msg);
			messageAdContainer.setVisibility(View.GONE);
			newMessageNotify.setVisibility(View.GONE);

			newMessageNotify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageAdContainer.setVisibility(messageAdContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				}
			});

		}
	}

	private boolean isExpanded = true;

	private void setupBrowseLock() {
		final RelativeLayout browseLockLayout = (RelativeLayout) findView(R.id.browse_lock_layout);
		TextView browseSafe = (TextView) findView(R.id.browser_safe_search_tv);
		browseSafe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(className, StringDecryptor.decode(""));
				animateBrowseLock(v, browseLockLayout);
				hide();
				Intent intent = new Intent(v.getContext(), EcBrowserNavigationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(EcBrowserNavigationActivity.EXTRA_ACTIVITY_STATE, 1);
				v.getContext().startActivity(intent);
			}
		});

		View browseRope = browseLockLayout.findViewById(R.id.browse_lock_rope);
		browseRope.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateBrowseLock(v, browseLockLayout);
			}
		});
	}

	private void animateBrowseLock(View v, RelativeLayout browseLockLayout) {
		float targetY = 0;
		if (!isExpanded) {
			targetY = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, v.getResources().getDisplayMetrics());
		}

		Log.e(className, StringDecryptor.decode("") + targetY + StringDecryptor.decode("") + browseLockLayout.getY());
		ObjectAnimator lockAnimator = ObjectAnimator.ofFloat(browseLockLayout, View.Y.getName(), targetY);
		lockAnimator.setDuration(200);
		lockAnimator.start();
		isExpanded = !isExpanded;
	}

	private void toggleTurnOff(View v) {
        v.getWidth();

		if (turnOffText.getVisibility() == View.GONE) {
			turnOffText.setVisibility(View.VISIBLE);
		} else {
			turnOffText.setVisibility(View.GONE);
		}
	}

    private void openBoostPage (View view){
        view.getWidth();
        ShortcutSettings.setFirstRunTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, EcStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
        intent.putExtra(StringDecryptor.decode(""), EcPBActivity.class.getSimpleName());
        context.startActivity(intent);
        hide();
    }

    private void openCleanPage(View view){
        view.getWidth();
        ShortcutSettings.setFirstRunTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, EcStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
        intent.putExtra(StringDecryptor.decode(""), EcJCActivity.class.getSimpleName());
        context.startActivity(intent);
        hide();
    }

    private void openAppManager(View view){
        view.getWidth();
        ShortcutSettings.setFirstRunTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, EcStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
        intent.putExtra(StringDecryptor.decode(""), EcAppManageActivity.class.getSimpleName());
        context.startActivity(intent);
        hide();
    }

    private void openBrowser(View view){
        view.getWidth();
        ShortcutSettings.setFirstRunTime(context, System.currentTimeMillis());
        Intent intent = new Intent(context, EcStartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StringDecryptor.decode(""), StringDecryptor.decode(""));
        intent.putExtra(StringDecryptor.decode(""), EcBrowserNavigationActivity.class.getSimpleName());
        context.startActivity(intent);
        hide();
    }
	private void showTurnOffDialog(View v) {
        v.getWidth();
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.activity_turn_off, null);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.tv_disable:
						ShortcutSettings.setKeyguardFlagAndApply(context, false);

						HashMap<String, String> params = new HashMap<>();
						params.put(StringDecryptor.decode(""), locationInfo.getLocation());
						MobclickAgent.onEvent(context, EventNames.eventT, params);
						hide();
						// falls through: the dialog is removed as well
					case R.id.background:
					case R.id.ll_not_now:
						contentView.removeView(layout);
						break;
				}
			}
		};

		layout.findViewById(R.id.tv_disable).setOnClickListener(listener);
		layout.findViewById(R.id.ll_not_now).setOnClickListener(listener);
		layout.setOnClickListener(listener);

		contentView.addView(layout, new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Closes the window if it is showing (EcApplication.closeFloatWindow). */
	public static void close() {
		if (isShowing && current != null) {
			current.hide();
		}
	}

	private void hide() {
		onLeave();
		hideAds();

		try {
			addTemporaryOverlay(windowManager);
			windowManager.removeView(floatingView);
			isShowing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Adds an empty non-touchable overlay that is removed again after five seconds.
	private void addTemporaryOverlay(final WindowManager windowManager) {
		final FrameLayout window = new FrameLayout(context);
		windowManager.addView(window, createOverlayParams());
		window.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (window == null) {
					return;
				}

				if (windowManager == null) {
					return;
				}

				windowManager.removeView(window);
			}
		}, 5000);
	}

	private WindowManager.LayoutParams createOverlayParams() {
		WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		if (Build.VERSION.SDK_INT >= 19) {
			overlayParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			overlayParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		overlayParams.flags |= WindowManager.LayoutParams.FLAG_SECURE;
		overlayParams.format = PixelFormat.TRANSLUCENT;
		overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		overlayParams.gravity = Gravity.TOP | Gravity.LEFT;
		return overlayParams;
	}

	protected void onEnter() {
		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}


		MobclickAgent.onPageStart(className);
		MobclickAgent.onResume(context);

		updateClock();

		turnOffText.setVisibility(View.GONE);
		handler.post(refreshTask);

		EcApplication.instance.setScreenName(className);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("");
		intentFilter.addAction("");
		intentFilter.addAction(StringDecryptor.decode(""));
		context.registerReceiver(screenReceiver, intentFilter);

		ShortcutSettings.setLockWindowShown(context, true);
	}

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!action.equals("") && action.equals("")) {
				updateClock();
			}
		}
	};

	protected void onLeave() {
		MobclickAgent.onPageEnd(className);
		MobclickAgent.onPause(context);

		try {
			context.unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			handler.removeCallbacks(refreshTask);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ShortcutSettings.setLockWindowShown(context, false);
	}

	protected void hideAds() {
		try {
			Log.i(StringDecryptor.decode(""), StringDecryptor.decode("") + Math.random());
		} catch (Exception e) {
			e.printStackTrace();
		}


		AdCacheService.releaseAd(4);
		AdCacheService.releaseAd(2001);
		if (messageAdContainer != null) {
			messageAdContainer.setVisibility(View.GONE);
		}
		if (newMessageNotify != null) {
			newMessageNotify.setVisibility(View.GONE);
		}

	}

	private void updateClock() {
		Locale locale = Locale.getDefault();
		if (locale == null) {
			locale = Locale.ENGLISH;
		}

		SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecryptor.decode(""), locale);
		Date nowTime = new Date(System.currentTimeMillis());
		timeText.setText(timeFormat.format(nowTime));

		SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decode(""), locale);
		dateText.setText(dateFormat.format(nowTime));
	}

	private void preloadAd() {
		AdCacheService.loadAd(4);
	}

}
