/*
 * Declares a factory contract whose create call yields a QueryManager, plus a _deref accessor
 * returning Object.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;

public interface VPM_PeopleOrgQueryFactory extends CATFactoryIDL {
    QueryManager create() ;
    Object _deref();
}
