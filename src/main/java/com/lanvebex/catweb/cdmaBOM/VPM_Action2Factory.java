/*
 * Declares a factory, extending CATFactoryIDL, whose create method returns an ActionManager2.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Action2.ActionManager2;

public interface VPM_Action2Factory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
    ActionManager2 create();
    Object _deref();
  
}
