/*
 * Checked exception that wraps the cause of an encryption-module failure.
 */
package com.evtetec.andi.exceptions;

public class AndiEncryptionModuleUnavailableException extends Exception {

    public AndiEncryptionModuleUnavailableException(Throwable cause) {
        super(cause);
    }
}
