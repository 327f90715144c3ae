/*
 * Base class for stores that keep a single IAndiData object in SharedPreferences. The file name,
 * access mode, key and Gson all come from the storage context. Data is loaded in the constructor
 * through the overridable initialize, or lazily by getData. save and hardReset change memory only
 * after a synchronous commit succeeds, so a failed write throws and leaves the in-memory state as
 * it was.
 */
package com.evtetec.andi.models;

import android.content.SharedPreferences;

import com.evtetec.andi.context.IAndiSharedPreferencesStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.google.gson.Gson;

/**
 * Keeps one data instance as JSON in the context's SharedPreferences file, under the context's key.
 * With nothing stored, the data is a new instance from createDataInstance.
 */
public abstract class SharedPreferencesBackend<C extends IAndiSharedPreferencesStorageContext, T extends IAndiData> {

    /**
     * Set once in the constructor; every read and write goes to the file, key and Gson that it
     * names.
     */
    private C storageContext;
    /**
     * In-memory copy; null means not loaded yet, or dropped by hardReset or reinit, and getData
     * then reloads it.
     */
    private T data;

    public SharedPreferencesBackend(C storageContext) throws AndiStorageUnavailableException {
        this.storageContext = storageContext;
        // initialize is overridable and runs inside this constructor, before a subclass's own
        // fields are assigned. Overrides can rely on the storageContext argument and
        // getStorageContext, but not on subclass state.
        initialize(storageContext);
    }

    /**
     * Loads the stored data at once; an override that does nothing leaves it to the first getData.
     */
    public void initialize(C storageContext) throws AndiStorageUnavailableException {
        data = load();
    }

    /**
     * Used when nothing is stored under the key. It should return a non-null instance; with null,
     * getData keeps returning null and save fails.
     */
    public abstract T createDataInstance();

    /**
     * A failure here passes out unchanged through getData, reinit and the constructor.
     */
    public abstract T createDataInstanceFromJson(String json) throws AndiStorageUnavailableException;

    public C getStorageContext() {
        return storageContext;
    }

    /**
     * Read from the context on every call, so save always uses the context's current Gson.
     */
    public Gson getDataMarshaller() {
        return storageContext.getGson();
    }

    /**
     * Lazy load, for when initialize did not load or the data was dropped. A load that throws
     * leaves data null, so the next call tries again.
     */
    public T getData() throws AndiStorageUnavailableException {
        if (data == null) {
            data = load();
        }
        return data;
    }

    /**
     * Writes the data whether or not it is marked dirty.
     */
    public void save() throws AndiStorageUnavailableException {
        // getData loads the data first if needed, so saving a backend that was never read writes
        // the stored or newly made data and never serializes null.
        String json = getData().toJsonString(getDataMarshaller());
        // commit writes synchronously and returns false on failure, which becomes
        // AndiStorageUnavailableException; apply would give nothing to check.
        if (!getSharedPreferences().edit().putString(storageContext.getDataKey(), json).commit()) {
            throw new AndiStorageUnavailableException();
        }
        // Reached only after a successful commit; a failed write leaves the data marked dirty.
        data.setIsDirty(false);
    }

    /**
     * Drops the stored data; the next getData starts from a new instance.
     */
    public void hardReset() throws AndiStorageUnavailableException {
        // The key is removed only from this backend's file, so other keys in the same file are
        // kept.
        if (!getSharedPreferences().edit().remove(storageContext.getDataKey()).commit()) {
            throw new AndiStorageUnavailableException();
        }
        // Cleared only after the removal is committed; if the commit fails, the old data stays in
        // memory.
        data = null;
    }

    /**
     * Forgets the data in memory and initializes again from the stored file.
     */
    public void reinit() throws AndiStorageUnavailableException {
        // Nulling first means an initialize override that does nothing still forces getData to
        // reload instead of keeping the old object.
        data = null;
        initialize(storageContext);
    }

    /**
     * File and mode are looked up through the context on each call instead of being cached here.
     */
    private SharedPreferences getSharedPreferences() {
        return storageContext.getSharedPreferences(storageContext.getFileName(),
                storageContext.getContextAccessPermissions());
    }

    private T load() throws AndiStorageUnavailableException {
        String json = getSharedPreferences().getString(storageContext.getDataKey(), null);
        // Only a missing key counts as empty. A stored value, even an empty string, goes to
        // createDataInstanceFromJson.
        if (json == null) {
            return createDataInstance();
        }
        return createDataInstanceFromJson(json);
    }
}
