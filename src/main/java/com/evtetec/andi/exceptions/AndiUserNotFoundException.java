/*
 * Checked exception that carries no message and no cause.
 */
package com.evtetec.andi.exceptions;

public class AndiUserNotFoundException extends Exception {
}
