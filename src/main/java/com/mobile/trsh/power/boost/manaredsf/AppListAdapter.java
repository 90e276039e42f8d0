/*
 * Feeds a ListView with one optional ad row followed by one row per AppInfo, using two recyclable
 * view types. The constructor asks the shared ad cache for slot 14 and registers a listener, so an
 * ad that arrives later is stored and the list redraws with the extra row. Every position lookup
 * goes through getItem, which shifts indexes by one while an ad is present. The apps list is held
 * by reference, so callers change what is shown by editing that list and calling
 * notifyDataSetChanged.
 */
package com.mobile.trsh.power.boost.manaredsf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRenderer;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.cache.AdLoader;
import com.mobile.trsh.power.boost.adtfs.internal.service.AdCacheService;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater = null;
    /**
     * Static, so each new adapter replaces the list seen by all instances.
     */
    public static List<Integer> selectedIds;
    public List<AppInfo> apps;
    /**
     * Non-null means row 0 is the ad. It is set either from the cache at construction or by the
     * result listener.
     */
    private BaseAd adData = null;

    public AppListAdapter(Context context, List<AppInfo> apps) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        selectedIds = new ArrayList<Integer>();
        this.apps = apps;
        final AdLoader cacheManager = AdCacheService.getCacheManager();
        // A delivered ad for slot 14 is stored and the list refreshed, which makes getCount grow
        // by one and pushes every app down a row.
        cacheManager.setResultListener(14, new AdLoader.ResultListener() {
            @Override
            public void onResult(BaseAd data) {
                adData = data;
                notifyDataSetChanged();
            }
        });
        // When a slot-14 load is cancelled, a new load is requested at once.
        cacheManager.setCancelCallback(14, new AdLoader.Cancellable() {
            @Override
            public void onCancel() {
                cacheManager.loadAds(14);
            }
        });
        // Use an ad already in the cache if there is one; otherwise start a load whose result
        // comes back through the listener above.
        adData = cacheManager.getBestAd(14);
        if (adData == null) {
            cacheManager.loadAds(14);
        }
    }

    @Override
    public int getCount() {
        // Example: 5 apps with an ad gives 6 rows, row 0 being the ad.
        if (adData != null) {
            return apps.size() + 1;
        } else {
            return apps.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // With an ad present, list position 3 maps to apps index 2; without one, positions map
        // directly.
        if (adData != null) {
            if (position == 0) {
                return adData;
            } else {
                position = position - 1;
            }
        }
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        // Type 0 for the ad row and 1 for app rows. Together with getViewTypeCount returning 2,
        // this keeps recycled views within the same kind of row.
        return item instanceof BaseAd ? 0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // The ad view is rebuilt unless the recycled view is tagged with the current ad
            // object. A newly delivered ad therefore forces a fresh inflate and attach.
            if (convertView == null || convertView.getTag() != adData) {
                final AdRenderer renderer = adData.selectRenderer(context, 14);
                convertView = renderer.inflate(parent);
                convertView.setTag(adData);
                renderer.attachAd(((BaseAd) getItem(position)).getAdObject());
            }
        } else {
            ViewHolder holder;
            // First use of a row view inflates the layout and caches its child views in a holder
            // kept as the view's tag; recycled views reuse that holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_software, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
                holder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
                holder.installTimeView = (TextView) convertView.findViewById(R.id.app_install_time);
                holder.uninstallView = (ImageView) convertView.findViewById(R.id.app_uninstall);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cast holds because only type-1 positions reach this branch, and getItem returns
            // an AppInfo for those.
            final AppInfo appInfo = (AppInfo) getItem(position);
            if (appInfo != null) {
                holder.iconView.setImageDrawable(appInfo.getIcon());
                holder.nameView.setText(appInfo.getLabel());
                holder.installTimeView.setText(formatTime(appInfo.getFirstInstallTime()));
                if (appInfo.isInternal())
                    holder.sizeView.setText(FileSizeFormatter.format(appInfo.getSize()));
                else
                    holder.sizeView.setText(FileSizeFormatter.format(appInfo.getSize()));
            }
            // The listener is set on every bind so it captures this row's appInfo. A recycled view
            // would otherwise act on the package it showed before. The click builds an intent from
            // decoded action, category and a data URI ending in the package name, then starts it
            // from the adapter's context.
            holder.uninstallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(StringDecryptor.decode(""));
                    intent.setAction(StringDecryptor.decode(""));
                    intent.addCategory(StringDecryptor.decode(""));
                    intent.setData(Uri.parse(StringDecryptor.decode("") + appInfo.getPackageName()));
                    context.startActivity(intent);

                }
            });

        }
        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView nameView, sizeView, installTimeView;
        ImageView uninstallView;
    }

    /**
     * Formats epoch milliseconds with a decoded date pattern, using a new formatter per call. If
     * formatting throws, the stack trace is logged and an empty string is returned.
     */
    public static String formatTime(long time) {
        Timestamp ts = new Timestamp(time);
        String tsStr = "";
        DateFormat dateFormat = new SimpleDateFormat(StringDecryptor.decode(""));
        try {
            tsStr = dateFormat.format(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsStr;
    }

}
