/*
 * Builds an in-memory view of the other ANDI apps' registries by scanning installed packages and
 * querying each candidate's registry provider, keyed by package name in scan order. A stored
 * package cache lets later scans skip packages already known to have no registry and unchanged
 * since, and the public counters record how each scan went. findDevice, getMostRecentAndiUser and
 * getAppStatuses read only the in-memory map, so they see nothing until updateFromPackageManager
 * has run.
 */
package com.evtetec.andi.models;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registries of the other ANDI apps on the device, read through their registry providers.
 */
public class AndiRegistryCache {

    private final AndiSystemContext systemContext;
    /**
     * LinkedHashMap keeps the package manager's list order, which decides whose device findDevice
     * returns and which app wins timestamp ties.
     */
    private final Map<String, AndiRegistry> registries = new LinkedHashMap<String, AndiRegistry>();

    /** Counters of the last updateFromPackageManager call; times in milliseconds. */
    public long packageManagerPullTime;
    public int systemPackagesSkipped;
    public int packagesSkippedDueToCache;
    public int packagesOpened;
    public long cacheBuildTime;

    public AndiRegistryCache(AndiSystemContext systemContext) {
        this.systemContext = systemContext;
    }

    /**
     * Scans the installed packages again. System packages are skipped; a package the cache knows
     * as not an ANDI app, with the same lastUpdateTime, is bypassed; any other is opened: its
     * registry provider is asked for its registry, and the package cache records the answer.
     */
    public void updateFromPackageManager(IAndiPackageCacheStore packageCacheStore) throws AndiStorageUnavailableException, AndiSystemUnavailableException {
        long start = System.nanoTime();
        List<PackageInfo> packages = systemContext.getPackageManager().getInstalledPackages(0);
        // Nanoseconds over 1,000,000 give whole milliseconds; a 2,500,000 ns pull records 2.
        packageManagerPullTime = (System.nanoTime() - start) / 1000000;

        // Clearing first means an app removed since the last scan drops out of the map.
        registries.clear();
        systemPackagesSkipped = 0;
        packagesSkippedDueToCache = 0;
        packagesOpened = 0;
        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            // The calling app is skipped without being counted, and its own registry is never read
            // from here.
            if (packageName.equals(systemContext.getPackageName())) {
                continue;
            }
            // System packages are neither opened nor written to the package cache.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                systemPackagesSkipped++;
                continue;
            }
            AndiPackageCacheEntry cacheEntry = packageCacheStore.getAndiPackageCacheEntry(packageName);
            // Only negative entries are trusted: a cached ANDI app is always reopened so its
            // registry is current, and a changed lastUpdateTime, such as 1000 cached against 2000
            // now, forces a reopen too.
            if (cacheEntry != null && !cacheEntry.getIsAndiApp()
                    && cacheEntry.getAppLastUpdated() == packageInfo.lastUpdateTime) {
                packagesSkippedDueToCache++;
                continue;
            }
            packagesOpened++;
            // No row or unreadable JSON both yield null, and the package is then recorded as not
            // an ANDI app.
            AndiRegistry registry = readRegistry(packageName);
            if (registry != null) {
                registries.put(packageName, registry);
            }
            // Every opened package gets a new entry replacing the old one, so its lastUpdateTime
            // and ANDI status stay current.
            packageCacheStore.setAndiPackageCacheEntry(packageName,
                    new AndiPackageCacheEntry(packageInfo.lastUpdateTime, registry != null));
        }
        // The cache is saved once after the loop rather than once per package.
        packageCacheStore.save();
        // Measured from the same start, so this total includes the package-manager pull time.
        cacheBuildTime = (System.nanoTime() - start) / 1000000;
    }

    /**
     * The device of the first other app that has one.
     */
    public AndiDevice findDevice() throws AndiDeviceNotFoundException {
        for (AndiRegistry registry : registries.values()) {
            try {
                return registry.getDevice();
            } catch (AndiDeviceNotFoundException e) {
                // This app has none; try the next one.
            }
        }
        // Also reached when the map is empty, as before any scan.
        throw new AndiDeviceNotFoundException();
    }

    /**
     * A copy of the newest last active user among the other apps.
     */
    public AndiUser getMostRecentAndiUser() throws AndiLastActiveUserNotFoundException {
        AndiUser mostRecent = null;
        for (AndiRegistry registry : registries.values()) {
            try {
                AndiUser user = registry.getLastActiveAndiUser();
                // Strictly greater, so on equal timestamps the app earlier in map order wins.
                if (mostRecent == null || user.getLastUpdatedTimestamp() > mostRecent.getLastUpdatedTimestamp()) {
                    mostRecent = user;
                }
            } catch (AndiLastActiveUserNotFoundException e) {
                // This app has no users; try the next one.
            }
        }
        if (mostRecent == null) {
            throw new AndiLastActiveUserNotFoundException();
        }
        // The caller gets the result of generateNewUserFromAnotherGame rather than the other app's
        // user object itself.
        return AndiUser.generateNewUserFromAnotherGame(mostRecent);
    }

    /**
     * A new list each call, so a caller may add to it.
     */
    public List<AppStatus> getAppStatuses() {
        List<AppStatus> appStatuses = new ArrayList<AppStatus>();
        for (Map.Entry<String, AndiRegistry> entry : registries.entrySet()) {
            // The timestamp is the registry's own last-updated value, not the package's
            // lastUpdateTime.
            appStatuses.add(AppStatus.of(entry.getKey(), entry.getValue().getLastUpdatedTimestamp()));
        }
        return appStatuses;
    }

    public void clear() {
        // Leaves the counters and the package cache untouched.
        registries.clear();
    }

    private AndiRegistry readRegistry(String packageName) {
        // A null answer, from a null cursor or an empty one, means the package has no registry.
        String json = ContentProviderBackend.queryJson(systemContext.getOSContext().getContentResolver(), packageName);
        if (json == null) {
            return null;
        }
        try {
            // Parsed with the system context's Gson; a malformed registry is logged and treated
            // like none.
            return systemContext.getGson().fromJson(json, AndiRegistry.class);
        } catch (JsonSyntaxException e) {
            Logger.loge("Unreadable registry of " + packageName + ": " + e.getMessage());
            return null;
        }
    }
}
