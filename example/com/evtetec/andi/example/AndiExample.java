/*
 * Runs one ANDI instance under Robolectric. It installs a keystore provider, registers the
 * registry provider under this app's authority, creates the instance and blocks until the
 * background load reports its apps list. It then sets the app data and player fields and prints
 * every value the instance exposes. The callback is a dynamic proxy that forwards each call to the
 * instance itself and releases the latch when the apps call arrives, so no value is read before
 * loading ends.
 */
package com.evtetec.andi.example;

import android.app.Application;

import androidkeystore.AndroidKeyStoreProvider;

import com.evtetec.andi.ANDI;
import com.evtetec.andi.AndiCallback;
import com.evtetec.andi.IAndi;
import com.evtetec.andi.models.AndiRegistryProvider;
import com.evtetec.andi.models.AppStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * An app that includes ANDI, run under Robolectric, which plays Android:
 * mvn -q test -Dtest=AndiExample -DappData=... -DplayerId=... -DplayerSec=...
 */
@RunWith(RobolectricTestRunner.class)
public class AndiExample {

    @Test
    public void run() throws Exception {
        // Android's part: the device's keystore and this app's registry provider.
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        // The authority must be the package name plus AUTHORITY_SUFFIX, because
        // ContentProviderBackend builds its registry URI from those same two parts.
        Robolectric.setupContentProvider(AndiRegistryProvider.class,
                app.getPackageName() + AndiRegistryProvider.AUTHORITY_SUFFIX);

        IAndi andi = (IAndi) ANDI.createInstance(app);
        CountDownLatch loaded = new CountDownLatch(1);
        andi.setAndiCallback((AndiCallback) Proxy.newProxyInstance(AndiCallback.class.getClassLoader(),
                new Class<?>[]{AndiCallback.class}, (proxy, method, args) -> {
                    Object result = method.invoke(andi, args);
                    if (method.getName().equals("apps")) {
                        loaded.countDown();
                    }
                    return result;
                }));
        // Thirty seconds without the apps callback fails the run instead of printing values from
        // an unfinished load.
        if (!loaded.await(30, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the background load did not finish");
        }

        // Each property falls back to a default, so the run needs no -D flags.
        andi.setAppData(System.getProperty("appData", "level=3;coins=120"));
        andi.setPlayerID(System.getProperty("playerId", "player-42"));
        andi.setPlayerSec(System.getProperty("playerSec", "s3cret"));

        System.out.println("version: " + andi.version());
        System.out.println("appData: " + andi.appData());
        System.out.println("playerID: " + andi.playerID());
        System.out.println("playerSec: " + andi.playerSec());
        System.out.println("andid: " + andi.andid());
        System.out.println("andiu: " + andi.andiu());
        System.out.println("andiuHash: " + andi.andiuHash());
        System.out.println("dandi: " + andi.dandi());
        for (AppStatus status : andi.apps()) {
            System.out.println("apps: " + status.getPackageName() + " " + status.getLastUpdated());
        }
        System.out.println("getRegistryAsJson: " + andi.getRegistryAsJson());
        System.out.println("getCacheStats:\n" + andi.getCacheStats());
    }
}
