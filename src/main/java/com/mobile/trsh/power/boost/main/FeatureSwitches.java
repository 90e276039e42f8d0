/*
 * Decides whether each optional feature runs by combining a configured state with the user's own
 * setting. Each get*State method reads a config string from ShortcutSettings, parses it with
 * ScheduleBean and returns its state field. The matching is*Enabled method treats 0 as off and 1
 * as on whatever the user chose. Any other value is on only when the user's ShortcutSettings flag
 * for that feature is set. MainActivity treats state 2 as "offered" when it builds its opt-in
 * dialog.
 */
package com.mobile.trsh.power.boost.main;

import android.content.Context;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.internal.bean.ScheduleBean;

public class FeatureSwitches {

    /**
     * Example: state 0 short-circuits to false; state 1 gives true without reading the keyguard
     * flag; state 2 gives true only if isKeyguardApplied returns true.
     */
    public static boolean isBoostChargeEnabled(Context context) {
        int state = getBoostChargeState(context);
        return (state != 0 && (state == 1
                || ShortcutSettings.isKeyguardApplied(context)));
    }

    public static int getBoostChargeState(Context context) {
        String value = ShortcutSettings.getBoostChargeConfig(context);
        // The config is parsed afresh on every call and nothing is cached here, so a changed
        // config string takes effect on the next query.
        ScheduleBean jsonWrapper = new ScheduleBean(value);
        return jsonWrapper.state;
    }

    static boolean isShortcutEnabled(Context context) {
        int state = getShortcutState(context);
        return (state != 0
                && (state == 1
                || ShortcutSettings.isQuickShortcutOn(context)));
    }

    public static int getShortcutState(Context context) {
        String value = ShortcutSettings.getShortcutConfig(context);
        ScheduleBean jsonWrapper = new ScheduleBean(value);
        return jsonWrapper.state;
    }

    public static boolean isUnlockEnabled(Context context) {
        int state = getUnlockState(context);
        return (state != 0
                && (state == 1
                || ShortcutSettings.isUnlockOn(context)));
    }
    public static int getUnlockState(Context context) {
        String value = ShortcutSettings.getUnlockConfig(context);
        ScheduleBean jsonWrapper = new ScheduleBean(value);
        return jsonWrapper.state;
    }

    public static int getApkCleanState(Context context) {
        String value = ShortcutSettings.getApkCleanConfig(context);
        ScheduleBean jsonWrapper = new ScheduleBean(value);
        return jsonWrapper.state;
    }

    static boolean isApkCleanEnabled(Context context) {
        int state = getApkCleanState(context);
        return (state != 0
                && (state == 1
                || ShortcutSettings.isAutoCleanOn(context)));
    }

    public static boolean isNotificationToggleEnabled(Context context) {
        int state = getNotificationToggleState(context);
        return (state != 0
                && (state == 1
                ||  ShortcutSettings.isNotificationOn(context)));
    }

    public static int getNotificationToggleState(Context context) {
        String value = ShortcutSettings.getNotificationConfig(context);
        ScheduleBean jsonWrapper = new ScheduleBean(value);
        return jsonWrapper.state;
    }

    /**
     * Unlike the other switches, this one reads no user flag: only a state of exactly 1 counts as
     * on.
     */
    public static boolean isExtraFeatureEnabled(Context context) {
        return ShortcutSettings.getExtraFeatureState(context) == 1;
    }
}
