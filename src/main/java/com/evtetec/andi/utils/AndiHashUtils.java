/*
 * Hashes strings to a fixed-length hex digest, reporting a missing digest algorithm as the
 * library's own failure type.
 */
package com.evtetec.andi.utils;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AndiHashUtils {

    /**
     * One-way SHA-256 hash of the UTF-8 bytes, as lower-case hex.
     */
    public static String generateHash(String value) throws AndiSystemUnavailableException {
        try {
            // The string is hashed as UTF-8 bytes, so the result does not depend on the platform's
            // default charset; SHA-256 always gives 32 bytes.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints negative bytes as unsigned: byte 10 gives
                // "0a" and byte -1 gives "ff", so the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AndiSystemUnavailableException(e);
        }
    }
}
