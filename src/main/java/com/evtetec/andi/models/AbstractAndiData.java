/*
 * Base for stored data objects. It holds a version and a last-updated timestamp, which Gson writes
 * as "version" and "lastUpdatedTimestamp". A dirty flag with no @Expose tells callers the object
 * needs saving. updateVersion, updateLastUpdatedTimestamp and clear set that flag;
 * setLastUpdatedTimestamp does not.
 */
package com.evtetec.andi.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbstractAndiData implements IAndiData {

    public static final String JSON_FIELDNAME_LAST_UPDATED = "lastUpdated";

    @Expose
    @SerializedName("version")
    private long version = 2L;

    @Expose
    @SerializedName("lastUpdatedTimestamp")
    private long lastUpdatedTimestamp = System.currentTimeMillis();

    private boolean isDirty = false;

    @Override
    public long getVersion() {
        return version;
    }

    public void setLastUpdatedTimestamp(long timestamp) {
        lastUpdatedTimestamp = timestamp;
    }

    @Override
    public void updateVersion() {
        // Resets the version to the same constant the field starts with, so this marks the object
        // dirty without changing the number.
        version = 2L;
        setIsDirty(true);
    }

    @Override
    public void setIsDirty(boolean dirty) {
        isDirty = dirty;
    }

    @Override
    public boolean getIsDirty() {
        return isDirty;
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    @Override
    public void updateLastUpdatedTimestamp() {
        lastUpdatedTimestamp = System.currentTimeMillis();
        setIsDirty(true);
    }

    @Override
    public String toJsonString(Gson dataMarshaller) {
        return dataMarshaller.toJson(this);
    }

    @Override
    public void clear() {
        // Zeroes only the timestamp; the version is left alone.
        lastUpdatedTimestamp = 0;
        setIsDirty(true);
    }

}
