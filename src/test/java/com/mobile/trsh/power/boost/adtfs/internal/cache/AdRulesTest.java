/*
 * Pins down rules of the ad layer through direct calls. It covers an ad's age against the expiry
 * setting, how TaskCache trims and orders cached ads, which request plan each page code gets and
 * how AdTypeMapper maps it, which loader AdFactory builds for each network and category, and which
 * codes CodeWhitelist accepts. The helpers build AdInfo and AdRouter values with fixed load and
 * shown times, so each case rests on its numbers rather than on a live request.
 */
package com.mobile.trsh.power.boost.adtfs.internal.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mobile.trsh.power.boost.adtfs.external.ad.ShortcutSettings;
import com.mobile.trsh.power.boost.adtfs.external.config.AdTypeMapper;
import com.mobile.trsh.power.boost.adtfs.external.config.CodeWhitelist;
import com.mobile.trsh.power.boost.adtfs.external.config.RequestPlanBuilder;
import com.mobile.trsh.power.boost.adtfs.internal.base.AdInfo;
import com.mobile.trsh.power.boost.adtfs.internal.base.BaseAd;
import com.mobile.trsh.power.boost.adtfs.internal.factory.AdFactory;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobBannerLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobInterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.AdMobNativeExpressLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.BannerLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.InterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.MoPubInterstitialLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.MoPubNativeLoader;
import com.mobile.trsh.power.boost.adtfs.internal.loader.NativeLoader;
import com.mobile.trsh.power.boost.adtfs.internal.provider.AdRouter;
import com.mobile.trsh.power.boost.adtfs.internal.storage.AdRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the ad layer rests on: expiry and cache trimming, request plans, loader choice, code whitelist. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Network goes into subtype and category into category, with a constant unit id.
     */
    private static AdInfo info(int network, int category) {
        AdInfo info = new AdInfo();
        info.setSubtype(network);
        info.setCategory(category);
        info.setUnitId("id");
        return info;
    }

    private static AdRouter ad(AdInfo info, long loadTime, long shownTime) {
        AdRouter ad = new AdRouter(info);
        ad.setLoadTime(loadTime);
        ad.setShownTime(shownTime);
        return ad;
    }

    @Test
    public void adsExpireAfterTheSettingAndTheCacheKeepsThreeSparingUnshownOnes() {
        long now = System.currentTimeMillis();
        AdInfo info = info(2, 3);
        // The default expiry is 1800 seconds: an ad loaded 1801 s ago has expired, and one loaded
        // 1700 s ago has not.
        assertTrue(ad(info, now - 1801 * 1000L, 0).isExpired());
        assertFalse(ad(info, now - 1700 * 1000L, 0).isExpired());
        // A load time of 0 counts as unset and does not expire, although now minus 0 is far beyond
        // 1800 s.
        assertFalse(ad(info, 0, 0).isExpired());
        // Raising KEY_AD_EXPIRY to 3600 seconds moves the limit, so the 1801-second-old ad is
        // fresh again; commit makes the write visible before the next read.
        ShortcutSettings.getPrefs(app).edit().putInt(ShortcutSettings.KEY_AD_EXPIRY, 3600).commit();
        assertFalse(ad(info, now - 1801 * 1000L, 0).isExpired());

        // Six ads go in and three stay. The one loaded 4000 s ago is past even the 3600-second
        // limit and is dropped. That leaves shown times 0, 300, 100, 0 and 200. Unshown ads come
        // first and 300 beats 200 and 100, so the cut at three keeps 0, 0 and 300.
        TaskCache cache = new TaskCache();
        cache.addTask(ad(info, now, 0));
        cache.addTask(ad(info, now, 300));
        cache.addTask(ad(info, now - 4000 * 1000L, 0));
        cache.addTask(ad(info, now, 100));
        cache.addTask(ad(info, now, 0));
        cache.addTask(ad(info, now, 200));
        ArrayList<BaseAd> kept = cache.getTasks(info);
        assertEquals(3, kept.size());
        assertEquals(0, kept.get(0).getShownTime());
        assertEquals(0, kept.get(1).getShownTime());
        assertEquals(300, kept.get(2).getShownTime());
        // containsActive must find this info among the ads that were kept.
        assertTrue(cache.containsActive(new ArrayList<AdInfo>(java.util.Collections.singletonList(info))));
    }

    @Test
    public void pagesGetTheirPlanAndEntriesTheirLoader() {
        // Page 1's plan has four records, each with startHour 1, weight holding the network and
        // endHour the category, the same mapping the load helper in AdRequestPathTest uses.
        ArrayList<AdRecord> home = RequestPlanBuilder.buildRequestPlan(1);
        assertEquals(4, home.size());
        int[] networks = {2, 11, 14, 3};
        int[] categories = {3, 1, 3, 3};
        for (int i = 0; i < 4; i++) {
            assertEquals(1, home.get(i).startHour);
            assertEquals(networks[i], home.get(i).weight);
            assertEquals(categories[i], home.get(i).endHour);
        }
        // An unknown page code gives an empty plan, not null.
        assertTrue(RequestPlanBuilder.buildRequestPlan(99).isEmpty());
        // Page 27's first record maps to a type string, while page 4's maps to none.
        assertNotNull(AdTypeMapper.mapTypeToString(RequestPlanBuilder.buildRequestPlan(27).get(0)));
        assertNull(AdTypeMapper.mapTypeToString(RequestPlanBuilder.buildRequestPlan(4).get(0)));

        // Loaders are chosen by network and category: category 3 gives native loaders, 1 and 2
        // banner loaders, and 4 interstitial loaders; the pairs (11, 3) and (2, 5) have no loader
        // and return null.
        assertTrue(AdFactory.create(info(2, 3)) instanceof NativeLoader);
        assertTrue(AdFactory.create(info(3, 3)) instanceof AdMobNativeExpressLoader);
        assertTrue(AdFactory.create(info(14, 3)) instanceof MoPubNativeLoader);
        assertTrue(AdFactory.create(info(12, 1)) instanceof BannerLoader);
        assertTrue(AdFactory.create(info(11, 1)) instanceof AdMobBannerLoader);
        assertTrue(AdFactory.create(info(13, 2)) instanceof AdMobBannerLoader);
        assertTrue(AdFactory.create(info(8, 4)) instanceof InterstitialLoader);
        assertTrue(AdFactory.create(info(11, 4)) instanceof AdMobInterstitialLoader);
        assertTrue(AdFactory.create(info(14, 4)) instanceof MoPubInterstitialLoader);
        assertNull(AdFactory.create(info(11, 3)));
        assertNull(AdFactory.create(info(2, 5)));
    }

    @Test
    public void onlyTheResultPagesAndMoPubAreWhitelisted() {
        // Codes 14 and 28 to 32 are accepted, and 1, 22, 27 and 33 are not, so the accepted run
        // stops at 32.
        for (int code : new int[]{14, 28, 29, 30, 31, 32}) {
            assertTrue(CodeWhitelist.isSupportedCode(code));
        }
        for (int code : new int[]{1, 22, 27, 33}) {
            assertFalse(CodeWhitelist.isSupportedCode(code));
        }
    }
}
