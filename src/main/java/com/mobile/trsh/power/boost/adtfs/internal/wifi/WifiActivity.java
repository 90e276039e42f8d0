package com.mobile.trsh.power.boost.adtfs.internal.wifi;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader.Expirable;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.applcgfpor.BaseActivity;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WifiActivity extends BaseActivity {
	private final String tag = getClass().getSimpleName();
	private ViewGroup adContainer;
	private TextView bodyText;
	private Handler handler;
    private long lastBytes = 0;
    private long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try { Log.i(StringDecryptor.decode(""), StringDecryptor.decode("")+Math.random());}catch (Exception e){ e.printStackTrace(); }
		AdCacheService.loadAd(22);
	    AdCacheService.loadAd(27);
	    setContentView(R.layout.activity_wifi);
	    String ssid=getIntent().getStringExtra(EcWifiReceiver.SSID_EXTRA);
	    TextView tvNumberTextView = (TextView) findViewById(R.id.tv_number);
	    tvNumberTextView.setText(ssid);
	    adContainer=(ViewGroup) findViewById(R.id.ad_container);
	    bodyText = (TextView) findViewById(R.id.tv_body);
	    handler = new Handler();
	    handler.post(speedUpdater);
	    LocationInfoBean info=new LocationInfoBean(WifiActivity.this);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put(StringDecryptor.decode(""), info.getLocation());
		MobclickAgent.onEvent(WifiActivity.this, StringDecryptor.decode("")+getClass().getSimpleName()+StringDecryptor.decode(""),map);
	}
	
	public void close(View view){
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try { Log.i(StringDecryptor.decode(""), StringDecryptor.decode("")+Math.random());}catch (Exception e){ e.printStackTrace(); }
		AdCacheService.showAd(22, adContainer);
	}
	
	@Override
	protected void onDestroy() {
		try { Log.i(StringDecryptor.decode(""), StringDecryptor.decode("")+Math.random());}catch (Exception e){ e.printStackTrace(); }
		showExitAd();
		AdCacheService.releaseAd(22);
		handler.removeCallbacks(speedUpdater);
		super.onDestroy();
	}
	
	private Runnable speedUpdater = new Runnable() {

        @Override
        public void run() {
            long bytes = getRxBytes();
            long millisec = System.currentTimeMillis();
            long timespan = millisec - lastTime;
            if (timespan == 0){
                timespan = millisec;
            }
            long received = bytes - lastBytes;
            long speed = received * 1000 / timespan;

            bodyText.setText(Formatter.formatFileSize(getApplicationContext(),
                    speed) + StringDecryptor.decode(""));

            lastTime = millisec;
            lastBytes = bytes;
            handler.postDelayed(speedUpdater, 1000);
        }

    };

    private long getRxBytes(){
        if(TrafficStats.getUidRxBytes(getApplicationInfo().uid)== TrafficStats.UNSUPPORTED){
             return  0;
        }else{
            return   TrafficStats.getTotalRxBytes();
        }
    }
    
    private void showExitAd(){
    	boolean exitAdOn = ShortcutSettings.isWifiExitAdEnabled(getApplicationContext());
    	DebugLog.logError(tag, StringDecryptor.decode("") + (exitAdOn ? StringDecryptor.decode("") : StringDecryptor.decode("")));
    	if(exitAdOn){
    		AdCacheService.showAdWithCallback(27, getApplicationContext(), new Expirable() {
    			
    			@Override
    			public void onExpire() {
    				AdCacheService.releaseAd(27);
    				AdCacheService.loadAd(27);
    			}
    		});
    		
    	}
    }
	
}
