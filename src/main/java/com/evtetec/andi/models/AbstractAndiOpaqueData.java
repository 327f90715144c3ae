/*
 * Base for stored data that carries one opaque byte payload. Every payload access goes through an
 * AndiOpaqueByteField, which checks a size limit, encrypts on write and decrypts on read using the
 * encryption module. That module is not an exposed field, so the stores set it again after parsing
 * JSON and before they touch the payload.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractAndiOpaqueData extends AbstractAndiData {

    private static final int ENCRYPTION_SCHEME_NONE = 0;
    private static final int ENCRYPTION_SCHEME_V1 = 1;

    @Expose
    @SerializedName("opaqueByteField")
    private AndiOpaqueByteField opaqueByteField;


    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, int maxSize) {
        super();
        // Starts with an empty payload, which can be read without any decryption.
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, maxSize);
    }

    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, int maxSize, byte[] bytes) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        super();
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, maxSize, bytes);
    }

    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, byte[] bytes) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        super();
        // The limit is set to this payload's length, so later setData calls cannot store anything
        // longer. For example, a 10-byte first payload makes 11 bytes fail. A null array throws
        // before the field is built.
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, bytes.length, bytes);
    }

    public byte[] getData() throws AndiEncryptionModuleUnavailableException {
        return opaqueByteField.getData();
    }

    public void setData(byte[] bytes) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException {
        opaqueByteField.setData(bytes);
    }

    public int getMaxDataSize() {
        return opaqueByteField.getMaxSize();
    }

    /**
     * The stored bytes are kept; only later setData calls check the new limit.
     */
    public void setMaxDataSize(int size) {
        opaqueByteField.setMaxSize(size);
    }

    public void setEncryptionModule(EncryptionModule encryptionModule) {
        opaqueByteField.setEncryptionModule(encryptionModule);
    }

}
