/*
 * Holds the icon, name and state views of one app row, together with the adapter that created it.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 为子项创建展示视图辅助类
 * 
 */
class ChildHolder {
    final AppLockListAdapter adapter;
 ImageView icon, stateIcon;
    TextView name;

        ChildHolder(AppLockListAdapter adapter) {
        this.adapter = adapter;
    }
}
