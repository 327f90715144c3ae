/*
 * Immutable pair of package name and registry timestamp; the private constructor leaves of as the
 * only way to build one.
 */
package com.evtetec.andi.models;

/**
 * An ANDI app on the device and the last-updated timestamp of its registry.
 */
public class AppStatus {
    private final String packageName;
    private final long lastUpdated;

    private AppStatus(String packageName, long lastUpdated) {
        this.packageName = packageName;
        this.lastUpdated = lastUpdated;
    }

    public static AppStatus of(String packageName, long lastUpdated) {
        return new AppStatus(packageName, lastUpdated);
    }

    public String getPackageName() {
        return packageName;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }
}
