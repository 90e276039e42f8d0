package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/** Stand-in for MoPub's helpers that put native ad data into views. */
public class NativeRendererHelper {

    public static void addTextView(TextView textView, String text) {
        if (textView == null) return;
        textView.setText(text);
    }

    public static void addPrivacyInformationIcon(ImageView imageView, String imageUrl, String clickThroughUrl) {
        if (imageView == null) return;
        // The click-through address is ignored, so a tap on the icon opens nothing, unlike MoPub's
        // helper, which opens it.
        imageView.setImageDrawable(imageUrl == null ? null : new ColorDrawable(Color.LTGRAY));
        imageView.setVisibility(imageUrl == null ? View.INVISIBLE : View.VISIBLE);
    }

    public static void updateExtras(View view, Map<String, Integer> viewIds, Map<String, Object> extras) {
        if (view == null) return;
        for (Map.Entry<String, Integer> entry : viewIds.entrySet()) {
            View target = view.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (target instanceof TextView && value instanceof String) ((TextView) target).setText((String) value);
        }
    }
}
