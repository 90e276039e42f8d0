/*
 * Turns byte counts into short number strings and unit suffixes using binary thresholds: 1024 for
 * kilo, 1048576 (2^20) for mega and 1.0737418E9 (2^30 as a float) for giga. formatSizeInt rounds
 * to a whole unit, formatSize keeps a cut-down decimal, getUnitSuffix picks the matching suffix,
 * and formatSizeWithUnit joins the last two. Each formatter prefers the English-locale
 * NumberFormat, so the decimal separator is a dot. It falls back to a new DecimalFormat only when
 * the locale instance is some other class.
 */
package com.mobile.trsh.power.boost.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import com.mobile.trsh.power.boost.common.StringDecryptor;

public class SizeFormatter {
    public static String formatSizeInt(int size) {
        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);
        // Sizes of at least 2^30 round to whole giga units; for example, 3,221,225,472 rounds to
        // 3.
        if (((float) size) >= 1.0737418E9f) {
            float rounded = (float) Math.round(((float) size) / 1.0737418E9f);
            // Both branches format the already rounded value and differ only in the decoded
            // pattern they apply.
            if (rounded >= 100.0f) {
                DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
                // applyPattern replaces the locale instance's pattern, and the DecimalFormat built
                // just above is then discarded.
                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(StringDecryptor.decode(""));
                }
                return format.format(rounded);
            }
            DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
            if (instance instanceof DecimalFormat) {
                format = (DecimalFormat) instance;
                format.applyPattern(StringDecryptor.decode(""));
            }
            // Math.round runs again on a value that is already whole, so it changes nothing.
            return format.format((double) Math.round(rounded));
        } else if (((float) size) >= 1048576.0f) {
            float rounded = (float) Math.round(((float) size) / 1048576.0f);
            if (rounded >= 100.0f) {
                DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(StringDecryptor.decode(""));
                }
                return format.format(rounded);
            }
            DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
            if (instance instanceof DecimalFormat) {
                format = (DecimalFormat) instance;
                format.applyPattern(StringDecryptor.decode(""));
            }
            return format.format(rounded);
        } else {
            // Anything below 2^20, including zero and negatives, goes through the kilo branch; for
            // example, 512 gives 0.5, which rounds to 1, while 500 gives 0.49, which rounds to 0.
            float rounded = (float) Math.round(((float) size) / 1024.0f);
            if (rounded >= 100.0f) {
                DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
                if (instance instanceof DecimalFormat) {
                    format = (DecimalFormat) instance;
                    format.applyPattern(StringDecryptor.decode(""));
                }
                return format.format(rounded);
            }
            DecimalFormat format = new DecimalFormat(StringDecryptor.decode(""));
            if (instance instanceof DecimalFormat) {
                format = (DecimalFormat) instance;
                format.applyPattern(StringDecryptor.decode(""));
            }
            return format.format(rounded);
        }
    }

    public static String formatSize(long size) {
        // Zero returns a fixed decoded string before any formatting.
        if (size == 0) {
            return StringDecryptor.decode("");
        }
        NumberFormat instance = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decode(""));
        if (instance instanceof DecimalFormat) {
            decimalFormat = (DecimalFormat) instance;
            decimalFormat.applyPattern(StringDecryptor.decode(""));
        }
        // Values under 1024 are formatted as raw bytes, without division.
        double d = (double) ((float) size);
        if (((float) size) >= 1.0737418E9f) {
            d = (double) (((float) size) / 1.0737418E9f);
        } else if (((float) size) >= 1048576.0f) {
            d = (double) (((float) size) / 1048576.0f);
        } else if (((float) size) >= 1024.0f) {
            d = (double) (((float) size) / 1024.0f);
        }
        // For example, 1,572,864 bytes is 1.5 mega units. A formatted 123.45 has its dot at index
        // 3 and becomes 123, while 12.345 keeps four characters and becomes 12.3.
        String format = decimalFormat.format(d);
        // 46 is '.'; the result is cut to at most three or four characters
        return 3 == format.indexOf(46) ? format.substring(0, 3) : format.substring(0, format.length() >= 4 ? 4 : format.length());
    }

    /**
     * Returns 3 for at least 2^30, 2 for more than 2^20 and 1 otherwise, so exactly 1048576 and
     * zero both give 1.
     */
    public static int getUnitIndex(long size) {
        if (size >= 1.0737418E9f) {
            return 3;
        }
        return size > 1048576.0f ? 2 : 1;
    }

    public static String getUnitSuffix(long size) {
        // The comparison turns the long into a float, so very large sizes lose precision but still
        // land in the giga branch.
        if (size >= 1.0737418E9f) {
            return StringDecryptor.decode("");
        }
        if (size >= 1048576.0f) {
            return StringDecryptor.decode("");
        }
        if (size >= 1024.0f) {
            return StringDecryptor.decode("");
        }
        // Positive sizes under 1024 get the last decoded suffix; zero and negatives get an empty
        // string.
        return size > 0.0f ? StringDecryptor.decode("") : "";
    }

    public static String formatSizeWithUnit(long size) {
        // Zero returns a decoded string right away, so formatSize's own zero case is never reached
        // from here.
        if (size == 0) {
            return StringDecryptor.decode("");
        }
        return formatSize(size) + getUnitSuffix(size);
    }
}
