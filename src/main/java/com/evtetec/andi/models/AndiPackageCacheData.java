/*
 * Maps cache keys to package entries, serialized as entries. A missing key yields null; every
 * write marks the data dirty so the store knows to save, while reads leave the flag alone.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The package cache: one entry per package, keyed by the key AndiPackageCacheStore makes of its name.
 */
public class AndiPackageCacheData extends AbstractAndiData {

    @Expose
    @SerializedName("entries")
    private HashMap<String, AndiPackageCacheEntry> entries = new HashMap<String, AndiPackageCacheEntry>();

    public AndiPackageCacheEntry getPackageCacheEntry(String key) {
        return entries.get(key);
    }

    public void setPackageCacheEntry(String key, AndiPackageCacheEntry entry) {
        entries.put(key, entry);
        setIsDirty(true);
    }
}
