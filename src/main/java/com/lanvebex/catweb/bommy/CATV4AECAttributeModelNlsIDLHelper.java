/*
 * Converts between CORBA object references and the CATV4AECAttributeModelNlsIDL interface. It
 * builds and caches the interface TypeCode, moves references into and out of Any values and
 * streams, and binds to a server by marker name. read, extract and every bind overload all end in
 * narrow, which either reuses an object of the right type or wraps the reference's delegate in a
 * new _CATV4AECAttributeModelNlsIDLStub.
 */
package com.lanvebex.catweb.bommy;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class CATV4AECAttributeModelNlsIDLHelper
{

	/**
	 * Cached TypeCode; it stays null until the first type() call builds it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, CATV4AECAttributeModelNlsIDL val)
	{
		any.insert_Object(val, type());
	}

	public static CATV4AECAttributeModelNlsIDL extract(org.omg.CORBA.Any any)
	{
		// Rejects an Any whose TypeCode differs from this interface's, so a value inserted under
		// another type throws BAD_TYPECODE instead of being misread.
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return CATV4AECAttributeModelNlsIDLHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			// ORB.init() with no arguments returns the shared singleton ORB, which serves here
			// only as a TypeCode factory.
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			_type = _o.create_interface_tc(CATV4AECAttributeModelNlsIDLHelper.id(), "CATV4AECAttributeModelNlsIDL");
	    }
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATV4AECAttributeModelNlsIDL:1.0";
	}

	public static CATV4AECAttributeModelNlsIDL read(org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, CATV4AECAttributeModelNlsIDL val)
	{
		out.write_Object(val);
	}

	public final static CATV4AECAttributeModelNlsIDL bind(String markerServer)
	{
		// Turns the marker server string into an object reference for this interface name and
		// binds it against the stub's interface list; the result is still passed through narrow.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATV4AECAttributeModelNlsIDL", "CATV4AECAttributeModelNlsIDL", null), _CATV4AECAttributeModelNlsIDLStub._interfaces));
	}

	public final static CATV4AECAttributeModelNlsIDL bind(String markerServer, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATV4AECAttributeModelNlsIDL", "CATV4AECAttributeModelNlsIDL", null), _CATV4AECAttributeModelNlsIDLStub._interfaces, orb));
	}

	/**
	 * In the two-string forms markerName takes the first slot and markerServer goes to the last
	 * argument, which the one-string forms leave null.
	 */
	public final static CATV4AECAttributeModelNlsIDL bind(String markerName, String markerServer)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerName, "CATV4AECAttributeModelNlsIDL", "CATV4AECAttributeModelNlsIDL", markerServer), _CATV4AECAttributeModelNlsIDLStub._interfaces));
	}

	public final static CATV4AECAttributeModelNlsIDL bind(String markerName, String markerServer, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerName, "CATV4AECAttributeModelNlsIDL", "CATV4AECAttributeModelNlsIDL", markerServer), _CATV4AECAttributeModelNlsIDLStub._interfaces, orb));
	}

	public static CATV4AECAttributeModelNlsIDL narrow(org.omg.CORBA.Object from_obj)
		throws org.omg.CORBA.BAD_PARAM
	{
		// A null reference narrows to null rather than throwing.
		if(from_obj == null)
			return null;
		// Objects that are already a stub or an implementation of the interface are returned as
		// they are, with no remote _is_a call.
		if(from_obj instanceof _CATV4AECAttributeModelNlsIDLStub)
			return (_CATV4AECAttributeModelNlsIDLStub) from_obj;
		if(from_obj instanceof CATV4AECAttributeModelNlsIDL)
			return (CATV4AECAttributeModelNlsIDL)from_obj;
		// Otherwise the object is asked whether it supports this repository id; if it does, a new
		// stub takes over its delegate, so calls on the stub reach the same target.
		if(from_obj._is_a(id()))
		{
			_CATV4AECAttributeModelNlsIDLStub stub = new _CATV4AECAttributeModelNlsIDLStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) from_obj)._get_delegate());
			return stub;
		}
		// Any reference that fails every check throws BAD_PARAM.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
