/*
 * Cache record for one package: the last-updated time recorded for it and whether it counted as an
 * Andi app. Gson writes both fields under their serialized names.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AndiPackageCacheEntry {

    @Expose
    @SerializedName("appLastUpdated")
    private long appLastUpdated;

    @Expose
    @SerializedName("isAndiApp")
    private boolean isAndiApp;


    /**
     * Package-private, so only code in the models package can build entries.
     */
    AndiPackageCacheEntry(long appLastUpdated, boolean isAndiApp) {
        this.appLastUpdated = appLastUpdated;
        this.isAndiApp = isAndiApp;
    }


    public long getAppLastUpdated() {
        return appLastUpdated;
    }

    public void setAppLastUpdated(long lastUpdated) {
        this.appLastUpdated = lastUpdated;
    }

    public boolean getIsAndiApp() {
        return isAndiApp;
    }

    public void setIsAndiApp(boolean isAndiApp) {
        this.isAndiApp = isAndiApp;
    }

}
