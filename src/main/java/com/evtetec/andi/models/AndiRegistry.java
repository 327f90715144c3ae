/*
 * Holds one app's device and users under the JSON names device and users, plus a store link the
 * constructor or setRegistryStore sets. Its dirty state joins the registry's own flag with the
 * users', so a change to any user makes the registry need saving, and clearing the flag clears
 * both levels.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app's registry: the device and its users, newest first. Dirty when it or any user is.
 */
public class AndiRegistry extends AbstractAndiData {
    @Expose @SerializedName("device") private AndiDevice device;
    @Expose @SerializedName("users") private AndiUsers users;

    private AndiRegistryStore registryStore;

    public AndiRegistry(AndiRegistryStore registryStore, AndiDevice device, AndiUser user) {
        this.registryStore = registryStore;
        this.device = device;
        this.users = new AndiUsers();
        this.users.addAndiUser(user);
        // users is assigned before this call, which matters because the override below touches
        // users when clearing.
        setIsDirty(true);
    }

    public void setRegistryStore(AndiRegistryStore registryStore) {
        this.registryStore = registryStore;
    }

    public AndiDevice getDevice() throws AndiDeviceNotFoundException {
        if (device == null) {
            throw new AndiDeviceNotFoundException();
        }
        return device;
    }

    public AndiUser getLastActiveAndiUser() throws AndiLastActiveUserNotFoundException {
        return users.getLastActiveAndiUser();
    }

    /**
     * The last active user's last active profile; a user without profiles gets a new one.
     */
    public AndiProfile getLastActiveAndiProfile() throws AndiLastActiveProfileNotFoundException {
        try {
            // A missing user becomes a missing-profile exception, so callers handle one type here.
            return users.getLastActiveAndiUser().getLastActiveAndiProfile();
        } catch (AndiLastActiveUserNotFoundException e) {
            throw new AndiLastActiveProfileNotFoundException();
        }
    }

    public AndiUser addNewAndiUser() {
        return users.addAndiUser();
    }

    @Override
    public void setIsDirty(boolean isDirty) {
        super.setIsDirty(isDirty);
        // Only clearing reaches the users; setting true marks just the registry, since getIsDirty
        // already combines both flags.
        if (!isDirty) {
            users.setIsDirty(false);
        }
    }

    @Override
    public boolean getIsDirty() {
        return super.getIsDirty() || users.getIsDirty();
    }
}
