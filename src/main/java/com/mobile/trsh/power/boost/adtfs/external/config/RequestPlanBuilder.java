/*
 * Builds, for a given id, an ordered list of AdRecord entries, each created with that id and two
 * further integers chosen by the id's group. Ids not listed get an empty list, never null, and
 * each call returns a new list.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import java.util.ArrayList;

import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;

public class RequestPlanBuilder {

    /**
     * The second AdRecord argument takes the values 2, 3, 11 and 14 that
     * AdTypeMapper.mapTypeToString dispatches on, plus 0 for id 4. Example: buildRequestPlan(29)
     * returns three entries, (29, 2, 3), (29, 11, 2) and (29, 14, 3), in that order.
     */
    public static ArrayList<AdRecord> buildRequestPlan(int currentId) {
        ArrayList<AdRecord> plan = new ArrayList<>();
        switch (currentId) {
            // Ids 1, 2, 3, 12, 6, 9 and 10 all produce the same four entries; they sit in separate
            // case groups, but the resulting lists are identical.
            case 1:
                plan.add(new AdRecord(currentId, 2, 3));
                plan.add(new AdRecord(currentId, 11, 1));
                plan.add(new AdRecord(currentId, 14, 3));
                plan.add(new AdRecord(currentId, 3, 3));
                break;
            case 2:
            case 3:
            case 12:
                plan.add(new AdRecord(currentId, 2, 3));
                plan.add(new AdRecord(currentId, 11, 1));
                plan.add(new AdRecord(currentId, 14, 3));
                plan.add(new AdRecord(currentId, 3, 3));
                break;
            // Unlike the four-entry groups, these ids use 2 as the third argument of the 11 entry
            // and add no entry with 3.
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                plan.add(new AdRecord(currentId, 2, 3));
                plan.add(new AdRecord(currentId, 11, 2));
                plan.add(new AdRecord(currentId, 14, 3));
                break;
            case 46:
            case 20:
            case 21:
            case 22:
            case 23:
                plan.add(new AdRecord(currentId, 11, 1));
                plan.add(new AdRecord(currentId, 14, 3));
                break;
            case 2001:
                plan.add(new AdRecord(currentId, 11, 1));
                break;
            // This group puts 11 first and uses 4 as the third argument of every entry.
            case 5:
            case 16:
            case 11:
            case 13:
            case 15:
                plan.add(new AdRecord(currentId, 11, 4));
                plan.add(new AdRecord(currentId, 2, 4));
                plan.add(new AdRecord(currentId, 14, 4));
                plan.add(new AdRecord(currentId, 3, 4));
                break;
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                plan.add(new AdRecord(currentId, 11, 4));
                break;
            case 4:
                plan.add(new AdRecord(currentId, 0, 3));
                break;
            case 6:
            case 9:
            case 10:
                plan.add(new AdRecord(currentId, 2, 3));
                plan.add(new AdRecord(currentId, 11, 1));
                plan.add(new AdRecord(currentId, 14, 3));
                plan.add(new AdRecord(currentId, 3, 3));
                break;
            case 14:
                plan.add(new AdRecord(currentId, 2, 3));
                plan.add(new AdRecord(currentId, 14, 3));
                break;
        }

        return plan;
    }
}
