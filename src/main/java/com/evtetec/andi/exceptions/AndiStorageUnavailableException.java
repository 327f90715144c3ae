/*
 * Thrown when stored data cannot be read or written, optionally wrapping a cause.
 */
package com.evtetec.andi.exceptions;

public class AndiStorageUnavailableException extends Exception {

    public AndiStorageUnavailableException() {
        super();
    }

    public AndiStorageUnavailableException(Throwable cause) {
        super(cause);
    }
}
