/*
 * Gives access to the Android Context, the package name, the Gson marshaller and shared
 * preferences, and returns the concrete system context behind an implementation.
 */
package com.evtetec.andi.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public interface IAndiSystemContext {

    Context getOSContext();

    String getPackageName();

    Gson getGson();

    SharedPreferences getSharedPreferences(String name, int mode);

    AndiSystemContext getAndiSystemContext();


}
