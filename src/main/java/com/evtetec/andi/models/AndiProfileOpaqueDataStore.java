/*
 * Supplies the SharedPreferencesBackend base with profile opaque data: a new instance using the
 * context's encryption module, or one parsed from JSON with that module attached. Unlike the
 * player store, a parse failure is not caught here, so Gson's unchecked JsonSyntaxException
 * reaches the caller.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;

/**
 * Data store for the AndiProfileOpaqueData using Android SharedPreferences.
 */
public class AndiProfileOpaqueDataStore
        extends SharedPreferencesBackend<IAndiProfileOpaqueDataStorageContext, AndiProfileOpaqueData>
        implements IAndiProfileOpaqueDataStore<IAndiProfileOpaqueDataStorageContext> {

    public AndiProfileOpaqueDataStore(IAndiProfileOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException {
        super(storageContext);
    }

    @Override
    public AndiProfileOpaqueData createDataInstance() {
        return new AndiProfileOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiProfileOpaqueData createDataInstanceFromJson(String json) {
        AndiProfileOpaqueData dataInstance = getDataMarshaller().fromJson(json, AndiProfileOpaqueData.class);
        dataInstance.setEncryptionModule(getStorageContext().getEncryptionModule());
        return dataInstance;
    }
}
