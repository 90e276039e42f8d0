/*
 * Builds a JunkScanner over a temporary storage root that holds one folder j with a 10-byte file,
 * plus one pattern rule naming that folder. It then calls the scanner's private scan steps through
 * reflection. Results arrive as JunkItemHolder events on the default EventBus, and onEvent copies
 * them into found. Whether the ruled package is installed or recorded as uninstalled decides
 * whether the folder is reported as app cache or as a residual.
 */
package com.mobile.trsh.power.boost.fsdri.cache;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.mobile.power.boost.junk.model.JunkItem;
import com.mobile.trsh.power.boost.R;
import com.mobile.trsh.power.boost.common.data.JunkItemHolder;
import com.mobile.trsh.power.boost.common.util.ItemInfo;
import com.mobile.trsh.power.boost.fsdri.PackageRemovedReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The scanner's pattern rules, run straight on a storage root. Their wildcard and separator are hidden
 * (JunkScanner scanRulePattern, scanRuleMatches): a rule then reads as one name joined to the root as it is
 * given, so the root here ends in its separator.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    @Rule
    public final TemporaryFolder storage = new TemporaryFolder();
    /**
     * Filled during the scan call itself, because subscriber methods with no thread mode run on
     * the posting thread.
     */
    private final List<JunkItem> found = new ArrayList<JunkItem>();
    private File folder;

    @Before
    public void setUp() throws Exception {
        folder = storage.newFolder("j");
        FileOutputStream out = new FileOutputStream(new File(folder, "c.dat"));
        out.write(new byte[10]);
        out.close();
        // Clears the bus singleton so that getDefault builds a new bus and no subscriber from
        // another test receives these events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(JunkItemHolder holder) {
        found.add(holder.getItem());
    }

    /**
     * One rule with link j, rank 1, app name Here and label Cache, filed under ruled; the only
     * installed app is installed, also named Here. Passing the same package twice makes the rule
     * belong to an installed app, and a different package leaves its owner uninstalled.
     */
    private JunkScanner scanner(String installed, String ruled) {
        ItemInfo rule = new ItemInfo();
        rule.link = "j";
        rule.rank = 1;
        rule.packageName = ruled;
        rule.appName = "Here";
        rule.label = "Cache";
        return new JunkScanner(RuntimeEnvironment.getApplication(), Arrays.asList(storage.getRoot().getPath() + File.separator),
                new HashMap(), new HashSet(), new HashSet(), Collections.singletonMap(installed, "Here"),
                Collections.singletonMap(ruled, Arrays.asList(rule)), new HashMap());
    }

    @Test
    public void aPatternCacheRuleOfAnInstalledAppReportsItsFolder() {
        // scanCacheRules is private, so it is called by name.
        ReflectionHelpers.callInstanceMethod(scanner("com.here.app", "com.here.app"), "scanCacheRules");
        assertEquals(1, found.size());
        assertEquals(folder.getPath(), found.get(0).fileName);
        // The reported path field holds the app name followed by the junk_suffix string, while
        // fileName holds the folder that was found.
        assertEquals("Here" + RuntimeEnvironment.getApplication().getString(R.string.junk_suffix), found.get(0).path);
    }

    @Test
    public void aPatternRuleOfAnUninstalledAppReportsItsResidualFolder() throws Exception {
        // Calling the receiver directly records com.gone.app as uninstalled before the scanner is
        // built.
        new PackageRemovedReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.app")));
        JunkScanner scanner = scanner("com.here.app", "com.gone.app");
        // scanUninstallResiduals is a private static method that takes the scanner as its
        // argument.
        ReflectionHelpers.callStaticMethod(JunkScanner.class, "scanUninstallResiduals", ClassParameter.from(JunkScanner.class, scanner));
        assertEquals(1, found.size());
        assertEquals(folder.getPath(), found.get(0).fileName);
        assertEquals("com.gone.app", found.get(0).packageName);
    }
}
