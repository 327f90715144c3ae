/*
 * Maps a package name to its AndiPackageCacheEntry, which records the package's last update time
 * and whether it is an ANDI app. save persists the entries.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

public interface IAndiPackageCacheStore<C extends IAndiPackageCacheStorageContext> {

    AndiPackageCacheEntry getAndiPackageCacheEntry(String appPackage);

    void setAndiPackageCacheEntry(String appPackage, AndiPackageCacheEntry packageCacheEntry);

    void save() throws AndiStorageUnavailableException;
}
