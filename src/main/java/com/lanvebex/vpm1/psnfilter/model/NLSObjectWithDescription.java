/*
 * Adds an optional localized description, looked up under the key id + "_description".
 */
package com.lanvebex.vpm1.psnfilter.model;

public abstract class NLSObjectWithDescription extends NLSObject
{
	public NLSObjectWithDescription(String id)
	{
		super(id) ;
		_description = null ;
	}
	
	public void localize(NLSMapper mapper)
	{
		super.localize(mapper) ;
		String key = _id + "_description" ;
		String description = mapper.getWidgetStr(key) ;
		// This is a reference comparison. A mapper that returns the very key object it was given
		// leaves the description null.
		if (description != key) _description = description ;
	}
	
	public String getDescription() 
	{
		return _description ;
	}
	
	protected String _description ;
}
