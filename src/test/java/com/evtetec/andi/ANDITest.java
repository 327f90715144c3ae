/*
 * Checks ANDI's singleton lifecycle. getInstance fails until createInstance succeeds, later
 * createInstance calls return the same object, and a start that throws publishes no instance, so a
 * later start can succeed.
 */
package com.evtetec.andi;

import androidkeystore.AndroidKeyStoreProvider;

import com.evtetec.andi.exceptions.AndiInstanceNotInitializedException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/** The start: createInstance, getInstance and version. */
@RunWith(RobolectricTestRunner.class)
public class ANDITest {

    @Test
    public void getInstanceThrowsBeforeCreateInstanceThenReturnsTheInstance() throws Exception {
        // Clears the singleton so getInstance really runs before any createInstance.
        AndiTestSupport.resetAndi();
        try {
            ANDI.getInstance();
            fail("getInstance before createInstance");
        } catch (AndiInstanceNotInitializedException expected) {
        }

        AndiTestSupport.LoadedAndi loaded = AndiTestSupport.startAndi();

        assertSame(loaded.andi, ANDI.getInstance());
        // A second createInstance returns the existing object instead of starting again.
        assertSame(loaded.andi, ANDI.createInstance(AndiTestSupport.app()));
        assertEquals("1.5.2", ANDI.getInstance().version());
    }

    @Test
    public void aStartThatFailsPublishesNoInstanceAndTheNextStartWorks() throws Exception {
        AndiTestSupport.resetAndi();
        AndiTestSupport.setupProvider(AndiTestSupport.app().getPackageName());
        // Without the AndroidKeyStore provider the start cannot reach its key, so createInstance
        // has to throw AndiSystemUnavailableException.
        Security.removeProvider("AndroidKeyStore");
        try {
            ANDI.createInstance(AndiTestSupport.app());
            fail("start without a keystore");
        } catch (AndiSystemUnavailableException expected) {
        }

        // ANDI is not reset here, so this createInstance working proves the failed start left no
        // half-built singleton behind.
        AndroidKeyStoreProvider.install();
        ANDIApi andi = ANDI.createInstance(AndiTestSupport.app());
        // Waits for the loader thread from this start to end before app data is written and read.
        AndiTestSupport.awaitLoad(andi);
        andi.setAppData("after the retry");
        assertEquals("after the retry", andi.appData());
    }
}
