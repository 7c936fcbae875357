package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt Dynamic Single EObject Event
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class DynamicSingleEObjectEvent extends SingleEObjectEvent
{
	private String _methodName = null;


	/**
	 * Stores the name of the method the event refers to alongside the single node.
	 */
	public DynamicSingleEObjectEvent(Object source,ECOTreeNode eobject,String methodName)
	{
		super(source,eobject);
		_methodName = methodName;
	}

    public final String getMethodName()				 {  return(_methodName); }

}
