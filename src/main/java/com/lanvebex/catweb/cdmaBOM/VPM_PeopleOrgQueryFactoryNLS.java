/*
 * Declares a CATFactoryIDL factory whose create() returns a VPM_PeopleOrgQueryNLS.QueryManagerNLS.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface VPM_PeopleOrgQueryFactoryNLS extends CATFactoryIDL 
{

  public Object _deref();

  public com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryManagerNLS create();
}
