package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

/**
 * Factory interface whose create returns a QueryManagerNLS.
 */
public interface VPM_PeopleOrgQueryFactoryNLS extends CATFactoryIDL 
{

  public Object _deref();

  public VPM_PeopleOrgQueryNLS.QueryManagerNLS create();
}
