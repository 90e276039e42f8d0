/*
 * JunkHandler sets it on each scan item and clears it at scan end.
 */
package com.mobile.trsh.power.boost.fsdri;

/** Whether the junk scan screen is taking in scan results. */
public final class ScanState {
    public static boolean active;
}
