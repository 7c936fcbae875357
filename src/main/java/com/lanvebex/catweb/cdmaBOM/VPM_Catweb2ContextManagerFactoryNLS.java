/*
 * Factory interface whose create yields a VPM_Catweb2NLS ContextManagerNLS, on top of
 * CATFactoryIDL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLS;

public interface VPM_Catweb2ContextManagerFactoryNLS extends CATFactoryIDL
{

    ContextManagerNLS create();
    Object _deref();

}
