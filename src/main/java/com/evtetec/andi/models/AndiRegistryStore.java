/*
 * Persists a single AndiRegistry through the ContentProviderBackend base class, supplying the
 * hooks that build a fresh registry or rebuild one from JSON. Fresh registries are seeded from the
 * AndiRegistryCache, using the cached device and most recent user, or newly constructed ones when
 * the cache has neither. The same cache is cleared by hardReset and supplies the other apps'
 * statuses that getAppStatuses extends with this package's own status. The store counts as dirty
 * when either the backend or the loaded registry is dirty.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;
import android.util.Log;

import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiInvalidAndiUserException;
import com.evtetec.andi.exceptions.AndiInvalidProfileIdException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * Data store implementation for the AndiRegistry instance
 */
public class AndiRegistryStore
        extends ContentProviderBackend<IAndiContentProviderStorageContext, AndiRegistry> implements IAndiRegistryStore<IAndiContentProviderStorageContext> {
    /**
     * Supplied by the caller and shared across the seeding, status and reset paths below.
     */
    private AndiRegistryCache andiRegistryCache;

    //***********************************************************************************************
    // Public Methods
    //***********************************************************************************************

    public AndiRegistryStore(IAndiContentProviderStorageContext storageContext, AndiRegistryCache andiRegistryCache) throws AndiStorageUnavailableException, PackageManager.NameNotFoundException, AndiInvalidAndiUserException, AndiRegistryNotFoundException, AndiInvalidProfileIdException {
        super(storageContext);
        this.andiRegistryCache = andiRegistryCache;
    }


    //***********************************************************************************************
    // ContentProviderBackend abstract method overrides
    //***********************************************************************************************

    @Override
    public AndiRegistry createDataInstance() throws AndiSystemUnavailableException {
        Log.d("andi", "AndiRegistryStore:createDataInstance() called");
        AndiDevice andiDevice;
        try {
            // A device missing from the cache is not an error; a newly constructed device is used
            // instead.
            andiDevice = this.andiRegistryCache.findDevice();
        } catch (AndiDeviceNotFoundException e) {
            andiDevice = new AndiDevice();
        }
        AndiUser andiUser;
        try {
            andiUser = this.andiRegistryCache.getMostRecentAndiUser();
        } catch (AndiLastActiveUserNotFoundException e) {
            andiUser = new AndiUser();
        }

        // The registry keeps this store as a back-reference, the same link
        // createDataInstanceFromJson restores after deserialization.
        AndiRegistry andiRegistry = new AndiRegistry(this, andiDevice, andiUser);

        try {
            Log.d("andi", "AndiRegistryStore:createDataInstance() sanity check");
            // The result is discarded: the call only checks for a last active user, and if none is
            // found a new user is added before the registry is returned.
            andiRegistry.getLastActiveAndiUser();
        } catch (AndiLastActiveUserNotFoundException e) {
            // No last active user could be found, so add a new one
            andiRegistry.addNewAndiUser();
        }

        return andiRegistry;
    }

    @Override
    public boolean getIsDirty() {
        if (super.getIsDirty()) {
            return true;
        }

        // A storage failure while loading is printed and the store is reported as clean rather
        // than propagating the error.
        try {
            AndiRegistry andiRegistry = getData();

            if (andiRegistry.getIsDirty()) {
                return true;
            }
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public AndiRegistry createDataInstanceFromJson(String dataJson) throws AndiStorageUnavailableException {
        try {
            AndiRegistry andiRegistry = getDataMarshaller().fromJson(dataJson, AndiRegistry.class);
            // The deserialized registry needs a reference back to this store
            andiRegistry.setRegistryStore(this);
            return andiRegistry;
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and surfaced to callers as unavailable storage.
            Logger.loge(e.getMessage());
            throw new AndiStorageUnavailableException();
        }
    }

    @Override
    public AndiRegistry getMyRegistry() throws AndiStorageUnavailableException, AndiRegistryNotFoundException {
        return getData();
    }

    @Override
    public void hardReset() throws AndiStorageUnavailableException {
        super.hardReset();
        // The cache is cleared along with the backend so the next createDataInstance cannot reseed
        // from stale device or user data.
        this.andiRegistryCache.clear();
        // Marked dirty before save so the reset state is flagged as a change to write.
        setIsDirty(true);
        save();
    }

    @Override
    public String getPackageName(){
        return this.getStorageContext().getOSContext().getPackageName();
    }

    @Override
    public AndiDevice getAndiDevice() throws AndiStorageUnavailableException, AndiDeviceNotFoundException {
        return getData().getDevice();
    }

    /**
     * Returns the cached app statuses together with the status of the current app.
     */
    @Override
    public List<AppStatus> getAppStatuses() throws AndiSystemUnavailableException {
        // For example, two cached statuses yield a list of three, the last for this package
        // stamped with the registry's last-updated timestamp; the list returned by the cache is
        // the one appended to.
        List<AppStatus> cachedAppStatuses = this.andiRegistryCache.getAppStatuses();

        try {
            String currentPkgName = this.getPackageName();
            long currentRegistryTimestamp = this.getMyRegistry().getLastUpdatedTimestamp();
            AppStatus currentAppStatus = AppStatus.of(currentPkgName, currentRegistryTimestamp);
            cachedAppStatuses.add( currentAppStatus );
        } catch (AndiStorageUnavailableException ex) {
            // Both lookup failures are wrapped in the same system-level exception, so callers
            // handle a single type.
            throw new AndiSystemUnavailableException(ex);
        } catch (AndiRegistryNotFoundException ex) {
            throw new AndiSystemUnavailableException(ex);
        }

        return cachedAppStatuses;
    }

    @Override
    public String getRegistryAsJson() throws AndiSystemUnavailableException {
        try {
            // Serialized with the storage context's Gson rather than the backend's data
            // marshaller.
            return getData().toJsonString(getStorageContext().getGson());
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }
}
