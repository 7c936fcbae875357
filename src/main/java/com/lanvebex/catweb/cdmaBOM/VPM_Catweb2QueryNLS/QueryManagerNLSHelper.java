/*
 * Converts QueryManagerNLS object references to and from CORBA streams and Any values, and obtains
 * them from a server through the OrbixWeb bind calls. read, extract and every bind overload end in
 * narrow, which turns a generic CORBA object into a QueryManagerNLS and wraps it in a
 * _QueryManagerNLSStub when needed. type() builds and caches an interface TypeCode under the id
 * from id().
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public class QueryManagerNLSHelper
{
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, QueryManagerNLS that) {
		any.insert_Object(that, type());
	}

	public static QueryManagerNLS extract(org.omg.CORBA.Any any) {
		// The Any must carry exactly this interface TypeCode, or BAD_TYPECODE is thrown.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}

		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "QueryManagerNLS");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() { 
		return "IDL:VPM_Catweb2QueryNLS/QueryManagerNLS:1.0"; 
	}

	public static QueryManagerNLS read(org.omg.CORBA.portable.InputStream in) {
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream os, QueryManagerNLS that) {
		os.write_Object(that);
	}

	/**
	 * The overloads differ only in whether ns and an explicit ORB are passed. Both name arguments
	 * are the fixed interface string, and ns is null when it is omitted.
	 */
	public static final QueryManagerNLS bind(java.lang.String hostname) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryManagerNLS", "VPM_Catweb2QueryNLS_QueryManagerNLS", null), _QueryManagerNLSStub._interfaces));
	}

	public static final QueryManagerNLS bind(java.lang.String hostname, org.omg.CORBA.ORB orb) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryManagerNLS", "VPM_Catweb2QueryNLS_QueryManagerNLS", null), _QueryManagerNLSStub._interfaces, orb));
	}

	public static final QueryManagerNLS bind(java.lang.String hostname, java.lang.String ns) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryManagerNLS", "VPM_Catweb2QueryNLS_QueryManagerNLS", ns), _QueryManagerNLSStub._interfaces));
	}

	public static final QueryManagerNLS bind(java.lang.String hostname, java.lang.String ns, org.omg.CORBA.ORB orb) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryManagerNLS", "VPM_Catweb2QueryNLS_QueryManagerNLS", ns), _QueryManagerNLSStub._interfaces, orb));
	}

	public static QueryManagerNLS narrow(org.omg.CORBA.Object that)
			throws org.omg.CORBA.BAD_PARAM {
		if (that == null) {
			return null;
		}
		else if (that instanceof _QueryManagerNLSStub) {
			return (QueryManagerNLS) that;
		}
		else if (that instanceof QueryManagerNLS) {
			return (QueryManagerNLS) that;
		}
		else {
			// For any other object, _is_a checks support for this repository id, which may contact
			// the remote object. On success, a new stub takes over the object's delegate, so its
			// calls reach the same target.
			if (that._is_a(id())) {
				_QueryManagerNLSStub stub = new _QueryManagerNLSStub();
				stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate());
				return stub;
			}
		}

		// Reached only for a non-null object that _is_a rejected.
		throw new org.omg.CORBA.BAD_PARAM();
	}

}
