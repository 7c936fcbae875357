/*
 * Factory interface whose create yields a VPM_Catweb2NLS PeopleNLS object, on top of
 * CATFactoryIDL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLS;

public interface VPM_Catweb2PeopleFactoryNLS extends CATFactoryIDL
{

    PeopleNLS create();
    Object _deref();

}
