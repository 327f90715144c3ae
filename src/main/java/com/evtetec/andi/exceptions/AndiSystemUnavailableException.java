/*
 * Checked exception that always carries a cause; backends rethrow it as storage failure.
 */
package com.evtetec.andi.exceptions;

public class AndiSystemUnavailableException extends Exception {

    public AndiSystemUnavailableException(Throwable cause) {
        super(cause);
    }
}
