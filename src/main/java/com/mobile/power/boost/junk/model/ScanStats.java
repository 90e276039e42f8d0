/*
 * Holds a title id and the size counters that MergedJunkGroup maintains.
 */
package com.mobile.power.boost.junk.model;

public final class ScanStats {
    public int titleRes;
    public long selectedSize;
    public long totalSize;
}
