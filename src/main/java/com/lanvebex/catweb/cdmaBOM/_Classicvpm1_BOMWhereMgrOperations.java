package com.lanvebex.catweb.cdmaBOM;

//
// IDL:Classicvpm1_BOMWhereMgr:1.0
//
public interface _Classicvpm1_BOMWhereMgrOperations
{
	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getFather(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current,  short levels, String explode_asm, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsed(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current,  short levels, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsedUntilRoot(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

}
