/*
 * Unchecked exception with no members; its class alone identifies it.
 */
package com.prirevex.jxs.exception;

public class PhoneMissingException extends RuntimeException {
}
