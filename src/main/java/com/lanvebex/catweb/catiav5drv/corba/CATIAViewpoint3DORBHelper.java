/*
 * Marshals CATIAViewpoint3DORB references through Any values and streams and obtains them by
 * binding to a host with an optional marker name and ORB. Reads, extractions and binds all end in
 * narrow. narrow returns null for null, reuses a _CATIAViewpoint3DORBStub or implementation
 * directly, and otherwise creates a stub around the remote delegate once _is_a(id()) agrees. One
 * TypeCode, built from id() and held in _type, serves insert, extract and
 * CATIAViewpoint3DORBHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATIAViewpoint3DORBHelper {
	private static TypeCode _type;
	public static void insert(org.omg.CORBA.Any any, CATIAViewpoint3DORB obj) {
		any.insert_Object(obj, type());
	}

	public static CATIAViewpoint3DORB extract(org.omg.CORBA.Any any) {
		// The Any's TypeCode must equal this interface's TypeCode, or BAD_TYPECODE is thrown and
		// nothing is read.
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The TypeCode is cached after its first creation, so repeated calls return the same
		// object.
		if (_type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CATIAViewpoint3DORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:CATIAViewpoint3DORB:1.0";
	}

	public static CATIAViewpoint3DORB read(org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in.read_Object();
		return narrow(obj);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			CATIAViewpoint3DORB obj) {
		out.write_Object(obj);
	}

	/**
	 * This overload passes a null marker name and no ORB. The others add a markerName, an orb for
	 * __bind, or both, and all of them narrow the bound reference.
	 */
	public static final CATIAViewpoint3DORB bind(String host) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint3DORB", "CATIAViewpoint3DORB", null),
				_CATIAViewpoint3DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewpoint3DORB bind(String host,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint3DORB", "CATIAViewpoint3DORB", null),
				_CATIAViewpoint3DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATIAViewpoint3DORB bind(String host, String markerName) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint3DORB", "CATIAViewpoint3DORB", markerName),
				_CATIAViewpoint3DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewpoint3DORB bind(String host, String markerName,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint3DORB", "CATIAViewpoint3DORB", markerName),
				_CATIAViewpoint3DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATIAViewpoint3DORB narrow(org.omg.CORBA.Object obj)
			throws org.omg.CORBA.BAD_PARAM {
		// Null passes through as null, and objects already of the stub or interface type are cast
		// without a remote call. Other objects are asked _is_a(id()): a yes produces a stub
		// sharing their delegate, and a no throws BAD_PARAM.
		if (obj == null)
			return null;
		else if (obj instanceof _CATIAViewpoint3DORBStub)
			return (_CATIAViewpoint3DORBStub) obj;
		else if (obj instanceof CATIAViewpoint3DORB)
			return (CATIAViewpoint3DORB) obj;
		else if (obj._is_a(id())) {
			_CATIAViewpoint3DORBStub stub = new _CATIAViewpoint3DORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)
					._get_delegate());
			return stub;
		} else
			throw new org.omg.CORBA.BAD_PARAM();
	}

}
