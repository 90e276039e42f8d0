/*
 * Records analytics events through Umeng's MobclickAgent, each with a map of extra values that
 * always includes the current location from a shared LocationInfoBean. init must run first: it
 * stores the static context and creates locationInfo, and every report method dereferences
 * locationInfo, so calling one earlier throws NullPointerException. The three codeTo lookup tables
 * turn integer page, source and type codes into name fragments, which the report methods join into
 * event tags. Ad reports build their tag from the ad's subtype, then call logAdStatus, which sends
 * a second event keyed by the ad's type.
 */
package com.mobile.trsh.power.boost.adtfs.external.ad;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.bean.LocationInfoBean;
import com.mobile.trsh.power.boost.common.StringDecryptor;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsReporter {

    /**
     * Tag for DebugLog output; DebugLog's switch returns false, so these log calls print nothing.
     */
    private static final String logTag = AnalyticsReporter.class.getSimpleName();
    /**
     * Public and static, so it is shared by all callers and replaced by each init call; it is the
     * context passed to every onEvent call.
     */
    public static Context context;
    /**
     * Decoded once, when the class initialises. EVENT_SUFFIX ends every ad tag, and the ACTION,
     * ERROR, LONG and STRING suffixes end the tags of reportCodeEvent, reportErrorEvent,
     * reportLongEvent and reportStringEvent respectively.
     */
    public static final String EVENT_SUFFIX = StringDecryptor.decode("");
    public static final String ACTION_SUFFIX = StringDecryptor.decode("");
    public static final String ERROR_SUFFIX = StringDecryptor.decode("");
    public static final String LONG_SUFFIX = StringDecryptor.decode("");
    public static final String STRING_SUFFIX = StringDecryptor.decode("");
    public static final String ROOT_PREFIX = StringDecryptor.decode("");

    /**
     * Set only by init and null before that; every report reads its location from here.
     */
    private static LocationInfoBean locationInfo;

    /**
     * Must be called before any report method; calling it again replaces both the context and the
     * location source for all later events.
     */
    public static void init(Context con) {
        context = con;
        locationInfo = new LocationInfoBean(context);
    }

    /**
     * The caller's tag is used unchanged as the event name, and the location is the only extra
     * value.
     */
    public static void reportEvent(String tag) {
        DebugLog.logError(logTag, tag);
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    /**
     * Like reportEvent, but type is also stored under its own key, and the debug line joins tag
     * and type with a decoded separator.
     */
    public static void reportEventWithValue(String tag, String type) {
        DebugLog.logError(logTag, tag + StringDecryptor.decode("") + type);
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), type);
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    public static void reportCodeEvent(int page, int source, int type) {
        // The tag is page name, separator, source name, separator, type name, then ACTION_SUFFIX.
        // For example, reportCodeEvent(2, 3, 1) joins page case 2, source case 3 and type case 1.
        // A code missing from a table, such as page 7, falls to that table's default, so different
        // unknown codes give the same tag.
        String tag = codeToPage(page) + StringDecryptor.decode("") + codeToSource(source) + StringDecryptor.decode("") + codeToType(type) + ACTION_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    public static void reportErrorEvent(int page, int source, int type) {
        // Same layout as reportCodeEvent, but ending in ERROR_SUFFIX, so errors and actions for
        // the same codes go under separate event names.
        String tag = codeToPage(page) + StringDecryptor.decode("") + codeToSource(source) + StringDecryptor.decode("") + codeToType(type) + ERROR_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    public static void reportLongEvent(int page, int source, int type, long value) {
        String tag = codeToPage(page) + StringDecryptor.decode("") + codeToSource(source) + StringDecryptor.decode("") + codeToType(type) + LONG_SUFFIX;
        // Decimal text of the value, e.g. 1500L becomes 1500 and -5L becomes -5.
        String valueTag = value + "";
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        // A zero value is left out, so the event then carries only the location; any other value,
        // negatives included, is sent as text.
        if ((value != 0L)) {
            extraInfo.put(StringDecryptor.decode(""), valueTag);
        }
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    public static void reportStringEvent(int page, int source, int type, String value) {
        String tag = codeToPage(page) + StringDecryptor.decode("") + codeToSource(source) + StringDecryptor.decode("") + codeToType(type) + STRING_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        // value goes in as given; HashMap accepts null, so a null value is passed on to onEvent
        // rather than failing here.
        extraInfo.put(StringDecryptor.decode(""), value);
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, tag, extraInfo);
    }

    public static void buildActionEventName(int page, int source, int type) {
        String event = codeToPage(page) + StringDecryptor.decode("") + codeToSource(source) + StringDecryptor.decode("") + codeToType(type) + StringDecryptor.decode("") + StringDecryptor.decode("");

    }

    public static void reportAdEventWithExtra(BaseAd ad, String extra) {
        // The ad's subtype is looked up in the source table, upper-cased and given EVENT_SUFFIX.
        // The methods below build their tags the same way.
        String tag = codeToSource(ad.getInfo().getSubtype()).toUpperCase() + EVENT_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        // The location is stored twice, once joined to a decoded suffix and once on its own.
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation() + StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        // The caller's extra text is the only entry this method adds beyond what reportAdEvent
        // sends.
        extraInfo.put(StringDecryptor.decode(""), extra);
        // The ad's type goes through the page table, so ad types share their names with page
        // codes.
        extraInfo.put(StringDecryptor.decode(""), codeToPage(ad.getType()) + StringDecryptor.decode(""));
        MobclickAgent.onEvent(context, tag, extraInfo);

        // Each ad report ends with a second onEvent call made by logAdStatus.
        logAdStatus(ad, StringDecryptor.decode(""));
    }

    /**
     * Same tag and map as reportAdEventWithExtra, without the caller's extra entry, followed by
     * the same logAdStatus call.
     */
    public static void reportAdEvent(BaseAd ad) {
        String tag = codeToSource(ad.getInfo().getSubtype()).toUpperCase() + EVENT_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation() + StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        extraInfo.put(StringDecryptor.decode(""), codeToPage(ad.getType()) + StringDecryptor.decode(""));
        MobclickAgent.onEvent(context, tag, extraInfo);

        logAdStatus(ad, StringDecryptor.decode(""));
    }

    public static void reportAdEventWithCheck(BaseAd ad) {
        String tag = codeToSource(ad.getInfo().getSubtype()).toUpperCase() + EVENT_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation() + StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        // This entry is added only when isNotShown() returns false; otherwise the map matches
        // reportAdEvent's.
        if (!ad.isNotShown()) {
            extraInfo.put(StringDecryptor.decode(""), "");
        }
        extraInfo.put(StringDecryptor.decode(""), codeToPage(ad.getType()) + StringDecryptor.decode(""));
        MobclickAgent.onEvent(context, tag, extraInfo);

        logAdStatus(ad, StringDecryptor.decode(""));
    }

    /**
     * Same tag and map as reportAdEvent, then its own decoded status handed to logAdStatus.
     */
    public static void reportAdEventTimed(BaseAd ad) {
        String tag = codeToSource(ad.getInfo().getSubtype()).toUpperCase() + EVENT_SUFFIX;
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation() + StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), StringDecryptor.decode(""));
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        extraInfo.put(StringDecryptor.decode(""), codeToPage(ad.getType()) + StringDecryptor.decode(""));
        MobclickAgent.onEvent(context, tag, extraInfo);

        logAdStatus(ad, StringDecryptor.decode(""));
    }

    private static void logAdStatus(BaseAd ad, String status) {
        // The tag here comes from the ad's type through codeToPage, not from its subtype, so one
        // ad report produces two events under different names.
        String tag = codeToPage(ad.getType()).toUpperCase() + EVENT_SUFFIX;
        DebugLog.logError(logTag, tag);
        HashMap<String, String> extraInfo = new HashMap<String, String>();
        // status is appended to the location and to the subtype's source name, and is also stored
        // on its own, so the status can be read with either value.
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation() + status);
        extraInfo.put(StringDecryptor.decode(""), status);
        extraInfo.put(StringDecryptor.decode(""), locationInfo.getLocation());
        extraInfo.put(StringDecryptor.decode(""), codeToSource(ad.getInfo().getSubtype()) + status);
        MobclickAgent.onEvent(context, tag, extraInfo);
    }


    /**
     * Each code's name is decoded on every call rather than cached; codes without a case, such as
     * 0, 7, 8, 17 to 19 or 33, all get the default name.
     */
    public static String codeToPage(int page) {
        String pageString;
        switch (page) {
            case 1:
                pageString = StringDecryptor.decode("");
                break;
            case 2:
                pageString = StringDecryptor.decode("");
                break;
            case 3:
                pageString = StringDecryptor.decode("");
                break;
            case 4:
                pageString = StringDecryptor.decode("");
                break;
            case 5:
                pageString = StringDecryptor.decode("");
                break;
            case 6:
                pageString = StringDecryptor.decode("");
                break;
            case 9:
                pageString = StringDecryptor.decode("");
                break;
            case 10:
                pageString = StringDecryptor.decode("");
                break;
            case 11:
                pageString = StringDecryptor.decode("");
                break;
            case 12:
                pageString = StringDecryptor.decode("");
                break;
            case 13:
                pageString = StringDecryptor.decode("");
                break;
            case 14:
                pageString = StringDecryptor.decode("");
                break;
            case 15:
                pageString = StringDecryptor.decode("");
                break;
            case 16:
                pageString = StringDecryptor.decode("");
                break;
            case 20:
                pageString = StringDecryptor.decode("");
                break;
            case 21:
                pageString = StringDecryptor.decode("");
                break;
            case 22:
                pageString = StringDecryptor.decode("");
                break;
            case 23:
                pageString = StringDecryptor.decode("");
                break;
            case 24:
                pageString = StringDecryptor.decode("");
                break;
            case 25:
                pageString = StringDecryptor.decode("");
                break;
            case 26:
                pageString = StringDecryptor.decode("");
                break;
            case 27:
                pageString = StringDecryptor.decode("");
                break;
            case 28:
                pageString = StringDecryptor.decode("");
                break;
            case 29:
                pageString = StringDecryptor.decode("");
                break;
            case 30:
                pageString = StringDecryptor.decode("");
                break;
            case 31:
                pageString = StringDecryptor.decode("");
                break;
            case 32:
                pageString = StringDecryptor.decode("");
                break;
            case 46:
                pageString = StringDecryptor.decode("");
                break;
            case 47:
                pageString = StringDecryptor.decode("");
                break;
            case 2001:
                pageString = StringDecryptor.decode("");
                break;
            default:
                pageString = StringDecryptor.decode("");
                break;
        }
        return pageString;
    }


    /**
     * Codes 0, 2, 3, 8, 9 and 11 to 14 have their own names; anything else, such as 1 or 10, gets
     * the default. The same table also names an ad's subtype.
     */
    public static String codeToSource(int source) {
        String sourceString;
        switch (source) {
            case 0:
                sourceString = StringDecryptor.decode("");
                break;
            case 2:
                sourceString = StringDecryptor.decode("");
                break;
            case 3:
                sourceString = StringDecryptor.decode("");
                break;
            case 8:
                sourceString = StringDecryptor.decode("");
                break;
            case 9:
                sourceString = StringDecryptor.decode("");
                break;
            case 11:
                sourceString = StringDecryptor.decode("");
                break;
            case 12:
                sourceString = StringDecryptor.decode("");
                break;
            case 13:
                sourceString = StringDecryptor.decode("");
                break;
            case 14:
                sourceString = StringDecryptor.decode("");
                break;
            default:
                sourceString = StringDecryptor.decode("");
                break;
        }
        return sourceString;
    }


    /**
     * Codes 1 to 4 have their own names; 0, negatives and anything above 4 share the default.
     */
    public static String codeToType(int type) {
        String typeString;
        switch (type) {
            case 1:
                typeString = StringDecryptor.decode("");
                break;
            case 2:
                typeString = StringDecryptor.decode("");
                break;
            case 3:
                typeString = StringDecryptor.decode("");
                break;
            case 4:
                typeString = StringDecryptor.decode("");
                break;
            default:
                typeString = StringDecryptor.decode("");
                break;
        }
        return typeString;
    }

}
