package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionManager;

/**
 * Generated from IDL interface "VPM_ActionFactory".
 **/

public interface _VPM_ActionFactoryOperations
    extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{
    /**
     * Returns an ActionManager reference.
     */
    public ActionManager create();
} // interface _VPM_ActionFactoryOperations
