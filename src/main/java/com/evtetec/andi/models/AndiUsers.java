package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiUserNotFoundException;
import com.evtetec.andi.utils.AndiUserIdGenerator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.TreeSet;

/**
 * Users sorted by AndiUser.compareTo, so first() is the most recently updated user.
 */
public class AndiUsers extends AbstractAndiData {
    @Expose @SerializedName("users") private TreeSet<AndiUser> users;

    public AndiUsers() {
        this.users = new TreeSet<AndiUser>();
    }

    public AndiUser addAndiUser() {
        String andiUserId = AndiUserIdGenerator.generate();
        return addAndiUser(andiUserId, andiUserId);
    }

    public AndiUser addAndiUser(String andiUserId, String displayName) {
        return addAndiUser(new AndiUser(andiUserId, displayName));
    }

    /**
     * Adds the {@link AndiUser} entity to the users {@link TreeSet}.
     * This will cause it to get moved to the head of the set and updates its last updated timestamp.
     *
     * @param andiUser the {@link AndiUser} entity.
     * @return the same {@link AndiUser} entity.
     */
    public AndiUser addAndiUser(AndiUser andiUser) {
        // Remove it from the tree set first to mark it as active over all other items
        this.users.remove(andiUser);
        // Updated only while removed from the set, so the TreeSet re-sorts it to the head on add.
        andiUser.updateLastUpdatedTimestamp();
        andiUser.setIsDirty(true);
        this.users.add(andiUser);
        setIsDirty(true);
        return andiUser;
    }

    public void removeAndiUser(AndiUser andiUser){
        users.remove(andiUser);
        setIsDirty(true);
    }

    /**
     * Adds a new {@link AndiProfile} to the last active {@link AndiUser}.
     *
     * @param rawAndiProfileId The profile ID.
     * @param rawDisplayName The display name of the profile.
     * @return the newly created {@link AndiProfile} entity.
     * @throws AndiLastActiveUserNotFoundException thrown if no last active user found.
     */
    public AndiProfile addAndiProfile(String rawAndiProfileId, String rawDisplayName) throws AndiLastActiveUserNotFoundException {
        AndiProfile andiProfile = getLastActiveAndiUser().addAndiProfile(rawAndiProfileId, rawDisplayName);
        setIsDirty(true);
        return andiProfile;
    }

    /**
     * Fetches the last active user.  This will return a user if it exists, and if not, a
     * AndiLastActiveUserNotFoundException will be thrown.
     *
     * @return the last used {@link AndiUser} entity.
     * @throws AndiLastActiveUserNotFoundException thrown if no last active user found
     */
    public AndiUser getLastActiveAndiUser() throws AndiLastActiveUserNotFoundException {

        // Unlike AndiUser's profile getter, an empty set throws instead of creating an entry.
        if (users.isEmpty() ){
            throw new AndiLastActiveUserNotFoundException();
        } else {
            return users.first();
        }
    }

    public int size() {
        return users.size();
    }

    public void setActiveAndiUser(String andiUserId, boolean addIfNotExists) throws AndiLastActiveUserNotFoundException, AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveProfileNotFoundException {
        // Placeholder keyed by id; it is stored only when no user with that id exists and adding
        // is allowed.
        setActiveAndiUser(new AndiUser(andiUserId, andiUserId), addIfNotExists);
    }

    public void setActiveAndiUser(AndiUser andiUser, boolean addIfNotExists) throws AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveProfileNotFoundException, AndiLastActiveUserNotFoundException {
        try {
            // A stored user keeps its own last active profile.
            andiUser = getAndiUser(andiUser);
        } catch (AndiUserNotFoundException e) {
            // A new user with no profiles gets a generated profile below, which becomes its
            // active one.
        }
        setActiveAndiUserAndProfile(andiUser, andiUser.getLastActiveAndiProfile(), addIfNotExists);
    }

    public void setActiveAndiProfile(String profileId, boolean addIfNotExists) throws  AndiUserNotFoundException, AndiLastActiveUserNotFoundException, AndiProfileNotFoundException {
        setActiveAndiProfile(new AndiProfile(profileId), addIfNotExists);
    }

    public void setActiveAndiProfile(AndiProfile andiProfile, boolean addIfNotExists) throws AndiLastActiveUserNotFoundException, AndiUserNotFoundException, AndiProfileNotFoundException {
        setActiveAndiUserAndProfile(getLastActiveAndiUser(), andiProfile, addIfNotExists);
    }

    public void setActiveAndiUserAndProfile(AndiUser andiUser, AndiProfile andiProfile, boolean addIfNotExists) throws AndiUserNotFoundException, AndiProfileNotFoundException, AndiLastActiveUserNotFoundException {
        // With no users yet, the user is added when addIfNotExists is true.
        if (hasUsers() && getLastActiveAndiUser().equals(andiUser) &&
                getLastActiveAndiUser().getLastActiveAndiProfile().equals(andiProfile)) {
            // The requested user/profile is already the active user/profile - nothing more to do
            return;
        }

        try {
            // Swaps in the stored instance; if none exists and adding is allowed, the passed user
            // itself is added.
            andiUser = getAndiUser(andiUser);
        } catch (AndiUserNotFoundException e) {
            if (!addIfNotExists) {
                throw e;
            }
        }

        // This method will move the user to the top of the sorted set
        andiUser.setActiveProfile(andiProfile, addIfNotExists);
        // Re-adding after the profile change refreshes the user's timestamp and moves it to the
        // head.
        addAndiUser(andiUser);

        setIsDirty(true);
    }

    @Override
    public void clear() {
        users.clear();
        setIsDirty(true);
    }

    public boolean hasUsers() {
        return !users.isEmpty();
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        super.setIsDirty(isDirty);

        // Clearing the flag cascades to every user and their profiles; setting it does not.
        if (!isDirty) {
            for (AndiUser andiUser : users) {
                andiUser.setIsDirty(false);
            }
        }
    }

    @Override
    public boolean getIsDirty() {
        if (super.getIsDirty()) {
            return true;
        }

        boolean isDirty = false;
        // If this entity itself isn't dirty, check if any of the child user entities are
        for (AndiUser andiUser : users) {
            // Stops at the first dirty user; an empty set counts as clean.
            isDirty = andiUser.getIsDirty();

            if (isDirty) {
                break;
            }
        }

        return isDirty;
    }

    public AndiUser getAndiUser(String andiUserId) throws AndiUserNotFoundException {
        for (AndiUser andiUser : users) {
            if (andiUser.getAndiUserId().equals(andiUserId)) {
                return andiUser;
            }
        }

        throw new AndiUserNotFoundException();
    }

    public AndiUser getAndiUser(AndiUser andiUser) throws AndiUserNotFoundException {
        for (AndiUser _andiUser : users) {
            if (_andiUser.equals(andiUser)) {
                return _andiUser;
            }
        }

        throw new AndiUserNotFoundException();
    }
}
