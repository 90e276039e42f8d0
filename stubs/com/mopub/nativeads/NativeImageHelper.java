package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/** Stand-in for MoPub's image loader: downloads nothing, draws a solid colour for any address. */
public class NativeImageHelper {

    public static void loadImageView(String url, ImageView imageView) {
        if (imageView == null) return;
        imageView.setImageDrawable(url == null ? null : new ColorDrawable(Color.rgb(0x1E, 0x88, 0xE5)));
    }
}
