/*
 * Supplies a preferences file name, the key that holds the data, and the file's access mode.
 */
package com.evtetec.andi.context;

public interface IAndiSharedPreferencesStorageContext extends IAndiStorageContext {

    String getFileName();

    String getDataKey();

    int getContextAccessPermissions();
}
