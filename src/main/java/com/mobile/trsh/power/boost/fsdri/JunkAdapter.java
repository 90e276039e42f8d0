/*
 * Treats the MergedJunkGroup entries of the group list as sections and flattens their children
 * into one position range. getCount adds up the child counts. getItem and getHeaderId walk the
 * groups, subtracting each group's size until the position falls inside one. The check boxes
 * toggle BaseJunk selection directly, and selectionChanged then refreshes the list, which
 * recomputes the per-group all-selected flags, and passes the selected total to the activity. The
 * group list is the activity's own and JunkHandler fills it, so positions shift as items arrive.
 */
package com.mobile.trsh.power.boost.fsdri;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.ScanStats;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.util.FormatUtils;
import com.mobile.trsh.power.boost.common.util.JunkSizeUtils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter of the junk scan list: a sticky header per junk group (name, size, select-all) and a row
 * per found item (name, size, check). Positions run over all children of all groups in order.
 */
class JunkAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /** Per group: every item of the group is selected. */
    final boolean[] checkStates = new boolean[5];
    /**
     * Used to inflate rows, and told the selected size after each change.
     */
    private final EcJCActivity activity;
    /**
     * This is the activity's list, not a copy. Every entry must be a MergedJunkGroup, or the casts
     * below throw.
     */
    private final List<BaseJunk> groups;

    JunkAdapter(EcJCActivity activity, List<BaseJunk> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    /**
     * Adds up each group's own selected size. JunkHandler also uses it at the end of the scan.
     */
    static long getSelectedSize(List<BaseJunk> groups) {
        long size = 0;
        for (BaseJunk group : groups) {
            size += ((MergedJunkGroup) group).getSelectedSize();
        }
        return size;
    }

    private List<BaseJunk> children(int group) {
        return ((MergedJunkGroup) groups.get(group)).getChildren();
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += children(i).size();
        }
        return count;
    }

    @Override
    public long getHeaderId(int position) {
        int group = 0;
        // Groups of sizes 3, 2 and 4: position 4 passes group 0 (4-3=1) and stops in group 1. The
        // loop never goes past the last group, so a position beyond the end maps to it. Empty
        // groups are skipped.
        while (group < groups.size() - 1 && position >= children(group).size()) {
            position -= children(group++).size();
        }
        return group;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same walk as getHeaderId. A position past the last child gives null.
        for (int i = 0; i < groups.size(); i++) {
            if (position < children(i).size()) {
                return children(i).get(position);
            }
            position -= children(i).size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSelected(JunkItem item) {
        for (int i = 0; i < groups.size(); i++) {
            for (BaseJunk junk : children(i)) {
                // Matches by identity against each payload. A null item is never reported as
                // selected.
                if (item != null && junk.getPayload() == item) {
                    return junk.selected;
                }
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A reused row keeps its old views, so every text, background and listener below is set
        // again on each bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.junk_list_item, parent, false);
        }
        final BaseJunk junk = (BaseJunk) getItem(position);
        // The payload must be a JunkItem. The row shows its path, or its title when the path is
        // empty.
        JunkItem item = (JunkItem) junk.getPayload();
        ((TextView) view.findViewById(R.id.junk_item_name)).setText(TextUtils.isEmpty(item.path) ? item.title : item.path);
        ((TextView) view.findViewById(R.id.junk_item_size)).setText(FormatUtils.formatSize(activity, item.size));
        View check = view.findViewById(R.id.junk_item_check);
        check.setBackgroundResource(junk.selected ? R.drawable.checked : R.drawable.unchecked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only this item. The group's flag catches up when notifyDataSetChanged
                // recomputes it.
                junk.setSelected(!junk.selected);
                selectionChanged();
            }
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.junk_list_header, parent, false);
        }
        // The index is the group found for this position, and it picks both the group and its
        // flag.
        final int index = (int) getHeaderId(position);
        final MergedJunkGroup group = (MergedJunkGroup) groups.get(index);
        ((TextView) view.findViewById(R.id.junk_group_name)).setText(((ScanStats) group.getPayload()).titleRes);
        ((TextView) view.findViewById(R.id.junk_group_size)).setText(JunkSizeUtils.formatJunkSize(group, "", activity));
        View check = view.findViewById(R.id.junk_group_check);
        check.setBackgroundResource(checkStates[index] ? R.drawable.checked : R.drawable.unchecked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One new state is applied to the group and all its children, so a group that was
                // only partly selected becomes fully selected.
                boolean selected = !checkStates[index];
                group.setSelected(selected);
                for (BaseJunk junk : group.getChildren()) {
                    junk.setSelected(selected);
                }
                selectionChanged();
            }
        });
        return view;
    }

    private void selectionChanged() {
        // The list is refreshed first so the flags are current, and then the activity gets the new
        // selected sum.
        notifyDataSetChanged();
        activity.setHeadSize(getSelectedSize(groups));
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the five flags are filled, so groups past the fifth have none. An empty group
        // counts as fully selected. The flags are recomputed before super, so redrawn headers read
        // current values.
        for (int i = 0; i < checkStates.length && i < groups.size(); i++) {
            boolean all = true;
            for (BaseJunk junk : children(i)) {
                all &= junk.selected;
            }
            checkStates[i] = all;
        }
        super.notifyDataSetChanged();
    }
}
