/*
 * Declares the mask contract: an attribute count, commands, hidden attributes, and indexed
 * attribute access, optionally filling a supplied instance.
 */
package com.lanvebex.catweb.accessmodel.data;

import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;

import java.util.Hashtable;

public interface PAMaskIF {

	public int getNumberOfAttributes();

	public PACommandsIF getCommands();

	public Hashtable getHiddenAttributes();

	public PAAttribute getAttribute( int i ) throws PortalAccessException;

	public PAAttribute getAttribute( int i, PAAttribute at) throws PortalAccessException;
}
