/*
 * Resolves an AdRecord to a key string in two steps: the record's weight picks one of four lookup
 * tables, and its startHour picks the entry within that table. Each table is a switch that leaves
 * null for any startHour it does not list, and mapTypeToString returns null for any weight other
 * than 2, 3, 11 or 14. Three tables return inline literals, while getPlacementKey returns values
 * from AdConstants, several of them shared between ids. No state is kept, so every call is a plain
 * lookup.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;

public class AdTypeMapper {
    /**
     * Reads record.weight with no null check, so a null record throws NullPointerException.
     * Example: weight 11 with startHour 29 goes to getPlacementKey and yields
     * AdConstants.typeTwentyEightKey; weight 2 with startHour 46 goes to facebookPlacementId,
     * which has no case 46, and yields null.
     */
    public static String mapTypeToString(AdRecord record) {
        String rc = null;
        switch (record.weight) {
            case 2:
                // Each helper takes the whole record but reads only startHour.
                rc = facebookPlacementId(record);
                break;
            case 3:
                rc = adMobUnitId(record);
                break;
            case 11:
                rc = getPlacementKey(record);
                break;
            case 14:
                rc = moPubUnitId(record);
                break;
            // Weights not listed here, such as 0, leave rc null.
            default:
                break;
        }
        return rc;
    }

    /**
     * Lists every id that RequestPlanBuilder.buildRequestPlan handles, including 4, 46 and 47, so
     * for those ids this table does not fall through to null.
     */
    private static String moPubUnitId(AdRecord t) {
        // Starts as null so an unlisted startHour falls through the empty default and returns
        // null.
        String result = null;
        // The case order here differs from the other tables but has no effect, since a switch
        // matches by value.
        switch (t.startHour) {
            case 1:
                result = "";
                break;
            case 2:
                result = "";
                break;
            case 12:
                result = "";
                break;
            case 3:
                result = "";
                break;
            case 14:
                result = "";
                break;
            case 28:
                result = "";
                break;
            case 29:
                result = "";
                break;
            case 30:
                result = "";
                break;
            case 31:
                result = "";
                break;
            case 32:
                result = "";
                break;
            case 4:
                result = "";
                break;
            case 46:
                result = "";
                break;
            case 20:
                result = "";
                break;
            case 21:
                result = "";
                break;
            case 22:
                result = "";
                break;
            case 23:
                result = "";
                break;
            case 6:
                result = "";
                break;
            case 9:
                result = "";
                break;
            case 10:
                result = "";
                break;
            case 2001:
                result = "";
                break;
            case 5:
                result = "";
                break;
            case 24:
                result = "";
                break;
            case 47:
                result = "";
                break;
            case 25:
                result = "";
                break;
            case 26:
                result = "";
                break;
            case 27:
                result = "";
                break;
            case 11:
                result = "";
                break;
            case 13:
                result = "";
                break;
            case 15:
                result = "";
                break;
            case 16:
                result = "";
                break;
            default:
        }
        return result;
    }

    /**
     * Covers the same ids as moPubUnitId except 46 and 47, which return null here.
     */
    private static String facebookPlacementId(AdRecord t) {
        String result = null;
        switch (t.startHour) {
            case 1:
                result = "";
                break;
            case 2:
                result = "";
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = "";
                break;
            case 20:
                result = "";
                break;
            case 21:
                result = "";
                break;
            case 22:
                result = "";
                break;
            case 23:
                result = "";
                break;
            case 2001:
                result = "";
                break;
            case 5:
                result = "";
                break;
            case 24:
                result = "";
                break;
            case 25:
                result = "";
                break;
            case 26:
                result = "";
                break;
            case 27:
                result = "";
                break;
            case 6:
                result = "";
                break;
            case 9:
                result = "";
                break;
            case 10:
                result = "";
                break;
            case 11:
                result = "";
                break;
            case 12:
                result = "";
                break;
            case 13:
                result = "";
                break;
            case 14:
                result = "";
                break;
            case 15:
                result = "";
                break;
            case 16:
                result = "";
                break;
            case 28:
                result = "";
                break;
            case 29:
                result = "";
                break;
            case 30:
                result = "";
                break;
            case 31:
                result = "";
                break;
            case 32:
                result = "";
                break;
            default:
        }
        return result;
    }

    /**
     * Has no case for 4, 46 or 47; those ids, like any other unlisted id, return null.
     */
    private static String adMobUnitId(AdRecord t) {
        String result = null;
        switch (t.startHour) {
            case 1:
                result = "";
                break;
            case 2:
                result = "";
                break;
            case 2001:
                result = "";
                break;
            case 3:
                result = "";
                break;
            case 14:
                result = "";
                break;
            case 5:
                result = "";
                break;
            case 24:
                result = "";
                break;
            case 25:
                result = "";
                break;
            case 26:
                result = "";
                break;
            case 27:
                result = "";
                break;
            case 6:
                result = "";
                break;
            case 11:
                result = "";
                break;
            case 16:
                result = "";
                break;
            case 13:
                result = "";
                break;
            case 15:
                result = "";
                break;
            case 20:
                result = "";
                break;
            case 21:
                result = "";
                break;
            case 22:
                result = "";
                break;
            case 23:
                result = "";
                break;
            case 9:
                result = "";
                break;
            case 10:
                result = "";
                break;
            case 12:
                result = "";
                break;
            case 28:
                result = "";
                break;
            case 29:
                result = "";
                break;
            case 30:
                result = "";
                break;
            case 31:
                result = "";
                break;
            case 32:
                result = "";
                break;
            default:
        }
        return result;
    }

    /**
     * Unlike the other tables, returns values from AdConstants, so several ids share one key: 20,
     * 23 and 46 share typeTwentyKey; 2, 3, 12 and 14 share typeTwoKey; 24, 25 and 47 share
     * typeTwentyFourKey; 11 and 16 share typeElevenKey. Because typeThirteenKey and typeFifteenKey
     * alias typeFiveKey, ids 5, 13 and 15 all resolve to the same string.
     */
    private static String getPlacementKey(AdRecord p) {
        String result = null;
        switch (p.startHour) {
            case 1:
                // Reading any AdConstants field triggers that class's static initialization, which
                // decodes all of its keys at once.
                result = AdConstants.typeOneKey;
                break;
            case 46:
                result = AdConstants.typeTwentyKey;
                break;
            case 20:
                result = AdConstants.typeTwentyKey;
                break;
            case 23:
                result = AdConstants.typeTwentyKey;
                break;
            // 21 and 22 share typeTwentyOneKey, separate from the typeTwentyKey group of 20, 23
            // and 46.
            case 21:
                result = AdConstants.typeTwentyOneKey;
                break;
            case 22:
                result = AdConstants.typeTwentyOneKey;
                break;
            // 28 and 29 share typeTwentyEightKey, while 30 and 31 share typeThirtyKey and 32 alone
            // gets typeThirtyTwoKey; CodeWhitelist lists these five ids together with 14.
            case 28:
                result = AdConstants.typeTwentyEightKey;
                break;
            case 29:
                result = AdConstants.typeTwentyEightKey;
                break;
            case 25:
                result = AdConstants.typeTwentyFourKey;
                break;
            case 24:
                result = AdConstants.typeTwentyFourKey;
                break;
            case 47:
                result = AdConstants.typeTwentyFourKey;
                break;
            case 5:
                result = AdConstants.typeFiveKey;
                break;
            case 26:
                result = AdConstants.typeTwentySixKey;
                break;
            case 27:
                result = AdConstants.typeTwentySixKey;
                break;
            case 30:
                result = AdConstants.typeThirtyKey;
                break;
            case 31:
                result = AdConstants.typeThirtyKey;
                break;
            case 32:
                result = AdConstants.typeThirtyTwoKey;
                break;
            case 6:
                result = AdConstants.typeSixKey;
                break;
            // Id 9 reuses typeSixKey rather than having a key of its own.
            case 9:
                result = AdConstants.typeSixKey;
                break;
            case 13:
                result = AdConstants.typeThirteenKey;
                break;
            case 2:
                result = AdConstants.typeTwoKey;
                break;
            case 14:
                result = AdConstants.typeTwoKey;
                break;
            case 3:
                result = AdConstants.typeTwoKey;
                break;
            case 12:
                result = AdConstants.typeTwoKey;
                break;
            // Ids 4 and 2001 get inline literals instead of an AdConstants key, the only cases in
            // this table that do.
            case 4:
                result = "";
                break;
            case 2001:
                result = "";
                break;
            case 10:
                result = AdConstants.typeTenKey;
                break;
            case 15:
                result = AdConstants.typeFifteenKey;
                break;
            case 16:
                result = AdConstants.typeElevenKey;
                break;
            case 11:
                result = AdConstants.typeElevenKey;
                break;
            // Ids outside the listed set return null, as in the other tables.
            default:
        }
        return result;
    }
}
