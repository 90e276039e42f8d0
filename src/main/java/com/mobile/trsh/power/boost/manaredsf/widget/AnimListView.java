/*
 * A ListView subclass that can be inflated from XML layouts; its setAdapter override only forwards
 * to ListView, so the view behaves exactly like a plain ListView.
 */
package com.mobile.trsh.power.boost.manaredsf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AnimListView extends ListView{
    private static final String TAG = AnimListView.class.getSimpleName();
    private int position = 0;

    public AnimListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
