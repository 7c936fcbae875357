package com.lanvebex.catweb.cdmaBOM;

//
// IDL:Classicvpm1_InputListMgr:1.0
//
public interface _Classicvpm1_InputListMgrOperations
{

	// Operation from IDL definition
	public InputValuesList getInputListOfValues(String doc_env_type, String doc_env_name)  
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

}
