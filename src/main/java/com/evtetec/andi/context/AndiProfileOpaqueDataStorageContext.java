/*
 * Storage context for one profile's opaque data. The data lives in a private shared-preferences
 * file named from the profile id and sits under the fixed key "data". The id can be replaced at
 * runtime, which changes the file name that later callers get.
 */
package com.evtetec.andi.context;

import android.content.Context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

public class AndiProfileOpaqueDataStorageContext extends AbstractAndiSharedPreferencesStorageContext implements IAndiProfileOpaqueDataStorageContext {

    public static final int CONTEXT_ACCESS_PERMISSIONS = Context.MODE_PRIVATE;
    public static final String DATA_KEY = "data";
    public static final String PROFILE_PREFIX = "profile_";

    private String andiProfileId;   // the ProfileId is a member variable to support changing the ProfileId at runtime

    public AndiProfileOpaqueDataStorageContext(AndiSystemContext systemContext, String profileId) throws AndiSystemUnavailableException {
        super(systemContext);
        andiProfileId = profileId;
    }

    @Override
    public String getFileName() {
        // For example, profile id "42" gives "profile_42", and a null id gives "profile_null".
        return PROFILE_PREFIX + andiProfileId;
    }

    @Override
    public String getAndiProfileId() {
        return andiProfileId;
    }

    @Override
    public void setAndiProfileId(String profileId) {
        // Only the field is replaced. Nothing here moves or clears data stored under the old file
        // name.
        andiProfileId = profileId;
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
