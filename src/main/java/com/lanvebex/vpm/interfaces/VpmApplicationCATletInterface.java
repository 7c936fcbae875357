package com.lanvebex.vpm.interfaces;

/**
 * Capability  interface provided by the application catlet 
 *
 */

public interface VpmApplicationCATletInterface {
	
	//returns the ItemInstanceModelInterface for use by information modelers.
	public ItemInstanceModelInterface getItemInstanceModelInterface(); 
}
