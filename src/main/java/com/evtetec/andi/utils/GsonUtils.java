/*
 * Every Gson made here has the same setup, so JSON written by one store reads back in another.
 */
package com.evtetec.andi.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

    /**
     * Only @Expose fields are written and read, so store references, dirty flags and encryption
     * modules stay out of the stored JSON.
     */
    public static Gson createGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }
}
