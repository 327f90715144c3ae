/*
 * Shared-preferences storage context whose profile id can be read and replaced.
 */
package com.evtetec.andi.context;

public interface IAndiProfileOpaqueDataStorageContext extends IAndiSharedPreferencesStorageContext {

    String getAndiProfileId();

    void setAndiProfileId(String profileId);

}
