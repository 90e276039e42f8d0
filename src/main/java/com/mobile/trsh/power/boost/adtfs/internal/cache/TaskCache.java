/*
 * Holds loaded ads grouped by AdInfo so AdLoader can reuse them and choose among them. Each read
 * through getTasks and each add trims the whole cache: expired ads are dropped, then any list
 * longer than three is cut back. Every removal path calls destroy on the ad it drops.
 */
package com.mobile.trsh.power.boost.adtfs.internal.cache;

import com.mobile.trsh.power.boost.adtfs.external.ad.DebugLog;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TaskCache {

    private static final String TAG = TaskCache.class.getSimpleName();
    HashMap<AdInfo, ArrayList<BaseAd>> taskMap = new HashMap<AdInfo, ArrayList<BaseAd>>();

    ArrayList<BaseAd> getTasks(AdInfo info) {
        trimTasks();
        return taskMap.get(info);
    }

    /**
     * Each lookup goes through getTasks and so trims first; an ad counts only if its own info
     * equals the entry it is listed under and it is not yet shown.
     */
    boolean containsActive(ArrayList<AdInfo> infoList) {
        for (AdInfo info : infoList) {
            ArrayList<BaseAd> tasks = getTasks(info);
            if (tasks == null) {
                continue;
            }
            for (BaseAd ad : tasks) {
                if (info.equals(ad.getInfo()) && ad.isNotShown()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The ad is destroyed even when it was not in the cache, and an ad missing from its list is
     * simply left out of it.
     */
    public void removeTask(BaseAd ad) {
        AdInfo info = ad.getInfo();
        ArrayList<BaseAd> tasks = taskMap.get(info);
        if (tasks != null) {
            try {
                tasks.remove(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ad.destroy();
    }

    public void addTask(BaseAd ad) {
        AdInfo info = ad.getInfo();
        ArrayList<BaseAd> tasks = taskMap.get(info);
        if (tasks == null) {
            tasks = new ArrayList<BaseAd>();
            taskMap.put(info, tasks);
        }
        tasks.add(ad);
        trimTasks();
    }

    /**
     * Example: five ads with nonzero shown times lose the first two in comparator order. If four
     * of the five have a zero shown time, only the nonzero one goes, and the loop ends when the
     * index reaches the end, so four remain.
     */
    public void trimTasks() {
        int removedCount = 0;

        for (ArrayList<BaseAd> tasks : taskMap.values()) {
            if (tasks != null) {
                removeExpired(tasks);
                if (tasks.size() > 3) {

                    Collections.sort(tasks, BaseAd.SHOWN_TIME_COMPARATOR);

                    // Drop ads until at most 3 remain, sparing those with a zero shown time
                    int i = 0;
                    while (tasks.size() > 3 && i < tasks.size()) {
                        BaseAd ad = tasks.get(i);
                        if (ad.getShownTime() == 0) {
                            i++;
                            continue;
                        }
                        ad.destroy();
                        tasks.remove(i);
                        removedCount++;
                    }
                }
            }
        }
        if (removedCount > 0) {
            DebugLog.logError(TAG, StringDecryptor.decode("") + removedCount);
        }
    }

    /**
     * Matches are gathered first and removed afterwards, so removal never shifts indexes during
     * the scan.
     */
    private void removeExpired(ArrayList<BaseAd> tasks) {
        ArrayList<BaseAd> adsToRemove = new ArrayList<BaseAd>();

        for (int i = 0; i < tasks.size(); i++) {
            BaseAd ad = tasks.get(i);
            if (ad.isExpired()) {
                ad.destroy();
                adsToRemove.add(ad);
            }
        }
        tasks.removeAll(adsToRemove);
    }
}
