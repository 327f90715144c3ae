/*
 * Fixes where the registry scans' package cache lives: the andi_package_cache preferences file,
 * key data, private mode. Changing FILE_NAME or DATA_KEY leaves an existing cache unread, so the
 * next scan opens every non-system package again.
 */
package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Storage context for the package cache of the registry cache's scans.
 */
public class AndiPackageCacheStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiPackageCacheStorageContext {

    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    public static final String DATA_KEY = "data";
    public static final String FILE_NAME = "andi_package_cache";

    public AndiPackageCacheStorageContext(AndiSystemContext systemContext) throws AndiSystemUnavailableException {
        super(systemContext);
    }

    @Override
    public String getFileName() {
        return FILE_NAME;
    }

    @Override
    public int getContextAccessPermissions() {
        return CONTEXT_ACCESS_PERMISSIONS;
    }

    @Override
    public String getDataKey() {
        return DATA_KEY;
    }

}
