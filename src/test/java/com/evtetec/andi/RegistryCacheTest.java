/*
 * Installs three packages in Robolectric's package manager and gives one of them a saved registry
 * behind its own provider. A start should adopt that app's device and most recent user, and list
 * both ANDI apps. The registry scan's counts of system, bypassed and opened packages should follow
 * the package cache as it fills and as a package update drops an entry. Cache entries are then
 * read back through a new AndiPackageCacheStore.
 */
package com.evtetec.andi;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evtetec.andi.context.AndiPackageCacheStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.models.AndiDevice;
import com.evtetec.andi.models.AndiPackageCacheEntry;
import com.evtetec.andi.models.AndiPackageCacheStore;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiRegistryProvider;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AppStatus;
import com.evtetec.andi.models.ContentProviderBackend;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other ANDI apps on the device and the package cache of the scan. */
@RunWith(RobolectricTestRunner.class)
public class RegistryCacheTest {

    private static final String OTHER_GAME = "com.example.othergame";
    private static final String PLAIN_APP = "com.example.plain";

    /**
     * Kept so tests can compare the started ANDI's ids and timestamps with what the other app
     * saved.
     */
    private AndiRegistry otherRegistry;

    @Before
    public void installPackages() throws Exception {
        // FLAG_SYSTEM makes this package count under system packages; the last argument is the
        // lastUpdateTime that the package cache compares.
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 1);
        // An ordinary package with no provider, so it is never an ANDI app.
        install(PLAIN_APP, 0, 1);
        install(OTHER_GAME, 0, 1);

        // The other game's ANDI has saved its registry behind its provider.
        otherRegistry = new AndiRegistry(null, new AndiDevice(), new AndiUser("other-user"));
        // Only the other game gets a provider, which makes it the second ANDI app on the device.
        AndiTestSupport.setupProvider(OTHER_GAME);
        ContentValues values = new ContentValues();
        // The registry goes in as one JSON string under COLUMN_DATA, written with the same Gson
        // setup that ANDI reads with.
        values.put(AndiRegistryProvider.COLUMN_DATA, otherRegistry.toJsonString(GsonUtils.createGson()));
        AndiTestSupport.app().getContentResolver().insert(ContentProviderBackend.getRegistryUri(OTHER_GAME), values);
    }

    @Test
    public void loadSharesTheOtherAppsDeviceAndMostRecentUser() throws Exception {
        IAndi andi = AndiTestSupport.startAndi().andi;

        assertEquals(otherRegistry.getDevice().getDeviceId(), andi.andid());
        assertEquals("other-user", andi.andiu());

        AppStatus[] apps = andi.apps();
        // Two apps, the other game and this one; neither the plain package nor the system package
        // is listed.
        assertEquals(2, apps.length);
        // The test relies on this order: the other game first, this app second.
        assertEquals(OTHER_GAME, apps[0].getPackageName());
        // Its lastUpdated is the timestamp saved in its registry, not the package's install time.
        assertEquals(otherRegistry.getLastUpdatedTimestamp(), apps[0].getLastUpdated());
        assertEquals(AndiTestSupport.app().getPackageName(), apps[1].getPackageName());
        // Asking again gives the same count, so a repeated listing adds no duplicates.
        assertEquals(2, andi.apps().length);

        andi.wipeRegistry();
        // After the wipe, this app gets new ids instead of adopting the other app's again.
        assertNotEquals(otherRegistry.getDevice().getDeviceId(), andi.andid());
        assertNotEquals("other-user", andi.andiu());
    }

    @Test
    public void rebuildBypassesUnchangedPlainPackagesThroughThePackageCache() throws Exception {
        IAndi andi = AndiTestSupport.startAndi().andi;
        // The first scan has no cache yet, so nothing is bypassed.
        assertStats(andi, 1, 0, 2);

        andi.rebuildRegistryCache();
        // With the cache filled, one unchanged package is skipped and one fewer is opened.
        assertStats(andi, 1, 1, 1);

        // Raising the plain app's lastUpdateTime from 1 to 2 sends it back to opened (0 bypassed,
        // 2 opened), which shows that the plain app was the bypassed package.
        install(PLAIN_APP, 0, 2);
        andi.rebuildRegistryCache();
        assertStats(andi, 1, 0, 2);

        // A new store reads what the scan saved, not the in-memory cache.
        AndiPackageCacheStore readBack = new AndiPackageCacheStore(new AndiPackageCacheStorageContext(
                new AndiSystemContext(AndiTestSupport.app(), GsonUtils.createGson())));
        AndiPackageCacheEntry plain = readBack.getAndiPackageCacheEntry(PLAIN_APP);
        // The entry holds the update time 2 from the reinstall.
        assertEquals(2, plain.getAppLastUpdated());
        assertFalse(plain.getIsAndiApp());
        assertTrue(readBack.getAndiPackageCacheEntry(OTHER_GAME).getIsAndiApp());
    }

    /**
     * Matches lines of getCacheStats by label and count; the trailing newline keeps a count of 1
     * from also matching 10 or 12. The stats text is the failure message, so a failure shows all
     * of it.
     */
    private static void assertStats(IAndi andi, int system, int bypassed, int opened) {
        String stats = andi.getCacheStats();
        assertTrue(stats, stats.contains("System packages: " + system + "\n"));
        assertTrue(stats, stats.contains("Cache bypasses: " + bypassed + "\n"));
        assertTrue(stats, stats.contains("Packages opened: " + opened + "\n"));
    }

    /**
     * Calling this again for the same name replaces that package's PackageInfo, which is how the
     * rebuild test raises an update time.
     */
    private static void install(String packageName, int flags, long lastUpdateTime) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.lastUpdateTime = lastUpdateTime;
        packageInfo.applicationInfo = new ApplicationInfo();
        // The flags live on applicationInfo, so FLAG_SYSTEM is read from here and not from
        // PackageInfo.
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        shadowOf(AndiTestSupport.app().getPackageManager()).installPackage(packageInfo);
    }
}
