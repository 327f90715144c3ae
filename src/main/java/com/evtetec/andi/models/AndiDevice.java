/*
 * Holds a single device id serialized as deviceId; each construction draws a new one, while
 * instances read by Gson keep the stored value.
 */
package com.evtetec.andi.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

/**
 * The device that the ANDI apps on it share, named by a random id made when it is first created.
 */
public class AndiDevice {
    @Expose @SerializedName("deviceId") private String deviceId;

    public AndiDevice() {
        this.deviceId = UUID.randomUUID().toString();
    }

    public String getDeviceId() {
        return deviceId;
    }
}
