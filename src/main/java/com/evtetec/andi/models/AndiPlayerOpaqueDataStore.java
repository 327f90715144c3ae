/*
 * Keeps the player id and secret as one JSON entry in shared preferences through the
 * SharedPreferencesBackend base, which gets its data from the two factory methods here. Setters
 * write a field's bytes and save at once; getters decode the field's bytes back to a String.
 * Encryption-module failures come out as storage failures carrying the cause, so callers handle
 * one storage exception.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.context.IAndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

/**
 * Shared-preferences store for the player id and secret.
 */
public class AndiPlayerOpaqueDataStore extends SharedPreferencesBackend<IAndiPlayerOpaqueDataStorageContext, AndiPlayerOpaqueData> implements IAndiPlayerOpaqueDataStore<IAndiPlayerOpaqueDataStorageContext> {

    public AndiPlayerOpaqueDataStore(IAndiPlayerOpaqueDataStorageContext storageContext) throws AndiStorageUnavailableException {
        super(storageContext);
    }

    @Override
    public AndiPlayerOpaqueData createDataInstance() {
        return new AndiPlayerOpaqueData(getStorageContext().getEncryptionModule());
    }

    @Override
    public AndiPlayerOpaqueData createDataInstanceFromJson(String jsonString) throws AndiStorageUnavailableException {
        try {
            AndiPlayerOpaqueData createdInstance = getDataMarshaller().fromJson(jsonString, AndiPlayerOpaqueData.class);
            // Setting the module before returning means every instance from this factory has
            // fields ready to read and write.
            createdInstance.setEncryptionModule(getStorageContext().getEncryptionModule());
            return createdInstance;
        } catch (JsonSyntaxException jsonException) {
            Logger.loge(jsonException.getMessage());
            throw new AndiStorageUnavailableException();
        }
    }

    @Override
    public void setPlayerId(String playerId) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException {
        setField(getData().getPlayerId(), playerId);
    }

    @Override
    public void setPlayerSec(String playerSec) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException {
        setField(getData().getPlayerSec(), playerSec);
    }

    @Override
    public String getPlayerId() throws AndiStorageUnavailableException {
        return getField(getData().getPlayerId());
    }

    @Override
    public String getPlayerSec() throws AndiStorageUnavailableException {
        return getField(getData().getPlayerSec());
    }

    /**
     * Saves only after the value is accepted; an oversized value leaves the stored one as it was.
     */
    private void setField(AndiOpaqueByteField field, String value) throws AndiStorageUnavailableException, AndiMaxAppDataSizeException {
        try {
            // getBytes uses the platform default charset, as does new String in getField, so both
            // directions agree; a null value fails here before anything is saved.
            field.setData(value.getBytes());
            save();
        } catch (AndiEncryptionModuleUnavailableException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e);
        }
    }

    private String getField(AndiOpaqueByteField field) throws AndiStorageUnavailableException {
        try {
            return new String(field.getData());
        } catch (AndiEncryptionModuleUnavailableException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e);
        }
    }
}
