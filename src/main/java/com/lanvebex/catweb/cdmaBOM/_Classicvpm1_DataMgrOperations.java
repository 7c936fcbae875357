package com.lanvebex.catweb.cdmaBOM;

//
// IDL:Classicvpm1_DataMgr:1.0
//
public interface _Classicvpm1_DataMgrOperations
{
	// Operation from IDL definition
	public String getDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String part_type) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] getSaveAttributeListForDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context) ;

	// Operation from IDL definition
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node associateDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String[] file_selection_value, String link_type, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

}
