/*
 * Finish screen for the quick clean: it supplies its title, ad position 6, and a junk size stored
 * on the application.
 */
package com.mobile.trsh.power.boost.common;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.main.EcApplication;

public class EcQuickFinishActivity extends BaseFinishActivity{
	@Override
	public int getTitleTextId() {
		return R.string.quick_clenk_name;
	}
	
	@Override
	public void initData(){
		// The size is 100 MiB plus the clock in milliseconds modulo 300 MiB, so it lies in [100
		// MiB, 400 MiB). A remainder of 0 gives 104857600.
		long fakeJunk = 100 * 1024 * 1024;
		fakeJunk += System.currentTimeMillis() % (300 * 1024 * 1024);
		EcApplication.getInstance().setFake_data_jc_clean(fakeJunk);
	}
	@Override
	public int getAdPosition(){
	    return 6;
	}
}
