/*
 * Implemented by each stored data type; SharedPreferencesBackend serializes it with toJsonString
 * and clears the dirty flag after a save.
 */
package com.evtetec.andi.models;

import com.google.gson.Gson;

/**
 * Version, timestamp and dirty state of a piece of stored data, and its JSON form.
 */
public interface IAndiData {

    long getVersion();

    void updateVersion();

    void setIsDirty(boolean dirty);

    boolean getIsDirty();

    long getLastUpdatedTimestamp();

    void updateLastUpdatedTimestamp();

    String toJsonString(Gson dataMarshaller);

    void clear();
}
