/*
 * Shared-preferences store that caches one AndiPackageCacheEntry per app package inside
 * AndiPackageCacheData. Entries are keyed by the MD5 digest of the package name encoded in Base64,
 * not by the name itself. Both accessors compute that key first. Load failures are swallowed: the
 * getter returns null and the setter does nothing. initialize is overridden with an empty body.
 */
package com.evtetec.andi.models;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.utils.Logger;
import com.google.gson.JsonSyntaxException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndiPackageCacheStore extends SharedPreferencesBackend<IAndiPackageCacheStorageContext, AndiPackageCacheData> implements IAndiPackageCacheStore<IAndiPackageCacheStorageContext> {

    /**
     * One digest instance is reset and reused for every key, so key computations must not overlap
     * across threads.
     */
    MessageDigest messageDigester;


    public AndiPackageCacheStore(IAndiPackageCacheStorageContext storageContext) throws AndiStorageUnavailableException, PackageManager.NameNotFoundException {
        super(storageContext);

        try {
            // Without MD5 on the platform the store cannot build keys, so construction fails.
            messageDigester = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new AndiStorageUnavailableException(e);
        }
    }


    @Override
    public AndiPackageCacheData createDataInstance() {
        return new AndiPackageCacheData();
    }

    @Override
    public AndiPackageCacheData createDataInstanceFromJson(String jsonString) throws AndiStorageUnavailableException {
        try {
            return getDataMarshaller().fromJson(jsonString, AndiPackageCacheData.class);
        } catch (JsonSyntaxException jsonException) {
            Logger.loge(jsonException.getMessage());
            // The parse error is logged, and the exception thrown here carries no cause.
            throw new AndiStorageUnavailableException();
        }
    }


    @Override
    public void initialize(IAndiPackageCacheStorageContext dataStorageContext) throws AndiStorageUnavailableException {

    }


    // Public Methods
    public String createKeyFromPackageName(String appPackage) {
        // reset discards any earlier input, so the key depends only on this package name.
        messageDigester.reset();
        // getBytes uses the platform's default charset.
        messageDigester.update(appPackage.getBytes());

        // The 16-byte digest becomes a 24-character padded Base64 string with no line breaks.
        return Base64.encodeToString(messageDigester.digest(), Base64.NO_WRAP);
    }


    // IAndiPackageCacheStore Methods
    @Override
    public AndiPackageCacheEntry getAndiPackageCacheEntry(String appPackage) {
        try {
            // Returns null if the data cannot be loaded; otherwise it returns whatever the data
            // holds for the hashed key.
            return getData().getPackageCacheEntry(createKeyFromPackageName(appPackage));
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setAndiPackageCacheEntry(String appPackage, AndiPackageCacheEntry packageCacheEntry) {
        try {
            // Only the in-memory data changes; this method does not call save.
            getData().setPackageCacheEntry(createKeyFromPackageName(appPackage), packageCacheEntry);
        } catch (AndiStorageUnavailableException e) {
            // Failures are ignored; the package cache is left unchanged
        }
    }

}
