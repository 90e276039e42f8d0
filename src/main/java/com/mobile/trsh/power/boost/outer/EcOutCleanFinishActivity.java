/*
 * Finish screen for the out-clean flow that gives the base class its title string and ad position,
 * and stores a cleaned-size figure on the application singleton.
 */
package com.mobile.trsh.power.boost.outer;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.main.EcApplication;

public class EcOutCleanFinishActivity extends BaseFinishActivity {

	@Override
	public int getTitleTextId() {
		return R.string.outclean;
	}

	/**
	 * The stored value runs from 10485760 up to 115343359 bytes, because the modulo keeps the
	 * time-based part below 104857600.
	 */
	@Override
	public void initData() {
		// Displayed cleaned size: 10 MB plus a time-derived amount below 100 MB
		EcApplication.getInstance().setFake_data_pb_clean(10* 1048576 + (System.currentTimeMillis() % (100 * 1048576)));
	}

    @Override
    public int getAdPosition() {
        return 9;
    }
}
