/*
 * Declares a CATFactoryIDL factory whose create() returns a MatrixMgr, plus _deref().
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface Classicvpm1_MatrixFactory
  extends CATFactoryIDL
{

  com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr create()
  ;

  Object _deref();

}
