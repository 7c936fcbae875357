/*
 * Client-side proxy for the remote data manager that maps document lookup, save-attribute listing
 * and document association onto dynamic CORBA requests. getDocument and associateDocument register
 * operationCancelled and check the request environment after invoke. They rethrow that exception
 * as its typed form and turn other user exceptions into MARSHAL. getSaveAttributeListForDocument
 * registers no user exception and returns its holder's value directly. Results are read from a
 * bound holder, except for getDocument, which reads straight from the return-value Any.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.ORB;

//
// IDL:Classicvpm1_DataMgr:1.0
//
public class _Classicvpm1_DataMgrStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_DataMgr
{
	// Method getDocument
	public String getDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String part_type) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		org.omg.CORBA.Request __request = _request("getDocument");
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(__request.add_in_arg(), current);
		__request.add_in_arg().insert_string(part_type);
		org.omg.CORBA.Any __result = __request.return_value();
		// No holder is bound for the string result, so the return Any gets the primitive string
		// TypeCode up front to let the reply be decoded and read later with extract_string.
		// ORB.init() with no arguments yields the singleton ORB, used here only to supply that
		// TypeCode.
		__result.type(ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
		__request.invoke();
		{
			Exception __ex = __request.env() == null ? null : __request.env().exception();
			if (__ex == null)
				return __result.extract_string();
			if (__ex instanceof org.omg.CORBA.UnknownUserException)
			{
			   org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException) __ex;
			   // Only operationCancelled is mapped back to its checked type, and other user
			   // exceptions become MARSHAL carrying the original message.
			   if (ex.except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type()))
				   throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract(ex.except);
			   else
				   throw new org.omg.CORBA.MARSHAL(__ex.toString());
			}
			return __result.extract_string();
		}
	}
	// Method getSaveAttributeListForDocument
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Attribute[] getSaveAttributeListForDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context) 
	{
		// This method registers no exceptions and does not inspect the environment, so it returns
		// the holder's value as soon as invoke returns.
		org.omg.CORBA.Request __request = _request("getSaveAttributeListForDocument");
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.ContextHelper.insert(__request.add_in_arg(), context);
		org.omg.CORBA.Any __result = __request.return_value();
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeSeqHolder __result_holder = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.AttributeSeqHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		return __result_holder.value;
	}
	// Method associateDocument
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node associateDocument(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String[] file_selection_value, String link_type, com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Context context) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		org.omg.CORBA.Request __request = _request("associateDocument");
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		// Four positional arguments are sent in remote order: the node, the file selection
		// sequence, the link type string and the context.
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(__request.add_in_arg(), current);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.insert(__request.add_in_arg(), file_selection_value);
		__request.add_in_arg().insert_string(link_type);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.ContextHelper.insert(__request.add_in_arg(), context);
		org.omg.CORBA.Any __result = __request.return_value();
		// A single Node is expected back, so a NodeHolder receives the reply instead of a sequence
		// holder.
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder __result_holder = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		{
			Exception __ex = __request.env() == null ? null : __request.env().exception();
			if (__ex == null)
				return __result_holder.value;
			if (__ex instanceof org.omg.CORBA.UnknownUserException)
			{
			   org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException) __ex;
			   if (ex.except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type()))
				   throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract(ex.except);
			   else
				   throw new org.omg.CORBA.MARSHAL(__ex.toString());
			}
			return __result_holder.value;
		}
	}
	/**
	 * Repository ID reported through _ids.
	 */
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_DataMgr:1.0"
		};

	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
