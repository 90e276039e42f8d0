/*
 * Shows a news article in an embedded WebView. onCreate inflates the layout, configures the
 * WebView and installs two clients: one keeps link navigation inside the view and swaps in a text
 * label when a page fails, the other drives the progress bar. The URL comes from an intent extra
 * and is loaded once during onCreate. Tapping the title bar closes the screen, while tapping the
 * error label reloads the page and brings the WebView back. onResume reports the class name to the
 * application as the current screen.
 */
package com.mobile.trsh.power.boost.common;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.main.EcApplication;

/**
 * 
 * 点击新闻后进入的详情页面
 *
 */
public class EcNewsContentActivity extends BaseActivity{
	/**
	 * Simple class name, passed to the application as the screen name on each resume.
	 */
	private static final String simpleClassName = EcNewsContentActivity.class.getSimpleName();
	private RelativeLayout titleLayout;
    private WebView webView;
    private ProgressBar progressBar;
    
    private LocationInfoBean locationInfo;
    private TextView contentLabel;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newscontent);
        locationInfo = new LocationInfoBean(this);
        titleLayout = (RelativeLayout)findViewById(R.id.ll_title);
        progressBar = (ProgressBar) this.findViewById(R.id.pb);
        webView = (WebView)findViewById(R.id.webView);
        contentLabel = (TextView)findViewById(R.id.content_label);
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        //设置浏览器点击链接的时候不会弹出外部浏览器而是在webview中打开
        webView.setWebViewClient(new WebViewClient(){
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// Loading the URL here and returning true tells the WebView the app has handled
        		// the navigation itself, so the page opens in this view.
        		view.loadUrl(url);
        		return true;
        	}
        	
        	@Override
        	public void onReceivedError(WebView view, int errorCode,
        			String description, String failingUrl) {
        		// On a load failure the WebView is hidden and the label shown; the label's click
        		// handler reverses this swap.
        		webView.setVisibility(View.GONE);
        		contentLabel.setVisibility(View.VISIBLE);
        		contentLabel.setText(StringDecryptor.decode(""));
        	}
        });

        //webview设置 加载的进度条
        webView.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		progressBar.setProgress(newProgress);
        		// Progress runs from 0 to 100 and only 100 hides the bar, so any later load that
        		// reports a lower value shows it again.
        		if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
        	}
        });
        // getStringExtra returns null when the extra is absent.
        String url = getIntent().getStringExtra(StringDecryptor.decode(""));
        webView.loadUrl(url);
        titleLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        contentLabel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// reload repeats the last load; if it fails again, onReceivedError hides the
				// WebView once more.
				webView.reload();
				webView.setVisibility(View.VISIBLE);
				contentLabel.setVisibility(View.GONE);
			}
		});
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	EcApplication.instance.setScreenName(simpleClassName);
    }
    @Override
    public void onPause() {
    	super.onPause();
    }
}
