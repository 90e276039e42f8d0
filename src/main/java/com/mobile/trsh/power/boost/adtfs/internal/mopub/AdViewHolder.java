/*
 * Caches the subviews of one native ad layout, looked up by the ids in a ViewBinder, so rendering
 * does not search the view tree again. A view of the wrong type makes fromView return the shared
 * EMPTY_HOLDER, whose fields, rootView included, are all null.
 */
package com.mobile.trsh.power.boost.adtfs.internal.mopub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AdViewHolder {
    static final AdViewHolder EMPTY_HOLDER = new AdViewHolder();
    TextView callToActionView;
    ImageView mainImageView;
    TextView textView;
    TextView titleView;
    ImageView iconView;
    View rootView;
    ImageView privacyIconView;

    private AdViewHolder() {
    }

    static AdViewHolder fromView(View view, ViewBinder viewBinder) {
        AdViewHolder adViewHolder = new AdViewHolder();
        adViewHolder.rootView = view;

        // Any ClassCastException discards the partly filled holder. An id that is not found leaves
        // that field null, so callers must allow for null views.
        try {
            adViewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            adViewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
            adViewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            adViewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            adViewHolder.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            adViewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);
            return adViewHolder;
        } catch (ClassCastException exception) {
            return EMPTY_HOLDER;
        }
    }
}
