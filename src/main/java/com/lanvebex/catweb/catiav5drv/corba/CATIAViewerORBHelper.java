/*
 * Moves CATIAViewerORB references in and out of Any values and CDR streams, and binds to them by
 * host and optional marker name. insert and write pass the reference through unchanged. read,
 * extract and all four bind overloads funnel their result through narrow, so callers always get
 * either null, an existing implementation, or a _CATIAViewerORBStub sharing the remote delegate.
 * The single TypeCode kept in _type is also what CATIAViewerORBHolder reports.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATIAViewerORBHelper {
	private static TypeCode _type;
	public static void insert(org.omg.CORBA.Any any, CATIAViewerORB obj) {
		any.insert_Object(obj, type());
	}

	public static CATIAViewerORB extract(org.omg.CORBA.Any any) {
		// The TypeCodes are compared first, so extracting a different interface fails with
		// BAD_TYPECODE rather than with a later narrowing error.
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The first caller creates the TypeCode from id() and stores it, and later calls reuse
		// that same instance.
		if (_type == null) {
			org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
			_type = orb.create_interface_tc(id(), "CATIAViewerORB");
		}
		return _type;
	}

	/**
	 * ORB.init() with no arguments returns the singleton ORB, so every call yields the same ORB
	 * and none is configured here.
	 */
	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:CATIAViewerORB:1.0";
	}

	public static CATIAViewerORB read(org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in.read_Object();
		return narrow(obj);
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			CATIAViewerORB obj) {
		out.write_Object(obj);
	}

	/**
	 * A null marker name is passed here. The overloads with markerName forward it instead, and
	 * those with an orb argument hand that ORB to __bind.
	 */
	public static final CATIAViewerORB bind(String host) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewerORB", "CATIAViewerORB", null),
				_CATIAViewerORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewerORB bind(String host,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewerORB", "CATIAViewerORB", null),
				_CATIAViewerORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATIAViewerORB bind(String host, String markerName) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewerORB", "CATIAViewerORB", markerName),
				_CATIAViewerORBStub._interfaces);
		return narrow(obj);
	}

	public static final CATIAViewerORB bind(String host, String markerName,
			org.omg.CORBA.ORB orb) {
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host,
				"CATIAViewerORB", "CATIAViewerORB", markerName),
				_CATIAViewerORBStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATIAViewerORB narrow(org.omg.CORBA.Object obj)
			throws org.omg.CORBA.BAD_PARAM {
		// A null reference maps to null. Existing stubs and local implementations are returned by
		// cast without contacting the remote side. Otherwise _is_a(id()) decides: on success a new
		// stub takes over the delegate, and on failure BAD_PARAM is thrown.
		if (obj == null)
			return null;
		else if (obj instanceof _CATIAViewerORBStub)
			return (_CATIAViewerORBStub) obj;
		else if (obj instanceof CATIAViewerORB)
			return (CATIAViewerORB) obj;
		else if (obj._is_a(id())) {
			_CATIAViewerORBStub stub = new _CATIAViewerORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)
					._get_delegate());
			return stub;
		} else
			throw new org.omg.CORBA.BAD_PARAM();
	}

}
