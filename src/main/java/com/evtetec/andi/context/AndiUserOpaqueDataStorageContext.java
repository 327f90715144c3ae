/*
 * Storage context for one user's opaque data, kept in a private shared-preferences file named from
 * the user id under the fixed key "data". Unlike the profile context, the id cannot be changed
 * after construction.
 */
package com.evtetec.andi.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

public class AndiUserOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiUserOpaqueDataStorageContext {

    private static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    private static final String FILENAME_SUFFIX = "_privateProfileData";
    private static final String DATA_KEY = "data";

    private String andiUserId = "";


    public AndiUserOpaqueDataStorageContext(AndiSystemContext systemContext, String userId) throws PackageManager.NameNotFoundException, AndiSystemUnavailableException {
        super(systemContext);
        this.andiUserId = userId;
    }

    @Override
    public String getAndiUserId() {
        return andiUserId;
    }

    @Override
    public String getFileName() {
        // For example, user id "u1" gives "u1_privateProfileData".
        return andiUserId + FILENAME_SUFFIX;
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
