/*
 * Factory interface extending CATFactoryIDL whose create returns a Classicvpm1_CSBMgr.CSBMgr
 * reference.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface Classicvpm1_CSBFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
  public abstract com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr create();

  public abstract java.lang.Object _deref();
}
