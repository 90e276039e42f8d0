/*
 * Supplies BaseFinishActivity with the junk-clean title, ad position 3 and a generated size.
 */
package com.mobile.trsh.power.boost.fsdri;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.main.EcApplication;

public class EcJCFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.junk_clean;
    }

    @Override
    public void initData() {
        // Stores 100 MiB plus the clock modulo 300 MiB, from 104857600 to under 419430400 bytes.
        EcApplication.getInstance().setFake_data_jc_clean(1048576L * 100L + System.currentTimeMillis() % (300L * 1048576L));
    }

    @Override
    public int getAdPosition() {
        return 3;
    }
}
