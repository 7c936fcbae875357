/*
 * Names a method to run against a command target node and can carry a second node;
 * getCommandObject returns the inherited single object.
 */
package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt Command Event
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ChangeMgmtCommandEvent extends DynamicSingleEObjectEvent
{
	private ECOTreeNode _extraobject = null;

	/**
	 * Delegates with a null extra object, so getExtraObject returns null for events built this
	 * way.
	 */
	public ChangeMgmtCommandEvent(Object source,ECOTreeNode object,	String methodname)
        { this(source,object,methodname,null); }

    public ChangeMgmtCommandEvent(Object source,ECOTreeNode object,String methodname,ECOTreeNode extraobject)
        {
            super(source,object,methodname);
            _extraobject = extraobject;
        }

    public final ECOTreeNode getExtraObject()
        {
            return(_extraobject);
        }

    public final ECOTreeNode getCommandObject()
        {
            return(getObject());
        }
}
