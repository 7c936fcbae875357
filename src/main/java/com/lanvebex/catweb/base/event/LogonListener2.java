package com.lanvebex.catweb.base.event;

/**
 * Adds a callback for a completed authentication to the logon callback.
 */
public interface LogonListener2 extends LogonListener {
	/**
	 * Invoked when a logon is successfully completed
	 */
	public void authenticationPerformed(LogonEvent evt);
}
