/*
 * Proxy for the instances factory. create sends a parameterless dynamic request and returns the
 * InstancesMgr reference unmarshalled into a holder, without registering user exceptions or
 * checking the environment.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgr;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.InstancesMgrHolder;

//
// IDL:Classicvpm1_InstancesFactory:1.0
//
public class _Classicvpm1_InstancesFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements Classicvpm1_InstancesFactory
{
	// Method create
	public InstancesMgr create() 
	{
		org.omg.CORBA.Request __request = _request("create");
		org.omg.CORBA.Any __result = __request.return_value();
		InstancesMgrHolder __result_holder = new InstancesMgrHolder();
		__result.insert_Streamable(__result_holder);
		__request.invoke();
		return __result_holder.value;
	}
	/**
	 * Lists the specific factory ID and the base CATFactoryIDL ID.
	 */
	public static final String[] _interfaces = { 
		"IDL:Classicvpm1_InstancesFactory:1.0", "IDL:CATFactoryIDL:1.0"
		};

	public String[] _ids() { return _interfaces; }
	  public java.lang.Object _deref() { return null; }
}
