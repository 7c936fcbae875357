/*
 * Converts QueryNLS object references to and from CORBA streams and Any values, and binds to a
 * server through OrbixWeb. Each path that yields a reference (read, extract and every bind
 * overload) passes through narrow, which casts local or stub objects directly and wraps other
 * matching objects in a _QueryNLSStub. type() creates the interface TypeCode once and reuses it.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

public class QueryNLSHelper
{
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, QueryNLS that) {
		any.insert_Object(that, type());
	}

	public static QueryNLS extract(org.omg.CORBA.Any any) {
		// Fails with BAD_TYPECODE unless the Any's TypeCode equals the QueryNLS interface
		// TypeCode.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}

		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "QueryNLS");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() { 
		return "IDL:VPM_Catweb2QueryNLS/QueryNLS:1.0"; 
	}

	public static QueryNLS read(org.omg.CORBA.portable.InputStream in) {
		return narrow(in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream os, QueryNLS that) {
		os.write_Object(that);
	}

	/**
	 * The four overloads vary only in the optional ns and ORB arguments. The marker and server
	 * name are both the fixed interface string, and ns is passed as null when it is absent.
	 */
	public static final QueryNLS bind(java.lang.String hostname) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryNLS", "VPM_Catweb2QueryNLS_QueryNLS", null), _QueryNLSStub._interfaces));
	}

	public static final QueryNLS bind(java.lang.String hostname, org.omg.CORBA.ORB orb) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryNLS", "VPM_Catweb2QueryNLS_QueryNLS", null), _QueryNLSStub._interfaces, orb));
	}

	public static final QueryNLS bind(java.lang.String hostname, java.lang.String ns) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryNLS", "VPM_Catweb2QueryNLS_QueryNLS", ns), _QueryNLSStub._interfaces));
	}

	public static final QueryNLS bind(java.lang.String hostname, java.lang.String ns, org.omg.CORBA.ORB orb) {
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(hostname, "VPM_Catweb2QueryNLS_QueryNLS", "VPM_Catweb2QueryNLS_QueryNLS", ns), _QueryNLSStub._interfaces, orb));
	}

	public static QueryNLS narrow(org.omg.CORBA.Object that)
			throws org.omg.CORBA.BAD_PARAM {
		// A null reference is returned as null rather than rejected.
		if (that == null) {
			return null;
		}
		else if (that instanceof _QueryNLSStub) {
			return (QueryNLS) that;
		}
		else if (that instanceof QueryNLS) {
			return (QueryNLS) that;
		}
		else {
			// Other objects pass only if _is_a accepts this repository id. The new stub reuses
			// their delegate, so invocations go to the same remote object.
			if (that._is_a(id())) {
				_QueryNLSStub stub = new _QueryNLSStub();
				stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) that)._get_delegate());
				return stub;
			}
		}

		// Thrown for a non-null object that does not support the QueryNLS id.
		throw new org.omg.CORBA.BAD_PARAM();
	}

}
