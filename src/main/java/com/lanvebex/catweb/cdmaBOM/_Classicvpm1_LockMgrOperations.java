package com.lanvebex.catweb.cdmaBOM;

//
// java mapping for IDL type Classicvpm1_LockMgr
//
public interface _Classicvpm1_LockMgrOperations
{
	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] getLockAttributeList(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context) ;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getLockedObjects(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context, String prod_context) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public String isLocked(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node getLock(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public String checkinNode(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node target,  short mode) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public String checkoutNode(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node object) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

}
