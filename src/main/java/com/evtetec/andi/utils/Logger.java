/*
 * logd writes at debug priority and loge at error priority, so filtering by priority separates
 * failures from tracing.
 */
package com.evtetec.andi.utils;

import android.util.Log;

import com.evtetec.andi.ANDI;

/**
 * Writes to the Android log under ANDI's tag.
 */
public class Logger {

    public static void logd(String message) {
        Log.d(ANDI.LOG_TAG, message);
    }

    public static void loge(String message) {
        Log.e(ANDI.LOG_TAG, message);
    }
}
