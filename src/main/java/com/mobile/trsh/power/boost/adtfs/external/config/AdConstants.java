/*
 * Holds process-wide ad configuration: the application context set during SDK initialization, and
 * key strings decoded once when the class is first loaded, which AdTypeMapper returns by placement
 * id.
 */
package com.mobile.trsh.power.boost.adtfs.external.config;

import android.content.Context;
import android.util.Base64;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class AdConstants {
    /**
     * Null until SdkInitializer.initialize stores the application context here; code that reads it
     * earlier sees null.
     */
    public static Context appContext = null;
    public static final String appKeyPrimary = StringDecryptor.decode("");
    public static final String appKeySecondary = StringDecryptor.decode("");
    public static final String appKeyTertiary = StringDecryptor.decode("");
    public static final String appKeyQuaternary = StringDecryptor.decode("");

    public static final String typeTwoKey = decodeBase64("");

    public static final String typeSixKey = decodeBase64("");
    public static final String typeTwentyKey = decodeBase64("");
    public static final String typeTwentyOneKey = decodeBase64("");
    public static final String typeTwentyFourKey = decodeBase64("");
    public static final String typeTwentySixKey = decodeBase64("");
    public static final String typeTwentyEightKey = decodeBase64("");
    public static final String typeThirtyKey = decodeBase64("");
    public static final String typeThirtyTwoKey = decodeBase64("");
    public static final String typeFiveKey = decodeBase64("");
    public static final String typeElevenKey = decodeBase64("");
    /**
     * Aliases of typeFiveKey: changing typeFiveKey changes these two as well, and in AdTypeMapper
     * ids 5, 13 and 15 then resolve to the same value.
     */
    public static final String typeFifteenKey = typeFiveKey;
    public static final String typeThirteenKey = typeFiveKey;
    public static final String typeTenKey = decodeBase64("");
    public static final String typeOneKey = decodeBase64("");

    /**
     * Decodes with flags 0 (Base64.DEFAULT) and builds the string with the platform default
     * charset; malformed input makes Base64.decode throw IllegalArgumentException during static
     * initialization.
     */
    private static String decodeBase64(String toDecode) {
        return new String(Base64.decode(toDecode, 0));
    }

}
