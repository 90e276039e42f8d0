/*
 * Holds five shared key strings, each decoded once when the class is first initialized.
 */
package com.mobile.trsh.power.boost.common;

/**
 * 描述：这个类是用来存放数据的
 */
public class KeyNames {

    public static final String keyOne = StringDecryptor.decode("");
    public static final String keyTwo = StringDecryptor.decode("");
    public static final String keyThree = StringDecryptor.decode("");
    public static final String keyFour = StringDecryptor.decode("");
    public static final String keyFive = StringDecryptor.decode("");


}
