/*
 * Covers ANDI's two-phase start. An instance with only its instant stores answers simple calls but
 * fails registry calls with AndiSystemUnavailableException until initializeLazyDataStores loads
 * the registry. The loader thread then reports through the callback in a fixed order. Further
 * tests check that identity values are stable and saved through this app's content provider, and
 * that wipeRegistry issues new ones. They also cover how AndiUsers and a saved AndiRegistry pick
 * the last active user and profile.
 */
package com.evtetec.andi;

import android.content.Context;

import com.evtetec.andi.context.AndiContentProviderStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiRegistryCache;
import com.evtetec.andi.models.AndiRegistryStore;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AndiUsers;
import com.evtetec.andi.models.ContentProviderBackend;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The background load, the identity calls and registry upkeep. */
@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    @Test
    public void loaderThreadCallsTheCallbackOnceInOrder() throws Exception {
        AndiTestSupport.LoadedAndi loaded = AndiTestSupport.startAndi();

        // The loader makes exactly these five calls, once each, in this order; hashMe is not among
        // them.
        assertEquals(Arrays.asList("andid", "andiu", "andiuHash", "dandi", "apps"), loaded.callbackCalls);
    }

    @Test
    public void loadWithNoCallbackSetEndsWithoutACrash() throws Exception {
        AndiTestSupport.resetAndi();
        AndiTestSupport.setupProvider(AndiTestSupport.app().getPackageName());
        // The loader runs on its own thread, so an exception there would not fail this test; the
        // default handler collects it instead.
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            IAndi andi = (IAndi) ANDI.createInstance(AndiTestSupport.app());
            // Joining the loader first means any exception it threw has already reached the
            // handler.
            AndiTestSupport.awaitLoad(andi);
            assertEquals(Collections.emptyList(), uncaught);
            // andiu is filled even with no callback set, so the load does not depend on one.
            assertFalse(andi.andiu().isEmpty());
        } finally {
            // Restored so that later tests keep normal handling of uncaught exceptions.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void callsBeforeTheLoadFailCleanlyAndTheUserHashWaitsForTheUser() throws Exception {
        AndiTestSupport.resetAndi();
        AndiTestSupport.setupProvider(AndiTestSupport.app().getPackageName());
        // The instance as createInstance leaves it while the loader thread is still running.
        ANDI andi = ReflectionHelpers.callConstructor(ANDI.class,
                ClassParameter.from(Context.class, AndiTestSupport.app()));
        // Only the instant stores are set up; the registry is not loaded yet.
        andi.initializeInstantDataStores();

        // Before the user is known, andiuHash has to return without throwing.
        andi.andiuHash();
        for (ThrowingRunnable registryCall : Arrays.<ThrowingRunnable>asList(
                andi::getRegistryAsJson, andi::apps, andi::wipeRegistry)) {
            // Each registry call throws AndiSystemUnavailableException while the registry is not
            // loaded.
            assertThrows(AndiSystemUnavailableException.class, registryCall);
        }
        // rebuildRegistryCache and getCacheStats, by contrast, return without throwing at this
        // stage.
        andi.rebuildRegistryCache();
        andi.getCacheStats();

        // Runs the lazy phase on this thread, doing the work the loader thread would do.
        andi.initializeLazyDataStores();
        // Once the user exists, the hash equals hashMe of it, so andiuHash did not keep a value
        // from before the load.
        assertEquals(andi.hashMe(andi.andiu()), andi.andiuHash());
    }

    @Test
    public void setActiveUserSeedsAnEmptySetAndKeepsAnExistingUsersProfile() throws Exception {
        AndiUsers users = new AndiUsers();
        users.setActiveAndiUser("first", true);
        // Records the first user's profile id, to show below that activating that user again keeps
        // it.
        String firstProfileId = users.getLastActiveAndiUser().getLastActiveAndiProfile().getAndiProfileId();
        // Each pause gives the next step a later time, so the most recent user or profile is
        // unambiguous.
        Thread.sleep(5);
        users.setActiveAndiUser("second", true);
        Thread.sleep(5);

        users.setActiveAndiUser("first", false);

        // Still two users: activating first again did not add a duplicate.
        assertEquals(2, users.size());
        assertEquals("first", users.getLastActiveAndiUser().getAndiUserId());
        // The profile id is unchanged, so no new profile replaced it.
        assertEquals(firstProfileId, users.getLastActiveAndiUser().getLastActiveAndiProfile().getAndiProfileId());
    }

    @Test
    public void identityComesFromTheRegistrySavedThroughTheProvider() throws Exception {
        IAndi andi = AndiTestSupport.startAndi().andi;

        String andid = andi.andid();
        String andiu = andi.andiu();
        assertFalse(andid.isEmpty());
        assertFalse(andiu.isEmpty());
        // Repeated calls return the same device and user ids.
        assertEquals(andid, andi.andid());
        assertEquals(andiu, andi.andiu());
        // andiuHash is hashMe of andiu; hashMe is repeatable and differs for different inputs.
        assertEquals(andi.hashMe(andiu), andi.andiuHash());
        assertEquals(andi.hashMe("a"), andi.hashMe("a"));
        assertNotEquals(andi.hashMe("a"), andi.hashMe("b"));
        assertEquals(andi.dandi(), andi.dandi());
        // dandi is stable across calls but is not the device id itself.
        assertNotEquals(andid, andi.dandi());

        // The registry saved behind this app's provider holds both ids, and getRegistryAsJson
        // returns exactly that stored text.
        String stored = storedRegistry();
        assertTrue(stored.contains(andid));
        assertTrue(stored.contains(andiu));
        assertEquals(stored, andi.getRegistryAsJson());
    }

    @Test
    public void wipeRegistryStartsAFreshRegistry() throws Exception {
        IAndi andi = AndiTestSupport.startAndi().andi;
        String andid = andi.andid();
        String andiu = andi.andiu();

        andi.wipeRegistry();

        assertNotEquals(andid, andi.andid());
        assertNotEquals(andiu, andi.andiu());
        // The new device id was also saved through the provider.
        assertTrue(storedRegistry().contains(andi.andid()));
        // The package name stays the same across the wipe.
        assertEquals(AndiTestSupport.app().getPackageName(), andi.getPackageName());
    }

    @Test
    public void registryReadBackKeepsTheLastActiveUserAndProfile() throws Exception {
        AndiTestSupport.resetAndi();
        AndiTestSupport.setupProvider(AndiTestSupport.app().getPackageName());
        AndiSystemContext systemContext = new AndiSystemContext(AndiTestSupport.app(), GsonUtils.createGson());

        AndiRegistryStore store = newStore(systemContext);
        // On an empty provider, getMyRegistry returns a registry that already has a last active
        // user, since that user is used at once.
        AndiRegistry registry = store.getMyRegistry();
        AndiUser firstUser = registry.getLastActiveAndiUser();
        Thread.sleep(5);
        firstUser.addAndiProfile();
        Thread.sleep(5);
        AndiUser lastUser = registry.addNewAndiUser();
        Thread.sleep(5);
        lastUser.addAndiProfile();
        Thread.sleep(5);
        String lastProfileId = lastUser.addAndiProfile().getAndiProfileId();
        // One save persists the new user and all profiles together.
        store.save();

        // A second store reads from the provider and not from the first store's memory.
        AndiRegistry readBack = newStore(systemContext).getMyRegistry();

        assertEquals(lastUser.getAndiUserId(), readBack.getLastActiveAndiUser().getAndiUserId());
        // The last user added and its last profile added come back as the active ones.
        assertEquals(lastProfileId, readBack.getLastActiveAndiProfile().getAndiProfileId());
    }

    private static AndiRegistryStore newStore(AndiSystemContext systemContext) throws Exception {
        // Each call builds a new store, with its own AndiRegistryCache, over the same provider.
        return new AndiRegistryStore(new AndiContentProviderStorageContext(systemContext), new AndiRegistryCache(systemContext));
    }

    private static String storedRegistry() {
        // Reads the raw JSON held by this app's provider.
        return ContentProviderBackend.queryJson(AndiTestSupport.app().getContentResolver(),
                AndiTestSupport.app().getPackageName());
    }
}
