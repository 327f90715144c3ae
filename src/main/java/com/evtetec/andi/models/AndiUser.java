package com.evtetec.andi.models;

import android.text.TextUtils;

import com.evtetec.andi.exceptions.AndiProfileNotFoundException;
import com.evtetec.andi.utils.AndiProfileIdGenerator;
import com.evtetec.andi.utils.AndiUserIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Ordered by last-updated timestamp, newest first; equality and a compare result of 0 depend only
 * on andiUserId.
 */
public class AndiUser extends AbstractAndiData implements Comparable {
    @Expose @SerializedName("andiUserId") private String andiUserId;
    @Expose @SerializedName("displayName") private String displayName;
    @Expose @SerializedName("profiles") private TreeSet<AndiProfile> profiles;

    private static final int ENCRYPTION_SCHEME_NONE = 0;
    private static final int ENCRYPTION_SCHEME_V1 = 1;

    /**
     * Profiles are copied one by one into a new set; unlike the id constructors, the copy is not
     * marked dirty.
     */
    public AndiUser(AndiUser copy) {
        this.profiles = new TreeSet<AndiProfile>();

        this.andiUserId = copy.getAndiUserId();
        this.displayName = copy.getDisplayName();
        for (AndiProfile profile : copy.getAllProfiles()) {
            this.profiles.add(new AndiProfile(profile));
        }
    }
    public AndiUser(String andiUserId, String displayName) {
        this.profiles = new TreeSet<AndiProfile>();

        this.andiUserId = andiUserId;
        this.displayName = displayName;
        setIsDirty(true);
    }

    /**
     * Display name defaults to the id.
     */
    public AndiUser(String andiUserId) {
        this(andiUserId, andiUserId);
    }

    public AndiUser() {
        this(AndiUserIdGenerator.generate());
    }

    public Set<AndiProfile> getAllProfiles() {
        return this.profiles;
    }

    public static AndiUser generateNewUserFromAnotherGame(AndiUser existingUser) {
        return new AndiUser(existingUser);
    }

    public boolean hasProfiles(){
        return !profiles.isEmpty();
    }

    /**
     * A public setter for the Andi User Id.
     */
    public void setAndiUserId(String andiUserId) {
        this.andiUserId = andiUserId;
        setIsDirty(true);
    }

    /**
     * A public getter for the Andi User Id.
     */
    public String getAndiUserId() {
        return this.andiUserId;
    }

    /**
     * A public setter for the Display Name.
     */
    public void setDisplayName(String displayName){
        this.displayName = displayName;
        setIsDirty(true);
    }

    /**
     * A public getter for the Display Name.
     */
    public String getDisplayName(){
        return this.displayName;
    }

    public void setActiveProfile(String profileId, boolean addIfNotExists) throws AndiProfileNotFoundException {
        setActiveProfile(new AndiProfile(profileId), addIfNotExists);
    }

    public void setActiveProfile(AndiProfile profile, boolean addIfNotExists) throws AndiProfileNotFoundException {
        // With no profiles, getLastActiveAndiProfile creates one before this comparison.
        if (getLastActiveAndiProfile().equals(profile)) {
            // The requested profile is already the active profile - nothing more to do
            return;
        }

        try {
            // Swaps in the stored instance so the existing entry is moved; if none exists and
            // adding is allowed, the passed profile itself is added.
            profile = getAndiProfile(profile);
        } catch (AndiProfileNotFoundException e) {
            if (!addIfNotExists) {
                throw e;
            }
        }

        // This method will move the profile to the top of the sorted set
        addAndiProfile(profile);

        setIsDirty(true);
    }

    public AndiProfile addAndiProfile(){
        String profileId = AndiProfileIdGenerator.generate();
        return addAndiProfile(profileId, profileId);
    }

    public AndiProfile addAndiProfile(String rawAndiProfileId, String displayName){
        AndiProfile newProfile = new AndiProfile(rawAndiProfileId, displayName);
        this.profiles.add(newProfile);
        setIsDirty(true);
        return newProfile;
    }

    /**
     * Adds the {@link AndiProfile} entity to the profiles {@link TreeSet}.
     * This will cause it to get moved to the head of the set and updates its last updated timestamp.
     *
     * @param andiProfile the {@link AndiProfile} entity.
     */
    public AndiProfile addAndiProfile(AndiProfile andiProfile){
        // Remove it from the tree set first to mark it as active over all other items
        this.profiles.remove(andiProfile);
        // The timestamp changes only while the profile is out of the set; changing a sort key
        // inside a TreeSet would leave it misplaced.
        andiProfile.updateLastUpdatedTimestamp();
        this.profiles.add(andiProfile);
        setIsDirty(true);
        return andiProfile;
    }

    public AndiProfile getLastActiveAndiProfile(){
        AndiProfile profile;
        try {
            // The set's first element is taken as the last active profile. An empty set gets a new
            // generated profile, so this getter can add a profile and mark the user dirty.
            profile = this.profiles.first();
        } catch (NoSuchElementException e) {
            // Last active profile could not be found, so create a new one and save it
            String profileId = AndiProfileIdGenerator.generate();
            profile = addAndiProfile(profileId, profileId);
        }
        return profile;
    }

    /**
     * Returns the number of {@link AndiProfile} entities for this AndiUser.
     *
     * @return the number of {@link AndiProfile} entities.
     */
    public int getProfileCount(){
        return this.profiles.size();
    }

    /**
     * Returns true if the object passed in has the same andiUserId value.
     *
     * @param o the object to compare
     * @return boolean true if the object matches this entity.
     */
    @Override
    public boolean equals(Object o){
        // Compares only andiUserId; TextUtils.equals treats two null ids as equal.
        AndiUser other = (AndiUser)o;
        return TextUtils.equals(this.getAndiUserId(), other.getAndiUserId());
    }

    @Override
    public int compareTo(Object o) {
        AndiUser other = (AndiUser)o;
        long otherLastUpdatedTimestamp = other.getLastUpdatedTimestamp();
        long currentLastUpdatedTimestamp = this.getLastUpdatedTimestamp();
        if (TextUtils.equals(this.getAndiUserId(), other.getAndiUserId())) {
            return 0;
        } else if (currentLastUpdatedTimestamp > otherLastUpdatedTimestamp
                || (currentLastUpdatedTimestamp == otherLastUpdatedTimestamp
                    && this.getAndiUserId().compareTo(other.getAndiUserId()) < 0)) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        super.setIsDirty(isDirty);

        // Clearing the flag cascades to every profile; setting it does not.
        if (!isDirty) {
            for (AndiProfile profile : profiles) {
                profile.setIsDirty(false);
            }
        }
    }

    @Override
    public boolean getIsDirty() {
        if (super.getIsDirty()) {
            return true;
        }

        boolean isDirty = false;
        // If this entity itself isn't dirty, check if any of the child profile entities are
        for (AndiProfile profile : profiles) {
            isDirty = profile.getIsDirty();

            if (isDirty) {
                break;
            }
        }

        return isDirty;
    }

    public AndiProfile getAndiProfile(String profileId) throws AndiProfileNotFoundException {
        for (AndiProfile profile : profiles) {
            if (profile.getAndiProfileId().equals(profileId)) {
                return profile;
            }
        }

        throw new AndiProfileNotFoundException();
    }

    public AndiProfile getAndiProfile(AndiProfile profile) throws AndiProfileNotFoundException {
        for (AndiProfile _profile : profiles) {
            if (_profile.equals(profile)) {
                return _profile;
            }
        }

        throw new AndiProfileNotFoundException();
    }
}
