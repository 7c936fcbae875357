/*
 * Declares the CSB factory type, whose create returns a CSBMgr, as a kind of CATFactoryIDL.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr;

//
// IDL:Classicvpm1_CSBFactory:1.0
//
public interface Classicvpm1_CSBFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL  
{
	public CSBMgr create(); 
	  public java.lang.Object _deref();
}
