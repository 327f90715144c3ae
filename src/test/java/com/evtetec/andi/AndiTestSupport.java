/*
 * Test helpers that start ANDI as an app would. They reset ANDI's statics, install the
 * AndroidKeyStore provider, register this app's registry provider and attach a callback that
 * records the loader thread's calls. startAndi returns only after the loader has called apps, so
 * tests begin from a loaded registry. awaitLoad serves tests that start ANDI without a callback.
 */
package com.evtetec.andi;

import android.app.Application;

import androidkeystore.AndroidKeyStoreProvider;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AndiRegistryProvider;
import com.evtetec.andi.models.AppStatus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Does the host's part for a test: a fresh ANDI singleton, the keystore stand-in and this app's
 * registry provider, and a callback that records the loader thread's calls.
 */
final class AndiTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Robolectric keeps statics between the tests of one sandbox. */
    static void resetAndi() {
        // A null instance makes getInstance throw again and lets createInstance build a new one.
        ReflectionHelpers.setStaticField(ANDI.class, "sAndi", null);
        // The cached user id and its hash are static too; without this reset, a new instance would
        // begin with the previous test's values.
        ReflectionHelpers.setStaticField(ANDI.class, "mAndiu", "");
        ReflectionHelpers.setStaticField(ANDI.class, "mAndiUHash", "");
        // Puts the keystore provider back in case a test removed it, as ANDITest does.
        AndroidKeyStoreProvider.install();
    }

    static void setupProvider(String packageName) {
        // The authority is the package name plus AUTHORITY_SUFFIX, so ContentResolver calls for
        // that package reach a live provider; RegistryCacheTest registers one for another package
        // to give that app a registry.
        Robolectric.setupContentProvider(AndiRegistryProvider.class, packageName + AndiRegistryProvider.AUTHORITY_SUFFIX);
    }

    /** Creates ANDI on the application, as an app would, and waits for the background load. */
    static LoadedAndi startAndi() throws Exception {
        resetAndi();
        setupProvider(app().getPackageName());
        // createInstance returns ANDIApi; the cast gives tests IAndi's extra calls, such as
        // setAndiCallback and getCacheStats.
        IAndi andi = (IAndi) ANDI.createInstance(app());
        RecordingCallback callback = new RecordingCallback(andi);
        andi.setAndiCallback(callback);
        // await gives up after 10 seconds and returns false, so a loader that never calls apps
        // fails the test instead of hanging it.
        assertTrue("the loader thread called apps()", callback.loaded.await(10, TimeUnit.SECONDS));
        return new LoadedAndi(andi, callback.calls);
    }

    /** Waits until the loader thread that createInstance started has ended. */
    static void awaitLoad(Object andi) throws InterruptedException {
        // Reads the private lazyInitThread field by reflection; join waits at most 10000 ms, and
        // the assertion catches a loader that is still running.
        Thread loader = ReflectionHelpers.getField(andi, "lazyInitThread");
        loader.join(10000);
        assertFalse("the loader thread ended", loader.isAlive());
    }

    /**
     * Pairs the started instance with the callback's live call list, which RegistryTest compares
     * against the expected order.
     */
    static final class LoadedAndi {
        final IAndi andi;
        final List<String> callbackCalls;

        LoadedAndi(IAndi andi, List<String> callbackCalls) {
            this.andi = andi;
            this.callbackCalls = callbackCalls;
        }
    }

    /** Answers through ANDI and records the order of the calls. */
    static final class RecordingCallback implements AndiCallback {
        /**
         * Synchronized because the loader thread appends while the test thread reads.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Count 1, released by the first apps call; later calls count down a latch already at
         * zero, which does nothing.
         */
        final CountDownLatch loaded = new CountDownLatch(1);
        private final IAndi andi;

        RecordingCallback(IAndi andi) {
            this.andi = andi;
        }

        /**
         * Each name is recorded before delegating, so a call that throws still shows up in calls.
         */
        @Override public String andid() throws AndiSystemUnavailableException { calls.add("andid"); return andi.andid(); }
        @Override public String andiu() throws AndiSystemUnavailableException { calls.add("andiu"); return andi.andiu(); }
        @Override public String andiuHash() throws AndiSystemUnavailableException { calls.add("andiuHash"); return andi.andiuHash(); }
        @Override public String hashMe(String value) throws AndiSystemUnavailableException { calls.add("hashMe"); return andi.hashMe(value); }
        @Override public String dandi() throws AndiSystemUnavailableException { calls.add("dandi"); return andi.dandi(); }

        @Override
        public AppStatus[] apps() throws AndiSystemUnavailableException {
            calls.add("apps");
            AppStatus[] apps = andi.apps();
            // Counted down only after andi.apps() returns. If apps throws, the latch stays closed
            // and startAndi fails at its 10-second wait.
            loaded.countDown();
            return apps;
        }
    }
}
