/*
 * Declares a factory contract whose create call yields a PeopleOrgManager, plus a _deref accessor
 * returning Object.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg.PeopleOrgManager;

public interface VPM_PeopleOrgFactory extends CATFactoryIDL {
    PeopleOrgManager create() ;
    Object _deref();
}
