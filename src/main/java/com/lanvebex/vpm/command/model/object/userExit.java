/*
 * Wraps the attributes and message returned by a user exit, and tells a passing message from an
 * error.
 */
package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

/**
 * Answer of a "VDPGenCusto" user exit (Init, Check, Close, LastProcess): the attributes it sent
 * back and its message. A message that is empty, blank or "NOERROR" means the exit passed.
 */
public class userExit {

	protected AttributeIDL[] attributes;
	protected String error;

	public userExit(AttributeIDL[] attributes, String error) {
		this.attributes = attributes;
		this.error = error;
	}

	/**
	 * Attributes returned by the user exit, with their new values and flags.
	 */
	public AttributeIDL[] getAttributes() {
		return attributes;
	}

	/**
	 * The message of the user exit, may be null.
	 */
	public String getError() {
		return error;
	}

	/**
	 * True when the user exit sent back a real error message.
	 */
	public boolean isError() {
		// For example, null, "", "  " and "NOERROR" all give false, while " NOERROR" gives true
		// because the comparison is done on the untrimmed text.
		return error != null && error.trim().length() > 0 && !error.equals("NOERROR");
	}
}
