/*
 * Makes a new random version 4 UUID string on every call.
 */
package com.evtetec.andi.utils;

import java.util.UUID;

public class AndiUserIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
