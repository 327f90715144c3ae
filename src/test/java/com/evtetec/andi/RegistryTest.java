package com.evtetec.andi;

import com.evtetec.andi.context.AndiContentProviderStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiRegistryCache;
import com.evtetec.andi.models.AndiRegistryStore;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.ContentProviderBackend;
import com.evtetec.andi.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4, 5 and 7: the background load, the identity calls and registry upkeep. */
@RunWith(RobolectricTestRunner.class)
public class RegistryTest {

    @Test
    public void loaderThreadCallsTheCallbackOnceInOrder() throws Exception {
        AndiTestSupport.LoadedAndi loaded = AndiTestSupport.startAndi();

        assertEquals(Arrays.asList("andid", "andiu", "andiuHash", "dandi", "apps"), loaded.callbackCalls);
    }

    @Test
    public void identityComesFromTheRegistrySavedThroughTheProvider() throws Exception {
        IAndi andi = AndiTestSupport.startAndi().andi;

        String andid = andi.andid();
        String andiu = andi.andiu();
        assertFalse(andid.isEmpty());
        assertFalse(andiu.isEmpty());
        assertEquals(andid, andi.andid());
        assertEquals(andiu, andi.andiu());
        assertEquals(andi.hashMe(andiu), andi.andiuHash());
        assertEquals(andi.hashMe("a"), andi.hashMe("a"));
        assertNotEquals(andi.hashMe("a"), andi.hashMe("b"));
        assertEquals(andi.dandi(), andi.dandi());
        assertNotEquals(andid, andi.dandi());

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
        assertTrue(storedRegistry().contains(andi.andid()));
        assertEquals(AndiTestSupport.app().getPackageName(), andi.getPackageName());
    }

    @Test
    public void registryReadBackKeepsTheLastActiveUserAndProfile() throws Exception {
        AndiTestSupport.resetAndi();
        AndiTestSupport.setupProvider(AndiTestSupport.app().getPackageName());
        AndiSystemContext systemContext = new AndiSystemContext(AndiTestSupport.app(), GsonUtils.createGson());

        AndiRegistryStore store = newStore(systemContext);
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
        store.save();

        AndiRegistry readBack = newStore(systemContext).getMyRegistry();

        assertEquals(lastUser.getAndiUserId(), readBack.getLastActiveAndiUser().getAndiUserId());
        assertEquals(lastProfileId, readBack.getLastActiveAndiProfile().getAndiProfileId());
    }

    private static AndiRegistryStore newStore(AndiSystemContext systemContext) throws Exception {
        return new AndiRegistryStore(new AndiContentProviderStorageContext(systemContext), new AndiRegistryCache(systemContext));
    }

    private static String storedRegistry() {
        return ContentProviderBackend.queryJson(AndiTestSupport.app().getContentResolver(),
                AndiTestSupport.app().getPackageName());
    }
}
