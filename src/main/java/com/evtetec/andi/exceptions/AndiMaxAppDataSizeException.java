/*
 * Checked exception the player store setters pass on from field writes.
 */
package com.evtetec.andi.exceptions;

public class AndiMaxAppDataSizeException extends Exception {
}
