/*
 * Plain checked exception, with neither a message nor a cause.
 */
package com.evtetec.andi.exceptions;

public class AndiRegistryNotFoundException extends Exception {
}
