/*
 * Shared-preferences store for an application's opaque byte payload, built on
 * SharedPreferencesBackend. It creates new or JSON-parsed AndiApplicationOpaqueData and puts the
 * context's encryption module back on parsed instances. getOpaqueData and setOpaqueData turn
 * encryption failures into AndiStorageUnavailableException.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;

import com.evtetec.andi.context.IAndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

public class AndiApplicationOpaqueDataStore extends SharedPreferencesBackend<IAndiApplicationOpaqueDataStorageContext, AndiApplicationOpaqueData> implements IAndiApplicationOpaqueDataStore<IAndiApplicationOpaqueDataStorageContext> {

    public AndiApplicationOpaqueDataStore(IAndiApplicationOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException, PackageManager.NameNotFoundException {
        super(storageContext);
    }


    @Override
    public AndiApplicationOpaqueData createDataInstance() {
        return new AndiApplicationOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiApplicationOpaqueData createDataInstanceFromJson(String jsonString) throws AndiStorageUnavailableException {
        try {
            AndiApplicationOpaqueData createdInstance = getDataMarshaller().fromJson(jsonString, AndiApplicationOpaqueData.class);
            // The module is not part of the exposed JSON, so the parsed instance gets the
            // context's current module before its payload is read or written.
            createdInstance.setEncryptionModule(getStorageContext().getEncryptionModule());

            return createdInstance;
        } catch (JsonSyntaxException jsonException) {
            Logger.loge(jsonException.getMessage());
            // The parse error is logged, and the exception thrown here carries no cause.
            throw new AndiStorageUnavailableException();
        }
    }


    @Override
    public byte[] getOpaqueData() throws AndiStorageUnavailableException {
        try {
            // The outer call gets the backend's data object. The inner call decrypts the payload
            // and returns an empty array when nothing is stored.
            return getData().getData();
        } catch (AndiEncryptionModuleUnavailableException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e);
        }
    }

    @Override
    public void setOpaqueData(byte[] bytes) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException {
        try {
            getData().setData(bytes);
            // save runs only after setData succeeds. An oversized payload throws
            // AndiMaxAppDataSizeException and leaves the in-memory payload unchanged with nothing
            // saved.
            save();
        } catch (AndiEncryptionModuleUnavailableException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e);
        }
    }

}
