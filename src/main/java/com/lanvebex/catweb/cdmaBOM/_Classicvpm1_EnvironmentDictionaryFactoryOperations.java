package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr.EnvironmentDictionaryMgr;

//
// IDL:Classicvpm1_EnvironmentDictionaryFactory:1.0
//
public interface _Classicvpm1_EnvironmentDictionaryFactoryOperations extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{

	// Operation from IDL definition
	public EnvironmentDictionaryMgr create() ;

}
