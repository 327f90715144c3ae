/*
 * Fixes where the application's opaque data lives: the andi_application_data preferences file,
 * under the key data, opened in private mode. The getters only return these constants, so changing
 * FILE_NAME or DATA_KEY leaves data saved under the old names unread.
 */
package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Storage context for the application's opaque data.
 */
public class AndiApplicationOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiApplicationOpaqueDataStorageContext {

    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    public static final String DATA_KEY = "data";
    public static final String FILE_NAME = "andi_application_data";

    public AndiApplicationOpaqueDataStorageContext(AndiSystemContext systemContext) throws AndiSystemUnavailableException {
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
