/*
 * Derives a stable identifier from a device id.
 */
package com.evtetec.andi.utils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AndiDandiGenerator {

    /**
     * A name-based UUID of the device id: the same id always gives the same value.
     */
    public static String generate(String deviceId) {
        // nameUUIDFromBytes makes a version 3 UUID from the MD5 of the UTF-8 bytes, printed as 36
        // characters with hyphens; a null deviceId throws NullPointerException.
        return UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
