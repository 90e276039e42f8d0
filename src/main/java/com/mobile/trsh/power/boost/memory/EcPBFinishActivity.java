package com.mobile.trsh.power.boost.memory;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.BaseFinishActivity;
import com.mobile.trsh.power.boost.main.EcApplication;

public class EcPBFinishActivity extends BaseFinishActivity {


    @Override
    public int getTitleTextId() {
        return R.string.memory_speed;
    }

    @Override
    public void initData() {
        // 清理量: 10MB 加上不超过 100MB 的随机量
        EcApplication.getInstance().setFake_data_pb_clean(System.currentTimeMillis() % (100L * 1048576L) + 10L * 1048576L);
    }

    @Override
    public int getAdPosition() {
        return 2;
    }
}
