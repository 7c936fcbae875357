/*
 * Factory interface whose create yields a VPM_Catweb2 People object, on top of CATFactoryIDL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2.People;

public interface VPM_Catweb2PeopleFactory extends CATFactoryIDL
{

    People create();
    Object _deref();

}
