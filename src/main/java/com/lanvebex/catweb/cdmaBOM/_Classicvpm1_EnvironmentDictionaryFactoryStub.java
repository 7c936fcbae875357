/*
 * Proxy for the environment dictionary factory. create issues a parameterless dynamic request and
 * registers no user exceptions. After the synchronous invoke it returns the
 * EnvironmentDictionaryMgr reference the ORB places in a holder.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr.EnvironmentDictionaryMgr;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr.EnvironmentDictionaryMgrHolder;

//
// IDL:Classicvpm1_EnvironmentDictionaryFactory:1.0
//
public class _Classicvpm1_EnvironmentDictionaryFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_EnvironmentDictionaryFactory
{
	// Method create
	public EnvironmentDictionaryMgr create() 
	{
		org.omg.CORBA.Request __request = _request("create");
		org.omg.CORBA.Any __result = __request.return_value();
		EnvironmentDictionaryMgrHolder __result_holder = new EnvironmentDictionaryMgrHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		return __result_holder.value;
	}
	/**
	 * Reports the specific factory ID and the inherited CATFactoryIDL ID.
	 */
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_EnvironmentDictionaryFactory:1.0", "IDL:CATFactoryIDL:1.0"
		};

	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
