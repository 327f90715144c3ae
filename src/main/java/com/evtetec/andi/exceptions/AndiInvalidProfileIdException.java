/*
 * Plain checked exception; carries no message and no cause either.
 */
package com.evtetec.andi.exceptions;

public class AndiInvalidProfileIdException extends Exception {
}
