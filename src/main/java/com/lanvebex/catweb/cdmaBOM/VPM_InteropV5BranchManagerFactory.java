/*
 * Declares a CATFactoryIDL factory whose create() returns a VPM_InteropV5.BranchManager.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface VPM_InteropV5BranchManagerFactory extends CATFactoryIDL 
{

  public Object _deref();

  public com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager create();
}
