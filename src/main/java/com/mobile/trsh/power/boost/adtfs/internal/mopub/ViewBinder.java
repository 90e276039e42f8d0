/*
 * Immutable set of resource ids, built through the nested Builder, that tells
 * MoPubStaticAdRenderer which layout to inflate and which child view holds each ad field. Any id
 * left unset stays 0.
 */
package com.mobile.trsh.power.boost.adtfs.internal.mopub;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconId;
    final int privacyIconId;
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.privacyIconId = builder.privacyIconId;
        // The map is shared with the builder, not copied.
        this.extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconId;
        private int privacyIconId;
        /**
         * This emptyMap is replaced by a new HashMap in the constructor, so each builder starts
         * with its own empty, mutable map.
         */
        private Map<String, Integer> extras = Collections.emptyMap();

        /**
         * Only the layout id is required; every setter returns the builder so calls can be
         * chained.
         */
        public Builder(int layoutId) {
            this.layoutId = layoutId;
            this.extras = new HashMap();
        }

        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconId(int id) {
            this.iconId = id;
            return this;
        }

        public final Builder setPrivacyIconId(int privacyIconId) {
            this.privacyIconId = privacyIconId;
            return this;
        }

        /**
         * Each build makes a new ViewBinder from the current ids; binders built from one builder
         * share its extras map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
