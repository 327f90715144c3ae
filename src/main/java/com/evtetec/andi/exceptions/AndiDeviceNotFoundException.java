/*
 * Thrown when a registry holds no device; carries no message.
 */
package com.evtetec.andi.exceptions;

public class AndiDeviceNotFoundException extends Exception {
}
