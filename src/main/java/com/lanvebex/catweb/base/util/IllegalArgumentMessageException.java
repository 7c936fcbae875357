package com.lanvebex.catweb.base.util;

/**
 * An enhanced IllegalArgumentException which allows to add a message.
 */
public class IllegalArgumentMessageException extends IllegalArgumentException {
	/**
	 * Creates a new messageIllegalArgumentException
	 */
	public IllegalArgumentMessageException() {
		// Has no message; use the String constructor to attach one.
		super();
	}
	/**
	 * Creates a new messageIllegalArgumentException specifying the message.
	 * @param message the message that can be displayed
	 */
	public IllegalArgumentMessageException(String message) {
		super(message);
	}
}
