/*
 * Unchecked exception with no members; only its type distinguishes it.
 */
package com.prirevex.jxs.exception;

public class InvalidTokenException extends RuntimeException {
}
