/*
 * Picks one of ten drawable background resources at random for a caller to show. The single static
 * method draws a uniform number from 0 to 9 and maps it to the matching resource id, and no state
 * is kept between calls.
 */
package com.mobile.trsh.power.boost.adtfs.internal;

import com.mobile.trsh.power.boost.R;

import java.util.Random;

public class BackgroundPicker {

    /**
     * A new Random is created on each call. The initial bg_0 assignment is a fallback, but
     * nextInt(10) only yields 0 to 9, so every value reaches a case.
     */
    public static int randomBackgroundRes() {
        Random random = new Random();
        int imgRes = R.drawable.bg_0;
        switch (random.nextInt(10)) {
            case 0:
                imgRes = R.drawable.bg_0;
                break;
            case 1:
                imgRes = R.drawable.bg_1;
                break;
            case 2:
                imgRes = R.drawable.bg_2;
                break;
            case 3:
                imgRes = R.drawable.bg_3;
                break;
            case 4:
                imgRes = R.drawable.bg_4;
                break;
            case 5:
                imgRes = R.drawable.bg_5;
                break;
            case 6:
                imgRes = R.drawable.bg_6;
                break;
            case 7:
                imgRes = R.drawable.bg_7;
                break;
            case 8:
                imgRes = R.drawable.bg_8;
                break;
            case 9:
                imgRes = R.drawable.bg_9;
                break;
        }
        return imgRes;
    }
}
