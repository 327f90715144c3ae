/*
 * Holds one byte payload in encrypted form together with a size limit. Gson writes maxSize and the
 * encrypted data. The encryption module has no @Expose and is supplied by the constructors or
 * setEncryptionModule. setData checks the plain length against the limit and stores the module's
 * encrypted output. getData decrypts that output, and getRawData returns the stored bytes as they
 * are.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class AndiOpaqueByteField {

    @Expose
    @SerializedName("maxSize")
    private int maxSize;

    @Expose
    @SerializedName("data")
    private byte[] data;

    /**
     * Must be set before setData, and before getData when the payload is not empty.
     */
    private EncryptionModule encryptionModule;


    AndiOpaqueByteField(EncryptionModule encryptionModule, int maxSize) {
        this.encryptionModule = encryptionModule;
        this.maxSize = maxSize;
        data = new byte[0];
    }


    /**
     * The limit is assigned first because setData checks against it.
     */
    AndiOpaqueByteField(EncryptionModule encryptionModule, int maxSize, byte[] bytes) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        this.encryptionModule = encryptionModule;
        this.maxSize = maxSize;
        setData(bytes);
    }

    @SuppressWarnings("ConstantConditions")
    public void setData(byte[] bytes) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        // The limit applies to the plaintext length before encryption. With maxSize 16, a 16-byte
        // array passes and a 17-byte array throws. A null array throws NullPointerException here.
        if (bytes.length > getMaxSize())
            throw new AndiMaxAppDataSizeException();

        try {
            // The stored array is the module's output, so its length may differ from bytes.length.
            data = encryptionModule.encryptData(bytes);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            throw new AndiEncryptionModuleUnavailableException(e);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            throw new AndiEncryptionModuleUnavailableException(e);
        }
    }

    public byte[] getData() throws AndiEncryptionModuleUnavailableException {
        // A null field gives a fresh empty array and never reaches the module.
        if (data == null) {
            return new byte[0];
        }
        // An empty payload is returned as is, without decryption, so it needs no module.
        if (data.length == 0) {
            return data;
        }

        try {
            return encryptionModule.decryptData(data);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            throw new AndiEncryptionModuleUnavailableException(e);
        } catch (BadPaddingException e) {
            e.printStackTrace();
            throw new AndiEncryptionModuleUnavailableException(e);
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Negative sizes become 0. The limit applies to later setData calls; the stored encrypted bytes
     * stay as they are.
     */
    public void setMaxSize(int size) {
        if (size < 0) {
            size = 0;
        }
        maxSize = size;
    }

    public boolean isEncrypted() {
        // Reports the module's enabled flag, not the state of the stored bytes.
        return encryptionModule.getIsEnabled();
    }

    public void clearData() {
        data = new byte[0];
    }

    public byte[] getRawData() {
        // Returns the stored encrypted array itself, not a copy.
        return data;
    }

    public void setEncryptionModule(EncryptionModule encryptionModule) {
        this.encryptionModule = encryptionModule;
    }

}
