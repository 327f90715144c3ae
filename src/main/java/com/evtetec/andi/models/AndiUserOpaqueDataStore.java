/*
 * Stores AndiUserOpaqueData in SharedPreferences via SharedPreferencesBackend, supplying the hooks
 * that create a new instance or restore one from JSON. Both paths attach the storage context's
 * encryption module; restored data gets it after deserialization.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;

import com.evtetec.andi.context.IAndiUserOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Data store for the AndiUserOpaqueData using Android SharedPreferences.
 */
public class AndiUserOpaqueDataStore
        extends SharedPreferencesBackend<IAndiUserOpaqueDataStorageContext, AndiUserOpaqueData>
        implements IAndiUserOpaqueDataStore<IAndiUserOpaqueDataStorageContext> {

    public AndiUserOpaqueDataStore(IAndiUserOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException {
        super(storageContext);
    }

    @Override
    public AndiUserOpaqueData createDataInstance() {
        return new AndiUserOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiUserOpaqueData createDataInstanceFromJson(String json) {
        AndiUserOpaqueData dataInstance = getDataMarshaller().fromJson(json, AndiUserOpaqueData.class);

        // A 0 max size falls back to MAX_DATA_SIZE, e.g. when the stored JSON has no value for it.
        if (dataInstance.getMaxDataSize() == 0) {
            dataInstance.setMaxDataSize(AndiUserOpaqueData.MAX_DATA_SIZE);
        }

        dataInstance.setEncryptionModule(getStorageContext().getEncryptionModule());

        return dataInstance;
    }

    private void swapToUser(String andiUserId) throws PackageManager.NameNotFoundException, AndiStorageUnavailableException, AndiSystemUnavailableException {
        // Requesting the user the context already holds returns without reinitializing; any other
        // id triggers reinit.
        if (getStorageContext().getAndiUserId().equals(andiUserId)) {
            return;
        }

        reinit();
    }
}
