/*
 * An unchecked SecurityException subtype that carries only a message.
 */
package com.lanvebex.catweb.dsarstartup;

public class UnNormalFileException extends SecurityException {
	public UnNormalFileException(String msg) {
		super(msg);
	}
}
