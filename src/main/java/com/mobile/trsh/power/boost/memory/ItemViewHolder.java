package com.mobile.trsh.power.boost.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    TextView nameView;
    ImageView iconView;
    TextView checkView;
    TextView memoryView;
    View frontView;
    View checkLayout;
    final TaskListAdapter adapter;

    ItemViewHolder(TaskListAdapter adapter) {
        this.adapter = adapter;
    }
}
