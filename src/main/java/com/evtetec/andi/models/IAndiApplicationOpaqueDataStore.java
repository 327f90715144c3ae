/*
 * Contract for the store of one app's opaque byte blob: read it, replace it or wipe it. Replacing
 * can be refused as too large with AndiMaxAppDataSizeException.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

public interface IAndiApplicationOpaqueDataStore<C extends IAndiApplicationOpaqueDataStorageContext> {

    byte[] getOpaqueData() throws AndiStorageUnavailableException;

    void setOpaqueData(byte[] bytes) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException;

    void hardReset() throws AndiStorageUnavailableException;
}
