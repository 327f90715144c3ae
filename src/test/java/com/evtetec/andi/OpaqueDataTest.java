/*
 * Puts app data, player id and player secret through a started ANDI and checks them where they are
 * stored. New stores read the values back, and SharedPreferences holds only ciphertext that a new
 * EncryptionModule decrypts. A 4096-character limit accepts a value of exactly that length, and a
 * refused write leaves the earlier values in place. A user data file whose stored size field is
 * removed still reads back, with the default limit filled in.
 */
package com.evtetec.andi;

import android.content.SharedPreferences;

import com.evtetec.andi.context.AndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.context.AndiUserOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AndiApplicationOpaqueDataStore;
import com.evtetec.andi.models.AndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.AndiUserOpaqueData;
import com.evtetec.andi.models.AndiUserOpaqueDataStore;
import com.evtetec.andi.models.EncryptionModule;
import com.evtetec.andi.utils.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/** App data and player identity, encrypted in SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class OpaqueDataTest {

    /**
     * The size each value may reach. The boundary test writes exactly this many characters, then
     * one more.
     */
    private static final int LIMIT = 4096;

    private IAndi andi;
    private AndiSystemContext systemContext;

    @Before
    public void setUp() throws Exception {
        andi = AndiTestSupport.startAndi().andi;
        // A separate system context with the same Gson setup lets tests build stores directly and
        // read what ANDI's own stores saved.
        systemContext = new AndiSystemContext(AndiTestSupport.app(), GsonUtils.createGson());
    }

    @Test
    public void appDataRoundTripsAndIsRemoved() throws Exception {
        // Writing twice checks that the second value replaces the first and only the latest is
        // read back.
        andi.setAppData("first");
        andi.setAppData("level=3;coins=120");
        assertEquals("level=3;coins=120", andi.appData());

        andi.removeAppData();
        // After removal, appData reads back as empty instead of failing.
        assertEquals("", andi.appData());
    }

    @Test
    public void playerIdentityRoundTrips() throws Exception {
        andi.setPlayerID("player-1");
        andi.setPlayerID("player-2");
        andi.setPlayerSec("secret-1");
        andi.setPlayerSec("secret-2");
        assertEquals("player-2", andi.playerID());
        assertEquals("secret-2", andi.playerSec());
    }

    @Test
    public void valuesAreSavedEncryptedAndReadBackByANewStore() throws Exception {
        andi.setAppData("plain app data");
        andi.setPlayerID("plain player");
        andi.setPlayerSec("plain secret");

        // A new store reads the same file and key, which proves the value was saved and not only
        // kept in ANDI's memory.
        AndiApplicationOpaqueDataStore appStore =
                new AndiApplicationOpaqueDataStore(new AndiApplicationOpaqueDataStorageContext(systemContext));
        assertEquals("plain app data", new String(appStore.getOpaqueData()));
        AndiPlayerOpaqueDataStore playerStore =
                new AndiPlayerOpaqueDataStore(new AndiPlayerOpaqueDataStorageContext(systemContext));
        assertEquals("plain player", playerStore.getPlayerId());
        assertEquals("plain secret", playerStore.getPlayerSec());

        // Opens the app store's file directly; mode 0 is MODE_PRIVATE, and the JSON sits under the
        // key "data".
        String stored = AndiTestSupport.app().getSharedPreferences(
                AndiApplicationOpaqueDataStorageContext.FILE_NAME, 0).getString("data", null);
        // The encrypted bytes sit in the data member of opaqueByteField, which Gson writes as a
        // JSON array of numbers.
        JsonObject field = new Gson().fromJson(stored, JsonObject.class).getAsJsonObject("opaqueByteField");
        byte[] storedBytes = new Gson().fromJson(field.get("data"), byte[].class);
        // The stored bytes differ from the plain UTF-8 bytes, so the value was not saved
        // unencrypted.
        assertFalse(Arrays.equals("plain app data".getBytes(), storedBytes));
        // A new EncryptionModule finds the same keystore alias and uses the same IV, so it
        // decrypts what ANDI's module wrote.
        assertArrayEquals("plain app data".getBytes(), new EncryptionModule().decryptData(storedBytes));
    }

    @Test
    public void userDataSavedWithoutItsSizeLimitStillReadsBack() throws Exception {
        // User data is kept per user id; the context for user-1 names the file that getFileName
        // returns below.
        AndiUserOpaqueDataStorageContext context = new AndiUserOpaqueDataStorageContext(systemContext, "user-1");
        AndiUserOpaqueDataStore store = new AndiUserOpaqueDataStore(context);
        store.getData().setData("user data".getBytes());
        store.save();
        SharedPreferences prefs = AndiTestSupport.app().getSharedPreferences(context.getFileName(), 0);
        JsonObject stored = new Gson().fromJson(prefs.getString("data", null), JsonObject.class);
        // Rewrites the stored JSON without maxSize, so the reader has to supply the limit itself.
        stored.getAsJsonObject("opaqueByteField").remove("maxSize");
        prefs.edit().putString("data", stored.toString()).commit();

        // A new store, so the data is parsed from the edited JSON and not taken from memory.
        AndiUserOpaqueData readBack = new AndiUserOpaqueDataStore(context).getData();
        assertEquals("user data", new String(readBack.getData()));
        // Reading fills the missing limit with MAX_DATA_SIZE.
        assertEquals(AndiUserOpaqueData.MAX_DATA_SIZE, readBack.getMaxDataSize());
    }

    @Test
    public void sizeLimitKeepsAValueAtTheLimitAndRefusesOnePast() throws Exception {
        // 4096 ASCII characters are 4096 UTF-8 bytes, so each value sits exactly on the limit and
        // has to be accepted.
        String atLimit = "a".repeat(LIMIT);
        andi.setAppData(atLimit);
        andi.setPlayerID(atLimit);
        andi.setPlayerSec(atLimit);
        assertEquals(atLimit, andi.appData());

        // 4097 characters, one past the limit.
        String pastLimit = "b".repeat(LIMIT + 1);
        try {
            // For app data, the refusal reaches the caller as AndiMaxAppDataSizeException.
            andi.setAppData(pastLimit);
            fail("app data past the limit");
        } catch (AndiMaxAppDataSizeException expected) {
        }
        try {
            // For the player setters, the same refusal reaches the caller as
            // AndiSystemUnavailableException.
            andi.setPlayerID(pastLimit);
            fail("player id past the limit");
        } catch (AndiSystemUnavailableException expected) {
        }
        try {
            andi.setPlayerSec(pastLimit);
            fail("player secret past the limit");
        } catch (AndiSystemUnavailableException expected) {
        }
        // All three refused writes left the earlier at-limit values unchanged.
        assertEquals(atLimit, andi.appData());
        assertEquals(atLimit, andi.playerID());
        assertEquals(atLimit, andi.playerSec());
    }
}
