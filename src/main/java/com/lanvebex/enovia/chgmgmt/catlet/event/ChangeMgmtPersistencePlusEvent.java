package com.lanvebex.enovia.chgmgmt.catlet.event;

import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;

/********************************************************************
 * Change Mgmt Persistence Event Plus
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class ChangeMgmtPersistencePlusEvent extends DynamicMultipleEObjectEvent
{

    /**
     * Variant of the persistence event for several nodes at once.
     */
    public ChangeMgmtPersistencePlusEvent(Object source, ECOTreeNode[] persistObject, String methodname)
    { super(source,persistObject,methodname); }

    public final ECOTreeNode[] getPersistenceObject()
    { return getObject(); }
}
