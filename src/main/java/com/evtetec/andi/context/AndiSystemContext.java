/*
 * Holds the Android Context, the Gson marshaller and the package name that every storage context
 * shares. Package-manager and shared-preferences lookups are passed on to that Context. The
 * copying constructor takes the three values from another instance, which is how derived contexts
 * reuse them.
 */
package com.evtetec.andi.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

public class AndiSystemContext implements IAndiSystemContext {

    private Context osContext;
    private String packageName;
    private Gson gson;

    /**
     * No constructor here sets this, so it starts false. The copying constructor does not carry it
     * over either.
     */
    protected boolean isLoggingEnabled;


    public AndiSystemContext(Context osContext, Gson gson) {
        // Uses the calling app's own package name, read from its ApplicationInfo.
        this(osContext, gson, osContext.getApplicationInfo().packageName);
    }

    public AndiSystemContext(Context osContext, Gson gson, String packageName) {
        this.osContext = osContext;
        this.gson = gson;
        this.packageName = packageName;
    }

    public AndiSystemContext(AndiSystemContext systemContext) {
        this.osContext = systemContext.getOSContext();
        this.gson = systemContext.getGson();
        this.packageName = systemContext.getPackageName();
    }

    public Context getOSContext() {
        return osContext;
    }

    public PackageManager getPackageManager() {
        return osContext.getPackageManager();
    }

    public PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        // Looks up the stored package name, which may be another app's. Throws
        // NameNotFoundException if that package is not installed.
        return getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
    }

    public String getPackageName() {
        return packageName;
    }

    public Gson getGson() {
        return gson;
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return getOSContext().getSharedPreferences(name, mode);
    }

    @Override
    public AndiSystemContext getAndiSystemContext() {
        return this;
    }

}
