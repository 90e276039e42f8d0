/*
 * Serializable record pairing a name, path and package name with a count that starts at zero.
 */
package com.mobile.trsh.power.boost.common.util;

import java.io.Serializable;

public final class TextEntry implements Serializable {
    public int count = 0;
    public String name;
    public String path;
    public String packageName;
}
