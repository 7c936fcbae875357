/*
 * Provides Any insertion and extraction, stream reading and writing, and host binding for
 * CATIAViewersORB references. Reading from a stream or Any and binding to a host all hand the raw
 * object to narrow, which returns null, casts an object that already has the interface, or builds
 * a _CATIAViewersORBStub around the remote delegate after an _is_a check. The TypeCode stored in
 * the static _type is created once from id() and reused by insert, extract and
 * CATIAViewersORBHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATIAViewersORBHelper {
	private static TypeCode _type;
	public static void insert(org.omg.CORBA.Any any, CATIAViewersORB obj) {
		any.insert_Object(obj, type());
	}

	public static CATIAViewersORB extract(org.omg.CORBA.Any any) {
		// A mismatched TypeCode throws BAD_TYPECODE before the Any's stream is opened.
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The TypeCode is built lazily on the first call and kept in _type from then on.
		if (_type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CATIAViewersORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * The repository id is used both to build the TypeCode and for the remote _is_a check in
	 * narrow.
	 */
	public static String id() {
		return "IDL:CATIAViewersORB:1.0";
	}

	public static CATIAViewersORB read(org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in.read_Object();
		return narrow(obj);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			CATIAViewersORB obj) {
		out.write_Object(obj);
	}

	/**
	 * objref_from_markerserver receives the host, the interface name twice and a null marker name.
	 * The resulting reference is bound with the stub's _interfaces and then checked by narrow.
	 */
	public static final CATIAViewersORB bind(String host) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewersORB", "CATIAViewersORB", null),
				_CATIAViewersORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewersORB bind(String host,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewersORB", "CATIAViewersORB", null),
				_CATIAViewersORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATIAViewersORB bind(String host, String markerName) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewersORB", "CATIAViewersORB", markerName),
				_CATIAViewersORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewersORB bind(String host, String markerName,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewersORB", "CATIAViewersORB", markerName),
				_CATIAViewersORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATIAViewersORB narrow(org.omg.CORBA.Object obj)
			throws org.omg.CORBA.BAD_PARAM {
		// The type checks run from cheapest to costliest, with _is_a asked only when neither cast
		// applies. When _is_a succeeds, the new stub shares the original delegate instead of
		// creating a second connection object.
		if (obj == null)
			return null;
		else if (obj instanceof _CATIAViewersORBStub)
			return (_CATIAViewersORBStub) obj;
		else if (obj instanceof CATIAViewersORB)
			return (CATIAViewersORB) obj;
		else if (obj._is_a(id())) {
			_CATIAViewersORBStub stub = new _CATIAViewersORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)
					._get_delegate());
			return stub;
		} else
			throw new org.omg.CORBA.BAD_PARAM();
	}

}
