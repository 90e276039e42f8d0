/*
 * Holds one static char taken from a byte array: initKey turns keyBytes into a string and, when it
 * has more than thirteen chars, stores the eleventh through setKey.
 */
package com.mobile.trsh.power.boost.common.util;

public class ByteKeyState {
    private static char key;
    static byte[] keyBytes = new byte[]{};

    public static void initKey() {
        String keyStr = new String(keyBytes);
        char[] charData = keyStr.toCharArray();
        if (charData != null && charData.length > 13) {
            setKey(charData[10]);
        }
    }

    public static void setKey(char key) {
        ByteKeyState.key = key;
    }
}
