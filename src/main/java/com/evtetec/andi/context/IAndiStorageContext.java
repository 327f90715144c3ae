/*
 * Adds the encryption module and its enabled flag to the system context.
 */
package com.evtetec.andi.context;

import com.evtetec.andi.models.EncryptionModule;

public interface IAndiStorageContext extends IAndiSystemContext {

    EncryptionModule getEncryptionModule();

    boolean hasEncryption();
}
