/*
 * Binds the base opaque-data behaviour to one profile, capped at 4096 bytes.
 */
package com.evtetec.andi.models;

/**
 * One profile's opaque data, encrypted, at most MAX_DATA_SIZE bytes.
 */
public class AndiProfileOpaqueData extends AbstractAndiOpaqueData {

    public static final int MAX_DATA_SIZE = 4096;

    public AndiProfileOpaqueData(EncryptionModule encryptionModule) {
        super(encryptionModule, MAX_DATA_SIZE);
    }
}
