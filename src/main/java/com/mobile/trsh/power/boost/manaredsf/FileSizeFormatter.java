/*
 * Turns a byte count into text by picking the largest 1024-based unit it reaches, GB, MB or KB,
 * and formatting the scaled float with a decoded pattern. At MB and KB scale, values above 100 use
 * a different pattern. Example: 1536 bytes gives 1.5 at KB scale.
 */
package com.mobile.trsh.power.boost.manaredsf;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class FileSizeFormatter {

    public static String format(long size) {
        String out = null;
        final long KB = 1024, MB = KB * KB, GB = KB * KB * KB;
        if (size >= GB) {
            out = String.format(StringDecryptor.decode(""), ((float)size) / GB);
        } else if (size >= MB){
            float f = (float)size / MB;
            out = String.format(f > 100 ? StringDecryptor.decode(""):StringDecryptor.decode(""), f);
        } else if (size >= KB) {
            float f = (float)size / KB;
            out = String.format(f > 100 ? StringDecryptor.decode(""):StringDecryptor.decode(""), f);
        } else {
            out = String.format(StringDecryptor.decode(""), size);
        }
        return out;
    }

}
