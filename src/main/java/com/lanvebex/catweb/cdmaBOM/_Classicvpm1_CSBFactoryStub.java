/*
 * Proxy for the CSB factory whose create sends a parameterless dynamic request and returns the
 * CSBMgr reference the ORB unmarshals into a holder.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgrHolder;

//
// IDL:Classicvpm1_CSBFactory:1.0
//
public class _Classicvpm1_CSBFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_CSBFactory
{
	// Method create
	public CSBMgr create() 
	{
		org.omg.CORBA.Request __request = _request("create");
		org.omg.CORBA.Any __result = __request.return_value();
		CSBMgrHolder __result_holder = new CSBMgrHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		return __result_holder.value;
	}
	/**
	 * Lists the factory's own ID and the base CATFactoryIDL ID, matching the interface it extends.
	 */
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_CSBFactory:1.0", "IDL:CATFactoryIDL:1.0"
		};

	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
