package com.lanvebex.catweb.annot.tools;

/**
 * interface for IOA management
 * catlet side
 */
public interface DataToolsInterface {

	/**
	 * Draws a new id, stores it and returns it; each call replaces the previous id.
	 */
	public long setId();
	public long getId();
	
}
