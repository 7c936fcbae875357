/*
 * Client-side proxy for the input-list manager. Its single method fetches an InputValuesList for a
 * document environment type and name over a dynamic CORBA request. A reported operationCancelled
 * is rethrown as its checked type, and other user exceptions become MARSHAL.
 */
package com.lanvebex.catweb.cdmaBOM;

//
// IDL:Classicvpm1_InputListMgr:1.0
//
public class _Classicvpm1_InputListMgrStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_InputListMgr
{
	// Method getInputListOfValues
	public InputValuesList getInputListOfValues(String doc_env_type, String doc_env_name)  
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		org.omg.CORBA.Request __request = _request("getInputListOfValues");
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		// The two strings are sent positionally, type before name, matching the remote signature.
		__request.add_in_arg().insert_string(doc_env_type);
		__request.add_in_arg().insert_string(doc_env_name);
		org.omg.CORBA.Any __result = __request.return_value();
		// The holder is bound to the return Any before invoke so that the reply is decoded into
		// its value.
		InputValuesListHolder __result_holder = new InputValuesListHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		{
			Exception __ex = __request.env() == null ? null : __request.env().exception();
			if (__ex == null)
				return __result_holder.value;
			if (__ex instanceof org.omg.CORBA.UnknownUserException)
			{
			   org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException) __ex;
			   // The TypeCode comparison decides between the typed cancellation and the generic
			   // MARSHAL path.
			   if (ex.except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type()))
				   throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract(ex.except);
			   else
				   throw new org.omg.CORBA.MARSHAL(__ex.toString());
			}
			return __result_holder.value;
		}
	}
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_InputListMgr:1.0"
		};

	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
