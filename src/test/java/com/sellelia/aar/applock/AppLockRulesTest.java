/*
 * Tests rules the app lock module relies on. AppLockStore keeps an ordered, duplicate-free list of
 * locked packages that reaches storage only on save. Recovery answers are matched against the
 * stored one. A cancelled unlock may send the user home. AppDataHolder splits launcher apps into
 * recommended and other lists. Those lists are static, so clearAppLists empties them after every
 * test.
 */
package com.sellelia.aar.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;

import com.albeno.global.utils.PrefUtils;
import com.android.commonlib.widget.expandable.model.ExpandableItem;
import com.sellelia.aar.applock.data.AppDataHolder;
import com.sellelia.aar.applock.model.item.AppInfoItem;
import com.sellelia.aar.applock.share.AppLockStore;
import com.sellelia.aar.applock.utils.SecurityAnswerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearAppLists() {
        // Static fields outlive a single test; leaving them set would let a later test skip
        // loading.
        AppDataHolder.recommendApps = null;
        AppDataHolder.otherApps = null;
    }

    @Test
    public void lockedSetKeepsOrderHasNoDuplicatesAndPersistsOnlyWhenSaved() {
        AppLockStore.addLockedApp("b.app");
        AppLockStore.addLockedApp("a.app");
        // The repeated "b.app" and the empty name are expected to be ignored, and first-insertion
        // order is kept.
        AppLockStore.addLockedApp("b.app");
        AppLockStore.addLockedApp("");
        assertEquals(Arrays.asList("b.app", "a.app"), AppLockStore.getLockedApps());
        // Clearing the returned list must not empty the store. Save then persists b.app and a.app.
        // removeLockedApp changes only memory, so init reloads the saved pair.
        AppLockStore.getLockedApps().clear();
        AppLockStore.save();
        AppLockStore.removeLockedApp("b.app");
        AppLockStore.init(app);
        assertEquals(Arrays.asList("b.app", "a.app"), AppLockStore.getLockedApps());
    }

    @Test
    public void answerMatchesIgnoringCaseAndSpacesButNeverEmpty() {
        // An empty answer fails even when no answer has been stored yet.
        assertFalse(SecurityAnswerUtils.isAnswerCorrect(app, ""));
        PrefUtils.putString(app, "key_recovery_answer", "Blue Sky");
        // "  blue sky " matches "Blue Sky" once spaces are trimmed and case is ignored. A partial
        // answer like "blue" does not match.
        assertTrue(SecurityAnswerUtils.isAnswerCorrect(app, "  blue sky "));
        assertFalse(SecurityAnswerUtils.isAnswerCorrect(app, "blue"));
        assertFalse(SecurityAnswerUtils.isAnswerCorrect(app, ""));
    }

    @Test
    public void cancelledUnlockShowsHomeOnlyForAnApp() throws Exception {
        // With no package, nothing is started. With a locked package, a home intent whose flags
        // are exactly NEW_TASK is expected.
        AppLockManager.getInstance().onVerifyCanceled(null);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        AppLockManager.getInstance().onVerifyCanceled("com.example.locked");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    /**
     * Registers an activity with a MAIN/LAUNCHER filter in Robolectric's package manager, so
     * launcher queries return it as an installed app.
     */
    private void addLauncherApp(String pkg, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = pkg + ".Main";
        // A non-localized label supplies the display name without needing resources.
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, info.name), filter);
    }

    /**
     * Turns each item into its label plus "*" when locked, so a single list comparison checks
     * order and lock state together.
     */
    private static List<String> labels(List<ExpandableItem> items) {
        List<String> labels = new ArrayList<String>();
        for (ExpandableItem item : items) {
            labels.add(((AppInfoItem) item).label + (((AppInfoItem) item).locked ? "*" : ""));
        }
        return labels;
    }

    @Test
    public void appListsSplitPrivacyAppsSortedByLabelWithoutThisApp() {
        // Contacts and the messaging package are expected in the recommended list. The others go
        // to the other list, and this app's own package is expected in neither.
        addLauncherApp("com.whatsapp", "WhatsApp");
        addLauncherApp("com.android.contacts", "Contacts");
        addLauncherApp("com.example.zoo", "Zoo");
        addLauncherApp("com.example.bank", "bank");
        addLauncherApp(app.getPackageName(), "Security Pro");
        // Locked before loading, so "Zoo" is expected to come back marked locked.
        AppLockStore.addLockedApp("com.example.zoo");
        AppDataHolder.loadApps(app);
        assertEquals(Arrays.asList("Contacts", "WhatsApp"), labels(AppDataHolder.recommendApps));
        // "bank" sorts before "Zoo", which plain String order would reverse, so the sort ignores
        // case.
        assertEquals(Arrays.asList("bank", "Zoo*"), labels(AppDataHolder.otherApps));
    }
}
