package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr;

//
// IDL:Classicvpm1_CSBFactory:1.0
//
public interface _Classicvpm1_CSBFactoryOperations extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{

	// Operation from IDL definition
	public CSBMgr create() ;

}
