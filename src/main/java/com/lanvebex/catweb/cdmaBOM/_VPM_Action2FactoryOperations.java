package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;

/**
 * Generated from IDL interface "VPM_Action2Factory".
 **/

public interface _VPM_Action2FactoryOperations
    extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{
    /**
     * Returns a new ActionManager2 reference.
     */
    public ActionManager2 create();
} // interface _VPM_Action2FactoryOperations
