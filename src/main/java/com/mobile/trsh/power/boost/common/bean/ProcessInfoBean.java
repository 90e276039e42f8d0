/*
 * Serializable, cloneable record describing one process or app entry, with flags, counters, byte
 * totals and timing values. The constructor resets nearly every field to zero, false, an empty
 * string or null, and takes three label defaults from StringDecryptor. Public fields are read and
 * written directly, while a few private or package-private ones go through final accessors. copy
 * makes a shallow duplicate.
 */
package com.mobile.trsh.power.boost.common.bean;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.io.Serializable;
import java.util.Map;

public class ProcessInfoBean implements Serializable, Cloneable {
    boolean active;
    boolean cached;
    long startTime;
    boolean hidden;
    public boolean selected;
    boolean enabled;
    public String iconPath;
    String description;
    public String name;
    boolean expanded;
    /**
     * The constructor never sets this, so getTitle returns null until setTitle is called.
     */
    String title;
    public boolean pinned;
    boolean foreground;
    int kind;
    public int count;
    boolean running;
    public boolean dirty;
    private float ratio;
    public int versionCode;
    public String message;
    String displayLabel;
    private int level;
    /**
     * Raw map with no type parameters; a copy shares this same map instance with its source.
     */
    public Map extras;
    public int order;
    public int retries;
    public long totalBytes;
    public long freeBytes;
    public int rank;
    long lastSeen;
    public long diskRead;
    public long diskWrite;
    public long memoryUsed;
    public int sortOrder;
    public String summary;
    public long networkOut;
    public long networkIn;
    public boolean locked;
    public long cpuTime;
    /**
     * Not reset in the constructor, so it keeps the Java default of 0 until setMemorySize is
     * called.
     */
    long memorySize;
    public String identifier;
    long endTime;
    String category;
    public long uptime;
    boolean flagged;
    long lastUpdate;
    long firstSeen;

    public ProcessInfoBean() {
        summary = "";
        selected = false;
        hidden = false;
        enabled = false;
        pinned = false;
        locked = false;
        iconPath = null;
        count = 0;
        extras = null;
        order = 0;
        // These three defaults are StringDecryptor output, not literals, so changing them means
        // changing the decoded input.
        displayLabel = StringDecryptor.decode("");
        category = StringDecryptor.decode("");
        description = StringDecryptor.decode("");
        firstSeen = 0L;
        lastSeen = 0L;
        flagged = false;
        kind = 0;
        lastUpdate = 0L;
        startTime = 0L;
        endTime = 0L;
        active = false;
        identifier = "";
        expanded = false;
        running = false;
        foreground = false;
        cached = false;
        memoryUsed = 0L;
        cpuTime = 0L;
        diskRead = 0L;
        diskWrite = 0L;
        networkIn = 0L;
        networkOut = 0L;
        uptime = 0L;
        totalBytes = 0L;
        freeBytes = 0L;
        rank = 0;
        dirty = false;
        message = "";
        retries = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which catches the failure itself, so this never throws; a failed
        // clone yields null instead.
        return copy();
    }

    /**
     * Object.clone copies fields one by one, so primitives become independent while references
     * such as extras, name and message still point at the same objects. On failure the stack trace
     * is printed and null is returned.
     */
    public final ProcessInfoBean copy() {
        ProcessInfoBean process = null;
        try {
            process = (ProcessInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return process;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final long getMemorySize() {
        return memorySize;
    }

    public final String getTitle() {
        return title;
    }

    public final String getName() {
        return name;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}
