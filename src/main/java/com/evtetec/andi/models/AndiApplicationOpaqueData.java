/*
 * Binds the base opaque-data behaviour to the application, with a 4096 limit and the given
 * encryption module.
 */
package com.evtetec.andi.models;

/**
 * The application's opaque data, encrypted, at most MAX_DATA_SIZE bytes.
 */
public class AndiApplicationOpaqueData extends AbstractAndiOpaqueData {

    public static final int MAX_DATA_SIZE = 4096;

    public AndiApplicationOpaqueData(EncryptionModule encryptionModule) {
        super(encryptionModule, MAX_DATA_SIZE);
    }
}
