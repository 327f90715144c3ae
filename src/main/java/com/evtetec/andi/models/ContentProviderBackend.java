/*
 * Lazily loads one data object from the registry provider of the context's own package and writes
 * it back as JSON. getData loads on the first call and keeps the object; save serializes and
 * inserts it, then clears the flags; hardReset deletes the stored JSON and drops the object. The
 * static helpers build a package's registry URI and read its JSON, and AndiRegistryCache uses them
 * on other packages' providers.
 */
package com.evtetec.andi.models;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.google.gson.Gson;

/**
 * Keeps one data instance as JSON behind the registry provider of the context's package, read and
 * written through the ContentResolver. With nothing stored, the data is a new instance from
 * createDataInstance.
 */
public abstract class ContentProviderBackend<C extends IAndiContentProviderStorageContext, T extends IAndiData> {

    private C storageContext;
    private T data;
    /**
     * The backend's own dirty flag, kept apart from the data's flag.
     */
    private boolean isDirty = false;

    public ContentProviderBackend(C storageContext) {
        this.storageContext = storageContext;
    }

    public abstract T createDataInstance() throws AndiSystemUnavailableException;

    public abstract T createDataInstanceFromJson(String json) throws AndiStorageUnavailableException;

    /**
     * The registry URI of a package: content://[package][AUTHORITY_SUFFIX]/registry.
     */
    public static Uri getRegistryUri(String packageName) {
        return Uri.parse("content://" + packageName + AndiRegistryProvider.AUTHORITY_SUFFIX + "/"
                + AndiRegistryProvider.PATH_REGISTRY);
    }

    /**
     * The JSON stored behind a package's registry provider, or null when it has none.
     */
    public static String queryJson(ContentResolver contentResolver, String packageName) {
        Cursor cursor = contentResolver.query(getRegistryUri(packageName), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first column of the first row is read; an empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even if reading it throws.
            cursor.close();
        }
    }

    public C getStorageContext() {
        return storageContext;
    }

    public Gson getDataMarshaller() {
        return storageContext.getGson();
    }

    public boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(boolean dirty) {
        isDirty = dirty;
    }

    public T getData() throws AndiStorageUnavailableException {
        // Loads once; later calls return the held object even if the provider's JSON has changed
        // since.
        if (data == null) {
            String json = queryJson(getContentResolver(), storageContext.getPackageName());
            if (json == null) {
                try {
                    data = createDataInstance();
                } catch (AndiSystemUnavailableException e) {
                    // The system failure is rewrapped so getData throws a single checked type.
                    throw new AndiStorageUnavailableException(e);
                }
            } else {
                data = createDataInstanceFromJson(json);
                // Just read, so nothing is left to save.
                data.setIsDirty(false);
            }
        }
        return data;
    }

    /**
     * Writes the data only when it or this backend is dirty.
     */
    public void save() throws AndiStorageUnavailableException {
        // getIsDirty here returns the backend flag, so a change marked only on the data also needs
        // setIsDirty(true) here, or an override of getIsDirty, before save writes anything.
        if (!getIsDirty()) {
            return;
        }
        ContentValues values = new ContentValues();
        // getData loads first when needed, so save works before any read.
        values.put(AndiRegistryProvider.COLUMN_DATA, getData().toJsonString(getDataMarshaller()));
        if (getContentResolver().insert(getRegistryUri(storageContext.getPackageName()), values) == null) {
            throw new AndiStorageUnavailableException();
        }
        // Flags clear only after a successful insert, so a failed save leaves them set for the
        // next try.
        data.setIsDirty(false);
        setIsDirty(false);
    }

    /**
     * Deletes the stored data; the next getData starts from a new instance.
     */
    public void hardReset() throws AndiStorageUnavailableException {
        // The delete count is not checked, so the held object is dropped even if nothing was
        // removed.
        getContentResolver().delete(getRegistryUri(storageContext.getPackageName()), null, null);
        data = null;
    }

    private ContentResolver getContentResolver() {
        return storageContext.getOSContext().getContentResolver();
    }
}
