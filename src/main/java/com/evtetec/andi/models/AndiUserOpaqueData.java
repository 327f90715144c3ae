/*
 * Binds the base opaque-data behaviour to one user, capped at 4096 bytes.
 */
package com.evtetec.andi.models;

/**
 * One user's opaque data, encrypted, at most MAX_DATA_SIZE bytes.
 */
public class AndiUserOpaqueData extends AbstractAndiOpaqueData {

    public static final int MAX_DATA_SIZE = 4096;

    public AndiUserOpaqueData(EncryptionModule encryptionModule) {
        super(encryptionModule, MAX_DATA_SIZE);
    }
}
