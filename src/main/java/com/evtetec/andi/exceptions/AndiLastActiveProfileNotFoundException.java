/*
 * AndiRegistry throws it when it finds no last active user.
 */
package com.evtetec.andi.exceptions;

public class AndiLastActiveProfileNotFoundException extends Exception {
}
