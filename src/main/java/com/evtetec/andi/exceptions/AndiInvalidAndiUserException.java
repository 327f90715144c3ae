/*
 * Checked exception with no message or cause of its own.
 */
package com.evtetec.andi.exceptions;

public class AndiInvalidAndiUserException extends Exception {
}
