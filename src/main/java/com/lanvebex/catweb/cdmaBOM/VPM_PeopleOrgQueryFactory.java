/*
 * Declares a CATFactoryIDL factory whose create() returns a VPM_PeopleOrgQuery.QueryManager.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface VPM_PeopleOrgQueryFactory extends CATFactoryIDL 
{

  public Object _deref();

  public com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager create();
}
