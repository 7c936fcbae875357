package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt Dynamic Multiple EObject Event
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class DynamicMultipleEObjectEvent extends MultipleEObjectEvent
{
	private String _methodName = null;


	/**
	 * Stores the name of the method the event refers to alongside the node array.
	 */
	public DynamicMultipleEObjectEvent(Object source,ECOTreeNode[] eobject,String methodName)
	{
		super(source,eobject);
		_methodName = methodName;
	}

    public final String getMethodName()				 {  return(_methodName); }

}
