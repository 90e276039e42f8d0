/*
 * Runs on the main looper and turns scan messages into list state on the activity. Each item
 * message wraps its JunkItem in a model, adds it to one of five groups in activity.junkGroups,
 * recomputes the total from every group, and refreshes the text and the list. The end message
 * clears ScanState.active, finishes the scan and sets the header to the selected sum. Each message
 * object must match its what: a Long for 1, a String for 5, and a JunkItem for the item codes.
 */
package com.mobile.trsh.power.boost.fsdri;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.mobile.power.boost.junk.model.BaseJunk;
import com.mobile.power.boost.junk.model.ClearModel;
import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.power.boost.junk.model.MergedJunkGroup;
import com.mobile.power.boost.junk.model.PackageGroup;
import com.mobile.trsh.power.boost.R;

/**
 * Main-thread handler of the junk scan screen. what: 1 header size, 5 path being scanned, 6 scan end,
 * 2 cache item, 3/4 APK item, 8 residual item, 12/16 other junk, 7 memory or clipboard item.
 */
final class JunkHandler extends Handler {
    private final EcJCActivity activity;

    JunkHandler(EcJCActivity activity) {
        // The main looper lets these calls touch views, whichever thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any what value not listed below is ignored.
        switch (msg.what) {
            case 1:
                // This total is overwritten by later item messages, which recompute it from the
                // groups.
                activity.totalSize = (Long) msg.obj;
                activity.updateSizeText();
                return;
            case 5:
                ((TextView) activity.findViewById(R.id.junk_scan_path)).setText((String) msg.obj);
                return;
            case 6:
                // The flag is cleared before finishScan runs.
                ScanState.active = false;
                activity.finishScan();
                activity.notifyDataChanged();
                activity.setHeadSize(JunkAdapter.getSelectedSize(activity.junkGroups));
                return;
            case 2:
                add(0, (JunkItem) msg.obj, msg.what);
                return;
            case 3:
            case 4:
                add(1, (JunkItem) msg.obj, msg.what);
                return;
            case 8:
                add(2, (JunkItem) msg.obj, msg.what);
                return;
            case 12:
            case 16:
                add(3, (JunkItem) msg.obj, msg.what);
                return;
            case 7:
                add(4, (JunkItem) msg.obj, msg.what);
                return;
        }
    }

    private void add(int groupIndex, JunkItem item, int what) {
        // Every item sets the flag again, even one that arrives after the end message.
        ScanState.active = true;
        MergedJunkGroup group = (MergedJunkGroup) activity.junkGroups.get(groupIndex);
        if (what == 2 && item.state <= 1) {
            // app caches gather per package into one model (state 1 is the grouped system cache)
            ClearModel model = new ClearModel();
            model.setPayload(item);
            model.setSelected(item.removable);
            group.addModel(model);
        } else {
            // Residual items (what 8) become a PackageGroup holding the item's file name. All
            // other items become a plain BaseJunk.
            BaseJunk junk = what == 8 ? new PackageGroup() : new BaseJunk();
            if (junk instanceof PackageGroup) {
                ((PackageGroup) junk).getNames().add(item.fileName);
            }
            junk.setPayload(item);
            // Items start selected only when they are removable.
            junk.setSelected(item.removable);
            group.add(junk);
        }
        // The total is summed again over every group each time, not kept as a running add.
        long total = 0;
        for (BaseJunk g : activity.junkGroups) {
            total += ((MergedJunkGroup) g).getTotalSize();
        }
        activity.totalSize = total;
        activity.updateSizeText();
        activity.notifyDataChanged();
    }
}
