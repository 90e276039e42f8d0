package com.mobile.trsh.power.boost.memory;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.bean.ProcessInfoBean;
import com.mobile.trsh.power.boost.common.data.LabeledCount;
import com.mobile.trsh.power.boost.common.data.StringBox;
import com.mobile.trsh.power.boost.common.util.SizeFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class TaskListAdapter extends BaseAdapter {
    private final EcPBActivity activity;
    private List items;
    private final Context context;
    private ArrayMap<ProcessInfoBean, View> viewCache = new ArrayMap<ProcessInfoBean, View>();

    TaskListAdapter(EcPBActivity ecPBActivity, Context context, List items) {
        activity = ecPBActivity;
        this.context = context;
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ProcessInfoBean getItemAt(int position) {
        return items == null ? null : (ProcessInfoBean) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        ItemViewHolder holder;
        if (oldView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            oldView = inflater.inflate(R.layout.task_list_item_layout, parent, false);
            holder = new ItemViewHolder(this);
            holder.iconView = (ImageView) oldView.findViewById(R.id.process_icon);
            holder.checkView = (TextView) oldView.findViewById(R.id.item_cb);
            holder.nameView = (TextView) oldView.findViewById(R.id.tv_processname);
            holder.memoryView = (TextView) oldView.findViewById(R.id.tv_mem);
            holder.frontView = oldView.findViewById(R.id.front);
            holder.checkLayout = oldView.findViewById(R.id.check_layout);
            oldView.setTag(holder);
        } else {
            holder = (ItemViewHolder) oldView.getTag();
        }

        ProcessInfoBean item = getItemAt(position);
        holder.checkLayout.setTag(item);
        holder.checkLayout.setOnClickListener(new CheckClickListener(this));
        holder.checkView.setBackgroundResource(item.selected ? R.drawable.checked : R.drawable.unchecked);

        if (item.selected == false) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.memoryView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.memoryView.setTextColor(context.getResources().getColor(R.color.black));
        }

        if (item.dirty) {
            holder.nameView.setText(R.string.clipboard);
            holder.memoryView.setText(SizeFormatter.formatSizeWithUnit(item.message.length()));
        } else {
            holder.nameView.setText(item.getName());
            holder.memoryView.setText(item.getTitle());
        }

        if (item.dirty) {
            holder.iconView.setImageResource(R.drawable.clipboard);
        } else {
            holder.iconView.setImageDrawable(activity.getAppIcon(item.summary));
        }

        Object previous = oldView.getTag(R.string.abc_action_bar_home_description);
        if (previous != null && viewCache.get(previous) == oldView) {
            viewCache.remove(previous);
        }
        viewCache.put(item, oldView);
        oldView.setTag(R.string.abc_action_bar_home_description, item);
        return oldView;
    }

    View getCachedView(int position) {
        return viewCache.get(getItemAt(position));
    }

    private final class CheckClickListener implements View.OnClickListener {
        final TaskListAdapter adapter;

        CheckClickListener(TaskListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View v) {
            ProcessInfoBean item = (ProcessInfoBean) v.getTag();
            item.selected = !item.selected;

            if (item.selected) {
                EventBus.getDefault().post(new LabeledCount(item.getSummary()));
            } else {
                EventBus.getDefault().post(new StringBox(item.getSummary()));
            }

            adapter.notifyDataSetChanged();
            adapter.activity.updateSelectedSummary();
        }
    }

}
