/*
 * Passes its input straight to StringDecryptor.decode and returns that result unchanged.
 */
package com.mobile.trsh.power.boost.common;

/**
 * Same as {@link StringDecryptor#decode(String)} under the name some screens use.
 */
public class StringDecoder {

    public static String decode(String src) {
        return StringDecryptor.decode(src);
    }
}
