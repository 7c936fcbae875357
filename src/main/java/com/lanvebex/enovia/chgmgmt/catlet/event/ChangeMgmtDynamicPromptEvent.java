package com.lanvebex.enovia.chgmgmt.catlet.event;

/********************************************************************
 * Change Mgmt Dynamic Prompt Event
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ChangeMgmtDynamicPromptEvent extends DynamicSingleEObjectEvent
{

	private String[] _type = null;

	/**
	 * Carries no node; the superclass object is always null here.
	 */
	public ChangeMgmtDynamicPromptEvent(Object source,String method, String[] type)
	{
		super(source,null,method);
		_type = type;
	}

	/**
	 * Returns the caller's array as passed, which may be null.
	 */
	public String[] getQueryType()
	{ return(_type); }

}
