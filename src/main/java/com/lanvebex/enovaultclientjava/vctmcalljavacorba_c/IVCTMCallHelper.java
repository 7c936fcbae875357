/*
 * Turns object references into IVCTMCall proxies. bind looks up a server by marker and host and
 * passes the result to narrow. narrow returns the reference unchanged when it already implements
 * IVCTMCall. It wraps the reference in a new _IVCTMCallStub when the remote object reports this
 * repository id, and otherwise throws BAD_PARAM.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/**
 * Binding and narrowing of IVCTMCall references.
 */
public class IVCTMCallHelper
{
	public static String id()
	{
		return "IDL:IVCTMCall:1.0";
	}

	/**
	 * Binds to the server <code>markerServer</code> (":name" or "marker:name") on <code>host</code>.
	 */
	public static final IVCTMCall bind(String markerServer, String host, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"IVCTMCall","IVCTMCall",host), _IVCTMCallStub._interfaces, orb));
	}

	/**
	 * Narrow method 
	 */
	public static IVCTMCall narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// A null reference passes through as null instead of raising BAD_PARAM.
		if (obj == null) return null;
		if (obj instanceof IVCTMCall)
			return (IVCTMCall) obj;
		if (obj._is_a(id()))
		{
			_IVCTMCallStub stub = new _IVCTMCallStub();
			// The new stub takes over the existing delegate, so its calls reach the same remote
			// object as obj.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
