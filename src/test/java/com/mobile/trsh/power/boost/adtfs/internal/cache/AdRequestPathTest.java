/*
 * Drives ad entries from an AdInfo through AdFactory and AdRequestDispatcher to a ready BaseAd,
 * then shows each one and checks what it renders. load is the shared path: it builds the request,
 * registers a listener that fails on a load or error callback, starts the request, and idles the
 * main looper so the ready callback runs before it returns. The tests check the ad class each
 * network code yields, the texts each ad puts into a FrameLayout, the privacy icon, and that an
 * interstitial opens InterstitialActivity and expires its slot when that page is destroyed.
 */
package com.mobile.trsh.power.boost.adtfs.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.adtfs.internal.act.InterstitialActivity;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdRequestListener;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAdRequest;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.factory.AdFactory;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdRouter;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdmobNativeExpressAd;
import com.mobile.trsh.power.boost.adtfs.internal.provider.MoPubNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Ad entries with a placement id, as a config record gives them, through the request path to the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestPathTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The entry BeanLoader makes of a record: network = weight, category = endHour, placement id = url. */
    private BaseAd load(int page, int network, int category, String placementId) {
        AdInfo info = new AdInfo();
        info.setSubtype(network);
        info.setCategory(category);
        info.setUnitId(placementId);
        // AdFactory picks the request class from subtype and category; isPlacementIdSet confirms
        // the unit id reached the request.
        BaseAdRequest request = AdFactory.create(info);
        assertTrue(request.isPlacementIdSet());
        request.setType(page);
        // The one-element array lets the anonymous listener hand the ad back, since captured
        // locals must be effectively final.
        final BaseAd[] ready = new BaseAd[1];
        AdRequestDispatcher dispatcher = new AdRequestDispatcher(app);
        dispatcher.addPendingCallback(info, page, new AdRequestListener() {
            @Override
            public void onRequestLoaded(BaseAdRequest r) {
                // On this path only onAdReady may fire; any other callback fails the test.
                fail("not requested");
            }

            @Override
            public void onAdReady(BaseAdRequest r, BaseAd ad) {
                ready[0] = ad;
            }

            @Override
            public void onAdError(BaseAdRequest r, BaseAd ad, String error) {
                fail(error);
            }
        });
        dispatcher.startRequest(request);
        // The dispatcher must mark the info as in flight as soon as the request starts, before any
        // callback.
        assertTrue(dispatcher.isRequesting(info));
        // The ready callback arrives through the main looper, so without this idle ready[0] would
        // still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ready[0]);
        // The ad must keep the page type set on the request, for example 22 for the first entry
        // below.
        assertEquals(page, ready[0].getType());
        return ready[0];
    }

    /**
     * Unlike StartApp.texts, this checks visibility only on text views, keeps empty strings and
     * still descends into hidden groups.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void entryLoadsThroughEachSdkStandInAndShowsInItsContainer() {
        // The arguments are page, network, category and placement id; networks 2, 3 and 14 with
        // category 3 give the three classes asserted next.
        BaseAd facebook = load(22, 2, 3, "fb-wifi");
        BaseAd admob = load(1, 3, 3, "admob-home");
        BaseAd mopub = load(1, 14, 3, "mopub-home");
        assertTrue(facebook instanceof AdRouter);
        assertTrue(admob instanceof AdmobNativeExpressAd);
        assertTrue(mopub instanceof MoPubNativeAd);

        FrameLayout container = new FrameLayout(app);
        // showInto takes the page code and the container; showing also records the shown time
        // checked below.
        facebook.showInto(22, container);
        List<String> shown = texts(container, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Ad") && shown.contains("Stand-in ad fb-wifi"));
        assertTrue(facebook.getShownTime() > 0);

        container = new FrameLayout(app);
        admob.showInto(1, container);
        // This ad's view renders only the Ad label, with no text carrying the placement id.
        assertEquals("[Ad]", texts(container, new ArrayList<String>()).toString());

        container = new FrameLayout(app);
        mopub.showInto(1, container);
        shown = texts(container, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Ad") && shown.contains("Stand-in ad mopub-home"));
    }

    @Test
    public void mopubAdShowsItsPrivacyIcon() {
        FrameLayout container = new FrameLayout(app);
        load(1, 14, 3, "mopub-home").showInto(1, container);
        // The icon must hold a drawable and be visible, not merely exist in the layout.
        ImageView privacy = container.findViewById(R.id.iv_ad_privacy);
        assertNotNull(privacy.getDrawable());
        assertEquals(View.VISIBLE, privacy.getVisibility());
    }

    @Test
    public void interstitialPageShowsTheAdAndClosingItExpiresTheSlot() {
        // For page 27, prepareAd starts InterstitialActivity instead of filling a container, and
        // Robolectric's started-activity record shows it.
        BaseAd ad = load(27, 2, 3, "fb-wifi-exit");
        final int[] expired = new int[1];
        // The callback is registered on a separate AdLoader, yet the test expects the interstitial
        // page to reach it, so the registration must be kept per page code rather than per loader.
        new AdLoader(app).setExpiryCallback(27, new AdLoader.Expirable() {
            @Override
            public void onExpire() {
                expired[0]++;
            }
        });
        ad.prepareAd(27, app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialActivity> page = Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        List<String> shown = texts(page.get().findViewById(android.R.id.content), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Ad") && shown.contains("fb-wifi-exit"));
        // Showing the page must not expire the slot; only tearing it down does.
        assertEquals(0, expired[0]);
        // Walking through pause, stop and destroy runs the page's teardown, which must call
        // onExpire exactly once.
        page.pause().stop().destroy();
        assertEquals(1, expired[0]);
    }
}
