/*
 * Converts CATIAViewer3DORB references to and from CORBA Any values and streams, and obtains them
 * by binding to a host. Every route that produces a reference (extract, read and each bind) ends
 * in narrow. narrow returns null for a null reference, reuses an object that already has the
 * interface, and otherwise wraps the remote delegate in a new _CATIAViewer3DORBStub. The TypeCode
 * built from id() is cached in the static _type and shared by insert, extract and the holder
 * class.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATIAViewer3DORBHelper {
	private static TypeCode _type;
	public static void insert(org.omg.CORBA.Any any, CATIAViewer3DORB obj) {
		any.insert_Object(obj, type());
	}

	public static CATIAViewer3DORB extract(org.omg.CORBA.Any any) {
		// An Any whose TypeCode differs from this interface's is rejected with BAD_TYPECODE before
		// anything is read, so a value inserted under another type never reaches narrow.
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The interface TypeCode is created on the first call and then returned from _type on
		// every later call.
		if (_type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CATIAViewer3DORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:CATIAViewer3DORB:1.0";
	}

	public static CATIAViewer3DORB read(org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in.read_Object();
		return narrow(obj);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			CATIAViewer3DORB obj) {
		out.write_Object(obj);
	}

	/**
	 * The four bind overloads differ only in whether they pass a marker name (null here) and an
	 * explicit ORB. The interface name goes to objref_from_markerserver twice, and the bound
	 * reference is still checked by narrow.
	 */
	public static final CATIAViewer3DORB bind(String host) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewer3DORB", "CATIAViewer3DORB", null),
				_CATIAViewer3DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewer3DORB bind(String host,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewer3DORB", "CATIAViewer3DORB", null),
				_CATIAViewer3DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATIAViewer3DORB bind(String host, String markerName) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewer3DORB", "CATIAViewer3DORB", markerName),
				_CATIAViewer3DORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewer3DORB bind(String host, String markerName,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewer3DORB", "CATIAViewer3DORB", markerName),
				_CATIAViewer3DORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATIAViewer3DORB narrow(org.omg.CORBA.Object obj)
			throws org.omg.CORBA.BAD_PARAM {
		// The instanceof checks run first, so only a reference of unknown type costs an _is_a
		// call. A match is wrapped by copying its delegate into a fresh stub, and anything else
		// throws BAD_PARAM.
		if (obj == null)
			return null;
		else if (obj instanceof _CATIAViewer3DORBStub)
			return (_CATIAViewer3DORBStub) obj;
		else if (obj instanceof CATIAViewer3DORB)
			return (CATIAViewer3DORB) obj;
		else if (obj._is_a(id())) {
			_CATIAViewer3DORBStub stub = new _CATIAViewer3DORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)
					._get_delegate());
			return stub;
		} else
			throw new org.omg.CORBA.BAD_PARAM();
	}

}
