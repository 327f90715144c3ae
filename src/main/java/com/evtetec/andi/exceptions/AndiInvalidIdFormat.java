/*
 * Checked exception without a message or cause; adds no fields.
 */
package com.evtetec.andi.exceptions;

public class AndiInvalidIdFormat extends Exception {
}
