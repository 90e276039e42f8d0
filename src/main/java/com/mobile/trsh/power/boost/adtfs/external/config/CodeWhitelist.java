/*
 * Answers whether an id belongs to a fixed set of six: 14 and 28 through 32.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import java.util.ArrayList;

public class CodeWhitelist {

    private final static ArrayList<Integer> supportedCodes = new ArrayList<>();

    public static boolean isSupportedCode(int code) {
        // The list is filled on the first call, while it is still empty, and reused afterwards.
        if (supportedCodes.size() == 0) {
            supportedCodes.add(14);
            supportedCodes.add(28);
            supportedCodes.add(29);
            supportedCodes.add(30);
            supportedCodes.add(31);
            supportedCodes.add(32);
        }

        return supportedCodes.contains(code);
    }
}
