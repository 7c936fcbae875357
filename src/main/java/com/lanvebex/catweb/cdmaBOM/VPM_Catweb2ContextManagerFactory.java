/*
 * Factory interface whose create yields a VPM_Catweb2 ContextManager, on top of CATFactoryIDL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.ContextManager;

public interface VPM_Catweb2ContextManagerFactory extends CATFactoryIDL
{

    ContextManager create();
    Object _deref();

}
