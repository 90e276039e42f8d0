/*
 * Decodes stored strings in two stages: CryptoHelper.cipher decrypts the input, then each
 * character is XORed with 0x22 and truncated to a byte.
 */
package com.mobile.trsh.power.boost.common;

import com.mobile.trsh.power.boost.adtfs.internal.report.CryptoHelper;

/**
 * String Decryptor 字符串解密
 *
 */
public class StringDecryptor {
    
    public static final String decode(String src){
       String source = null;
       try{
           String encodeString = new String(CryptoHelper.cipher.decrypt(src));
           int length = encodeString.length();
           byte data[] = new byte[length];
           
           // 逐字符与 0x22 异或还原
           for(int i= 0 ; i<length ; i++){
               data[i] = (byte)(encodeString.charAt(i)^0x22);
           }
           source = new String(data);
       }catch(Exception e){
           // Any failure in either stage yields null, so callers get null rather than an
           // exception.
           source = null;
       }
       return source;
    }

    /** Same as {@link #decode(String)}. */
    public static String decrypt(String src) {
        return decode(src);
    }
}
