package com.lanvebex.catweb.base.net.registry;

/**
 *	This class is an interface for classes which provides services linked to browser actions.
 */
 
public interface PortalMIMECommandServicesIF {

	/**
	 * Maps a command description to its displayed label.
	 */
	public String translateCommand(String s);
}
