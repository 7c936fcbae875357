/*
 * Base for configuration entries: an NLSObject whose hasRanges answers false unless a subclass
 * overrides it.
 */
package com.lanvebex.vpm1.psnfilter.model;

public abstract class AbstractConfig extends NLSObject {
	AbstractConfig(String id)
	{
		super(id) ;
	}
	
	public boolean hasRanges()
	{
		return false ;
	}
}
