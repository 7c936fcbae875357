package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;

//
// IDL:Classicvpm1_InstancesFactory:1.0
//
public interface _Classicvpm1_InstancesFactoryOperations extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{

	// Operation from IDL definition
	public InstancesMgr create() ;

}
