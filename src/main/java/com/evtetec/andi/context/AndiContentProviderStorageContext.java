/*
 * Storage context for data behind the registry provider; it hands the system context to the base
 * and adds no settings of its own.
 */
package com.evtetec.andi.context;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Storage context for the registry, which is kept behind this app's registry provider.
 */
public class AndiContentProviderStorageContext extends AbstractAndiStorageContext implements IAndiContentProviderStorageContext {

    public AndiContentProviderStorageContext(AndiSystemContext systemContext) throws AndiSystemUnavailableException {
        super(systemContext);
    }
}
