/*
 * Declares a factory that extends CATFactoryIDL, whose create() returns an InstancesMgr, plus a
 * _deref() accessor.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;

public interface Classicvpm1_InstancesFactory
  extends CATFactoryIDL
{

  InstancesMgr create()
  ;

  Object _deref();

}
