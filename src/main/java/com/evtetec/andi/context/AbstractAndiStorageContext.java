/*
 * Base for the storage contexts. It extends the system context with an encryption module that the
 * stores use to encrypt and decrypt their payloads. The copying constructor builds that module and
 * wraps each of its six checked failures in AndiSystemUnavailableException, so it either returns
 * with a module or throws. The two Context-and-Gson constructors build no module, and the field
 * stays null.
 */
package com.evtetec.andi.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.EncryptionModule;
import com.google.gson.Gson;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.NoSuchPaddingException;

public abstract class AbstractAndiStorageContext extends AndiSystemContext {

    /**
     * Package-private. Only the copying constructor sets it.
     */
    EncryptionModule encryptionModule;

    public AbstractAndiStorageContext(AndiSystemContext systemContext) throws AndiSystemUnavailableException {
        super(systemContext);

        try {
            // Creating the module is the only step here that can fail. Each failure is printed and
            // then wrapped, so callers deal with a single unavailable-system exception type.
            encryptionModule = new EncryptionModule();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    public AbstractAndiStorageContext(Context context, Gson gson) {
        super(context, gson);
    }

    public AbstractAndiStorageContext(Context context, Gson gson, String packageName) throws PackageManager.NameNotFoundException {
        super(context, gson, packageName);
    }

    public EncryptionModule getEncryptionModule() {
        return encryptionModule;
    }


    public boolean hasEncryption() {
        // Returns the module's own enabled flag, not whether a module exists, so encryptionModule
        // must already be set.
        return encryptionModule.getIsEnabled();
    }

}
