/*
 * Unchecked exception without members; callers can tell it apart only by class.
 */
package com.prirevex.jxs.exception;

public class InvitationCodeMissingException extends RuntimeException{
}
