/*
 * Identifies a profile by its id and carries a display name plus the last-updated timestamp kept
 * by AbstractAndiData. Profiles made from an id start dirty so they get saved, while copies do not
 * mark themselves dirty.
 */
package com.evtetec.andi.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ordered by last-updated timestamp, newest first; equality and a compare result of 0 depend only
 * on andiProfileId.
 */
public class AndiProfile extends AbstractAndiData implements Comparable {
    @Expose @SerializedName("andiProfileId") private String andiProfileId;
    @Expose @SerializedName("displayName") private String displayName;

    /**
     * Keeps the copied profile's timestamp, so copies sort as the originals did.
     */
    public AndiProfile(AndiProfile copy) {
        this.andiProfileId = copy.andiProfileId;
        this.displayName = copy.displayName;
        setLastUpdatedTimestamp(copy.getLastUpdatedTimestamp());
    }

    public AndiProfile(String andiProfileId, String displayName) {
        this.andiProfileId = andiProfileId;
        this.displayName = displayName;
        setIsDirty(true);
    }

    /**
     * Display name defaults to the id.
     */
    public AndiProfile(String andiProfileId) {
        this(andiProfileId, andiProfileId);
    }

    public String getAndiProfileId() {
        return this.andiProfileId;
    }

    @Override
    public boolean equals(Object o) {
        // Ids are compared with TextUtils.equals, so two null ids count as equal.
        AndiProfile other = (AndiProfile) o;
        return TextUtils.equals(this.getAndiProfileId(), other.getAndiProfileId());
    }

    @Override
    public int compareTo(Object o) {
        AndiProfile other = (AndiProfile) o;
        if (TextUtils.equals(this.getAndiProfileId(), other.getAndiProfileId())) {
            return 0;
        } else if (this.getLastUpdatedTimestamp() > other.getLastUpdatedTimestamp()
                || (this.getLastUpdatedTimestamp() == other.getLastUpdatedTimestamp()
                    && this.getAndiProfileId().compareTo(other.getAndiProfileId()) < 0)) {
            // Example: timestamps 200 and 100 give -1 for the 200 profile, so it sorts first; with
            // equal timestamps the id order decides, so "a" comes before "b".
            return -1;
        } else {
            return 1;
        }
    }
}
