package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt Persistence Event
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ChangeMgmtPersistenceEvent extends DynamicSingleEObjectEvent
{

  /**
   * Fired for a single node whose persistence is being handled by the named method.
   */
  public ChangeMgmtPersistenceEvent(Object source,ECOTreeNode persistObject,String methodname)
    { 	super(source,persistObject,methodname); }

  public final ECOTreeNode getPersistenceObject()
    { return(getObject());	}
}
