/*
 * Plain checked exception, carrying neither a message nor a cause.
 */
package com.evtetec.andi.exceptions;

public class AndiInstanceNotInitializedException extends Exception {
}
