/*
 * Runs a timed cleaning screen. onCreate records the current time in preferences, then either
 * redirects to EcJCActivity when startedScreens is positive, or shows a rotating animation and
 * starts EcClearMemoryService. Two background threads each sleep 2 seconds and post to a
 * main-thread handler: message 0x01 starts the second delay, and 0x02 launches EcStartupActivity
 * with the simple names of this class and EcQuickFinishActivity as extras, then finishes.
 * onDestroy stops the service, so leaving through the cancel button stops it as well.
 */
package com.mobile.trsh.power.boost.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.common.util.AppHelper;
import com.mobile.trsh.power.boost.fsdri.EcJCActivity;
import com.mobile.trsh.power.boost.main.EcStartupActivity;

/**
 * 快速清理动画页面
 *
 */
public class EcQuickCleanActivity extends BaseActivity {

	private Intent serviceIntent;
	protected LocationInfoBean locationInfo;
	protected Context context;

	/**
	 * The handler is created while the activity is constructed on the main thread, so the callback
	 * runs there. Message 0x01 chains the second delay and 0x02 ends the flow, about 4 seconds
	 * after onCreate.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The threads keep sleeping after the user cancels. This check drops their messages
			// once the activity is finishing, so no further screen is launched.
			if (isFinishing()) {
				return true;
			}
			switch (msg.what) {
			case 0x01:
				new ExitDelayThread().start();
				break;
			case 0x02:
				Intent intent = new Intent(EcQuickCleanActivity.this,
						EcStartupActivity.class);
				intent.putExtra(StringDecryptor.decode(""),
						EcQuickCleanActivity.class.getSimpleName());
				intent.putExtra(StringDecryptor.decode(""),
						EcQuickFinishActivity.class.getSimpleName());
				startActivity(intent);
				EcQuickCleanActivity.this.finish();
				break;
			default:
				break;
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long time = System.currentTimeMillis();
		AppHelper.putPref(this, EventNames.eventName, StringDecryptor.decode(""), time);
		
		// startedScreens comes from BaseActivity. When it is positive, this screen is skipped: the
		// layout, animation, threads and service are never set up, and serviceIntent stays null.
		if(startedScreens>0){
		    startActivity(new Intent(this, EcJCActivity.class));
            finish();
		}else{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_quick_boost);
            locationInfo = new LocationInfoBean(this);
            context = this;
            
            ImageView iv = (ImageView)findViewById(R.id.jiasu1);
            if (iv != null) {
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_rotate_quick);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                iv.startAnimation(rotateAnimation);
            }
            // Starts the first 2-second delay of the chain that eventually leaves this screen.
            new ProgressDelayThread().start();
            
            ImageView cancelButton = (ImageView) findViewById(R.id.quick_cancel_button);
            cancelButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                 finish();
                }
            });
            
            serviceIntent = new Intent(this, EcClearMemoryService.class);
            startService(serviceIntent);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// serviceIntent is null on the redirect branch, where no service was started.
		if(serviceIntent != null){
			stopService(serviceIntent);
		}
	}

	@Override
	protected void onResume() {
	    super.onResume();
	}

	/**
	 * 延迟 2 秒后通知 handler 开始退出延迟
	 */
	private class ProgressDelayThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				// An interrupt skips the message, so the chain stops and the screen stays open
				// until the user closes it.
				Thread.sleep(2000);
				Message msg = handler.obtainMessage();
				msg.what = 0x01;
				
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 再延迟一段时间后跳转到启动页并结束本activity
	 */
	private class ExitDelayThread extends Thread {

		@Override
		public void run() {
			super.run();
			try {
				Thread.sleep(2000);
				Message msg = handler.obtainMessage();
				msg.what = 0x02;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

}
