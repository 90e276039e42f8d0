/*
 * decrypt only encodes its input with String.getBytes in the platform default charset, and cipher
 * is the shared instance.
 */
package com.mobile.trsh.power.boost.adtfs.internal.report;

/**
 * Cipher behind StringDecryptor: a pass-through that hands back the bytes of its input (no decoder).
 */
public class CryptoHelper {

    public static final CryptoHelper cipher = new CryptoHelper();

    public byte[] decrypt(String src) {
        return src.getBytes();
    }
}
