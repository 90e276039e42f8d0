/*
 * Feeds an expandable list from two lists of AppInfo: group 0 is backed by apps and any other
 * group position by lockedApps. The list view asks for group and child counts, then builds header
 * and row views through getGroupView and getChildView. Each of these recycles convertView with a
 * holder kept in the view's tag. The header shows the group name and how many of its apps have the
 * selected flag set, so callers that toggle AppInfo.selected must refresh the adapter for the
 * count and row state to change.
 */
package com.mobile.trsh.power.boost.applcgfpor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.List;

/**
 * 程锁listview适配器
 * 
 */
public class AppLockListAdapter extends BaseExpandableListAdapter {

    private Context context; // 上下文环境
    /**
     * Backs group position 0; rows read straight from this list, so changes show on the next
     * refresh.
     */
    private List<AppInfo> apps;
    /**
     * Backs every group position other than 0, in counts, children and selected totals.
     */
    private List<AppInfo> lockedApps;

    public AppLockListAdapter(Context context,List<AppInfo> apps,List<AppInfo> lockedApps){
        this.context = context;
        this.apps = apps;
        this.lockedApps = lockedApps;
        // lockedApps must not be null here, since its size is read for the debug log.
        Log.d(StringDecryptor.decode(""), StringDecryptor.decode("") + lockedApps.size());
    }

    /**
     * 取得分组数目
     * 
     * @return int
     */
    @Override
    public int getGroupCount() {
        // Only one group is reported, so the list view asks only for position 0, which is backed
        // by apps.
        return 1;
    }

    /**
     * 取得该分组下子项的个数
     * 
     * @param groupPosition
     * @return int
     */
    @Override
    public int getChildrenCount(int groupPosition) {
            return groupPosition == 0 ? apps.size() : lockedApps.size();
    }

    /**
     * 取得该分组项
     * 
     * @param groupPosition
     * @return Object
     */
    @Override
    public Object getGroup(int groupPosition) {
            return groupPosition == 0 ? apps : lockedApps ;
    }

    /**
     * 获取某分组下子项内容
     * 
     * @param groupPosition
     *            组下标
     * @param childPosition
     *            项下标
     * @return Object
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes the group's list directly, so a childPosition outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return ((List) getGroup(groupPosition)).get(childPosition);
    }
    
    /**
     * Group 0 gets the lock_apps label and any other position the system_app label.
     */
    public String getGroupName(int groupPosition) {
        return groupPosition == 0 ? context.getString(R.string.lock_apps) : context.getString(R.string.system_app);
    }

    /**
     * 获取分组id
     * 
     * @param groupPosition
     * @return long
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are a constant 0; hasStableIds returns false, so the list does not rely on them to
        // track items.
        return 0;
    }

    /**
     * 获取子项id
     * 
     * @param groupPosition
     * @param childPosition
     * @return long
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 获取组中被选中的数量
     * 
     * @param groupPosition
     * @return
     */
    public long getSelectedCount(int groupPosition) {
        // Counts entries whose selected flag is set; e.g. a group of 5 apps with 2 selected gives
        // 2, and an empty list gives 0.
        int count = 0;
        for (AppInfo app : (List<AppInfo>) getGroup(groupPosition)) {
            if (app.selected)
                count++;
        }
        return count;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 生成分组视图（重写）
     * 
     * @param groupPosition
     * @param isExpanded
     * @param convertView
     * @param parent
     * @return View
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        /**
         * 为分组创建展示视图辅助类
         */
        class GroupHolder {
            TextView nameView, countView;

        }

        GroupHolder holder;

        // Inflates and caches views only for a new row; a recycled row already carries its holder
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_group_applocker_list, null);
            holder = new GroupHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_childcount);
            // The header layout's lock checkbox is hidden, so group rows show only the name and
            // the count.
            convertView.findViewById(R.id.cb_lock).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.nameView.setText(getGroupName(groupPosition));
        // Formats app_selected_count with the selected count first and then the total, e.g. 2 and
        // 5 for five apps with two selected.
        holder.countView.setText(context.getString(R.string.app_selected_count,
                getSelectedCount(groupPosition),getChildrenCount(groupPosition)));
        return convertView;
    }

    /**
     * 生成子项的视图（重写）
     * 
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param convertView
     * @param parent
     * @return View
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Same recycling scheme as the group header, with a ChildHolder kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_app_lock, null);
            childHolder = new ChildHolder(this);
            childHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            childHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            childHolder.stateIcon = (ImageView) convertView.findViewById(R.id.app_state);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Fields are rebound on every call, because a recycled row may still show a different app.
        AppInfo appInfo = (AppInfo) getChild(groupPosition, childPosition);
        childHolder.icon.setImageDrawable(appInfo.icon);
        childHolder.name.setText(appInfo.label);
        // The selected flag drives the state icon's selected state, which is how a row shows
        // whether the app is chosen.
        childHolder.stateIcon.setSelected(appInfo.selected);
        return convertView;
    }

    /**
     * 子项是否可以选择（重写）
     * 
     * @param groupPosition
     * @param childPosition
     * @return boolean
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows accept clicks, so the list view delivers child click events.
        return true;
    }

}
