/*
 * Contract for this app's registry: the device, users and profiles, kept through a content
 * provider storage context. Callers change the object that getMyRegistry returns and then call
 * save. Reporting calls give the device's ANDI apps or the registry's JSON, and they fail with
 * AndiSystemUnavailableException.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

import java.util.List;

public interface IAndiRegistryStore<C extends IAndiContentProviderStorageContext> {

    AndiRegistry getMyRegistry() throws AndiStorageUnavailableException, AndiRegistryNotFoundException;

    void save() throws AndiStorageUnavailableException;

    void hardReset() throws AndiStorageUnavailableException;

    String getPackageName();

    AndiDevice getAndiDevice() throws AndiStorageUnavailableException, AndiDeviceNotFoundException;

    List<AppStatus> getAppStatuses() throws AndiSystemUnavailableException;

    String getRegistryAsJson() throws AndiSystemUnavailableException;
}
