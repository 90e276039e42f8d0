/*
 * Shows one of two web pages in a WebView, chosen by comparing an intent extra against two fixed
 * values. The first loads the URI from AppUtils.getDefaultUri under the privacy policy title; the
 * second loads an empty URL under the user experience title. onCreate reads the extra, then
 * initViews wires the back button and hides the settings button, then loadContent picks the page.
 */
package com.mobile.trsh.power.boost.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.util.AppUtils;
import com.mobile.trsh.power.boost.common.util.FormatUtils;

public class WebActivity extends BaseActivity{
    private String url;
    private ImageButton settingButton;
    private WebView webView;
    private TextView titleView;
    private ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if(intent != null){
            // Without an intent, url stays null and loadContent loads nothing.
            url = intent.getStringExtra(StringDecryptor.decode(""));
        }
        initViews();
        loadContent();
    }
    
    private void initViews(){
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wb_privacy);
        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        settingButton.setVisibility(View.GONE);
        backIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    private void loadContent(){
        // isEmpty is checked before each equals. A url that matches neither value leaves the
        // WebView empty and the title as inflated.
        if (!FormatUtils.isEmpty(url) && url.equals(StringDecryptor.decode(""))) {
            webView.loadUrl(AppUtils.getDefaultUri(this).toString());
            titleView.setText(R.string.Privacy_Policy);
        } else if (!FormatUtils.isEmpty(url) && url.equals(StringDecryptor.decode(""))) {
            webView.loadUrl("");
            titleView.setText(R.string.User_Experience_Program);
        }
    }
}
