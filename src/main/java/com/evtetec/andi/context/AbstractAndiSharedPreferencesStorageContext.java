/*
 * Adds only the shared-preferences contract to the base storage context and passes the system
 * context straight through, leaving file name, key and mode to subclasses.
 */
package com.evtetec.andi.context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Base for contexts whose store keeps its JSON in a SharedPreferences file; subclasses name the
 * file, the key and the access mode.
 */
public abstract class AbstractAndiSharedPreferencesStorageContext extends AbstractAndiStorageContext implements IAndiSharedPreferencesStorageContext {

    public AbstractAndiSharedPreferencesStorageContext(AndiSystemContext systemContext) throws AndiSystemUnavailableException {
        super(systemContext);
    }
}
