/*
 * Holds two separate encrypted byte fields, playerId and playerSec, each with its own 4096 limit,
 * so a full id does not shrink the room left for the secret. Both fields start with the
 * constructor's encryption module, and setEncryptionModule replaces it in both at once, so they
 * never hold different modules through this class.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player's id and secret, each encrypted and at most MAX_DATA_SIZE bytes.
 */
public class AndiPlayerOpaqueData extends AbstractAndiData {

    public static final int MAX_DATA_SIZE = 4096;

    @Expose
    @SerializedName("playerId")
    private AndiOpaqueByteField playerId;

    @Expose
    @SerializedName("playerSec")
    private AndiOpaqueByteField playerSec;

    public AndiPlayerOpaqueData(EncryptionModule encryptionModule) {
        playerId = new AndiOpaqueByteField(encryptionModule, MAX_DATA_SIZE);
        playerSec = new AndiOpaqueByteField(encryptionModule, MAX_DATA_SIZE);
    }

    public AndiOpaqueByteField getPlayerId() {
        return playerId;
    }

    public AndiOpaqueByteField getPlayerSec() {
        return playerSec;
    }

    /**
     * Must be set on instances rebuilt from JSON before either field is read or written.
     */
    public void setEncryptionModule(EncryptionModule encryptionModule) {
        playerId.setEncryptionModule(encryptionModule);
        playerSec.setEncryptionModule(encryptionModule);
    }
}
