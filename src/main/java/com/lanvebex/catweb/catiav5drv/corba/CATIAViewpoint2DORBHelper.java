/*
 * Handles CATIAViewpoint2DORB references for CORBA: inserting them into an Any, extracting and
 * reading them back, writing them to a stream, and binding to them on a host. Whatever the source
 * of the reference, narrow turns it into the interface type. It returns null for null, casts when
 * the object is already a stub or an implementation, and otherwise copies the delegate into a new
 * _CATIAViewpoint2DORBStub after _is_a(id()) confirms the type. insert, extract and the holder
 * class all use the TypeCode cached in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATIAViewpoint2DORBHelper {
	private static TypeCode _type;
	public static void insert(org.omg.CORBA.Any any, CATIAViewpoint2DORB obj) {
		any.insert_Object(obj, type());
	}

	public static CATIAViewpoint2DORB extract(org.omg.CORBA.Any any) {
		// Only an Any carrying this exact interface TypeCode is read, and any other throws
		// BAD_TYPECODE.
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The first call creates the TypeCode and stores it in _type, and every later call returns
		// the stored one.
		if (_type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CATIAViewpoint2DORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:CATIAViewpoint2DORB:1.0";
	}

	public static CATIAViewpoint2DORB read(org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in.read_Object();
		return narrow(obj);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			CATIAViewpoint2DORB obj) {
		out.write_Object(obj);
	}

	/**
	 * Each bind overload builds its reference from the host, the interface name passed twice and a
	 * marker name, null unless given. An explicit ORB, when supplied, goes to __bind, and the
	 * result always passes through narrow.
	 */
	public static final CATIAViewpoint2DORB bind(String host) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint2DORB", "CATIAViewpoint2DORB", null),
				_CATIAViewpoint2DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewpoint2DORB bind(String host,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint2DORB", "CATIAViewpoint2DORB", null),
				_CATIAViewpoint2DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATIAViewpoint2DORB bind(String host, String markerName) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint2DORB", "CATIAViewpoint2DORB", markerName),
				_CATIAViewpoint2DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewpoint2DORB bind(String host, String markerName,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewpoint2DORB", "CATIAViewpoint2DORB", markerName),
				_CATIAViewpoint2DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATIAViewpoint2DORB narrow(org.omg.CORBA.Object obj)
			throws org.omg.CORBA.BAD_PARAM {
		// The order of the checks matters: the two casts avoid a remote _is_a call for references
		// already of the right kind. A reference that fails _is_a throws BAD_PARAM, while a null
		// one is returned as null.
		if (obj == null)
			return null;
		else if (obj instanceof _CATIAViewpoint2DORBStub)
			return (_CATIAViewpoint2DORBStub) obj;
		else if (obj instanceof CATIAViewpoint2DORB)
			return (CATIAViewpoint2DORB) obj;
		else if (obj._is_a(id())) {
			_CATIAViewpoint2DORBStub stub = new _CATIAViewpoint2DORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)
					._get_delegate());
			return stub;
		} else
			throw new org.omg.CORBA.BAD_PARAM();
	}

}
