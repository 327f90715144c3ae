/*
 * Raised when no last active user exists; callers then try elsewhere.
 */
package com.evtetec.andi.exceptions;

public class AndiLastActiveUserNotFoundException extends Exception {
}
