/*
 * Shows the about screen. It inflates the about layout, fills the version label with the name from
 * AppUtils.getVersionName, and listens for clicks on the title row.
 */
package com.mobile.trsh.power.boost.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseActivity;
import com.mobile.trsh.power.boost.common.util.AppUtils;

public class EcAboutActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout llTitle;
	private TextView versionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		llTitle = (LinearLayout) findViewById(R.id.ll_title);
		llTitle.setOnClickListener(this);
		versionView = (TextView) findViewById(R.id.tv_version_name);
		versionView.setText(AppUtils.getVersionName());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Tapping the title row closes the screen like a back button; clicks from any other view
		// are ignored.
		case R.id.ll_title:
			finish();
			break;
		default:
			break;
		}
	}
}
