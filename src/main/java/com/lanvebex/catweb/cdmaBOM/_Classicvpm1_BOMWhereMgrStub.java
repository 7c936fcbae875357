/*
 * Client-side proxy for the remote BOM where-used manager that turns each of its three query
 * methods into a dynamic CORBA request on this object reference. Each method names the remote
 * operation, registers operationCancelled as the one expected user exception, appends its
 * arguments in declaration order, binds a NodeSeqHolder to the reply value and invokes
 * synchronously. After the call it checks the request environment. With no exception it returns
 * the holder's Node array. A reported operationCancelled is rethrown as that typed exception. Any
 * other user exception becomes a MARSHAL system exception.
 */
package com.lanvebex.catweb.cdmaBOM;

//
// IDL:Classicvpm1_BOMWhereMgr:1.0
//
public class _Classicvpm1_BOMWhereMgrStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_BOMWhereMgr
{
	// Method getFather
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getFather(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current,  short levels, String explode_asm, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		// The string passed to _request must match the remote operation name exactly, because it
		// selects which server method the request targets.
		org.omg.CORBA.Request __request = _request("getFather");
        	// Registering the exception's TypeCode lets the ORB recognise an operationCancelled
        	// reply and report it through the request environment.
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		// Arguments are positional, so the add_in_arg calls must follow the remote signature:
		// current, levels, explode_asm, then a_cmp.
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(__request.add_in_arg(), current);
		__request.add_in_arg().insert_short(levels);
		__request.add_in_arg().insert_string(explode_asm);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.insert(__request.add_in_arg(), a_cmp);
		org.omg.CORBA.Any __result = __request.return_value();
		// Inserting the holder as a Streamable into the return-value Any makes the ORB unmarshal
		// the reply's node sequence into __result_holder.value, which is read after invoke.
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder __result_holder = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder();
		__result.insert_Streamable(__result_holder);
		// invoke blocks until the reply arrives, and the holder and environment are only read
		// after it returns.
		__request.invoke();
		{
			// A request with no environment is handled the same as one whose environment holds no
			// exception.
			Exception __ex = __request.env() == null ? null : __request.env().exception();
			if (__ex == null)
				return __result_holder.value;
			if (__ex instanceof org.omg.CORBA.UnknownUserException)
			{
			   org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException) __ex;
			   // The carried Any's TypeCode is compared with operationCancelled's. A match is
			   // extracted and rethrown as the checked exception. Any other user exception, which
			   // this method does not declare, surfaces as an unchecked MARSHAL carrying the
			   // original message.
			   if (ex.except.type().equal(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type()))
				   throw com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.extract(ex.except);
			   else
				   throw new org.omg.CORBA.MARSHAL(__ex.toString());
			}
			return __result_holder.value;
		}
	}
	// Method getWhereUsed
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsed(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current,  short levels, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		// Same request shape as getFather without the explode_asm string: current, levels, then
		// a_cmp.
		org.omg.CORBA.Request __request = _request("getWhereUsed");
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(__request.add_in_arg(), current);
		__request.add_in_arg().insert_short(levels);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.insert(__request.add_in_arg(), a_cmp);
		org.omg.CORBA.Any __result = __request.return_value();
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder __result_holder = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder();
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
	// Method getWhereUsedUntilRoot
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.Node[] getWhereUsedUntilRoot(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNode current, String[] a_cmp) 
		throws com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled
	{
		// Only current and a_cmp are sent, because this operation takes no level count.
		org.omg.CORBA.Request __request = _request("getWhereUsedUntilRoot");
        	__request.exceptions().add(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type());
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.insert(__request.add_in_arg(), current);
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.StringSeqHelper.insert(__request.add_in_arg(), a_cmp);
		org.omg.CORBA.Any __result = __request.return_value();
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder __result_holder = new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.NodeSeqHolder();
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
	 * Repository ID reported by _ids, naming the single IDL interface this stub represents.
	 */
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_BOMWhereMgr:1.0"
		};

	/**
	 * Returns the static array itself rather than a copy, so callers must not modify it.
	 */
	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
