/*
 * Checked exception with no fields, message or cause of its own.
 */
package com.evtetec.andi.exceptions;

public class AndiProfileNotFoundException extends Exception {
}
