/*
 * Converts QueryManager references to and from CORBA Any values and portable streams, and locates
 * remote managers by host. extract, read and bind all finish in narrow, which verifies the object
 * against the repository ID from id(). The interface TypeCode is built lazily and kept in one
 * static field, which insert, extract and type all read.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class QueryManagerHelper  {

	private static TypeCode _type = null;

	public static void insert(Any any, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager manager) {
		any.insert_Object(manager, type());
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager extract(Any any) {
		// Throws BAD_TYPECODE without reading anything when the Any holds another type. Otherwise
		// the value is read from the Any's stream and narrowed.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        	}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
        	if (_type == null) {
            		// Only the first call creates the TypeCode, using the singleton ORB; later
            		// calls return the cached instance.
            		_type = ORB.init().create_interface_tc(id(), "QueryManager");
        	}
        	return _type;
    	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	
	public static String id() {
	    return "IDL:VPM_PeopleOrgQuery/QueryManager:1.0";
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager read(InputStream _is) {
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.QueryManager manager) {
		_os.write_Object(manager);
	}
	/**
	 * Passes the interface name twice and null as the marker name, binds with
	 * _QueryManagerStub._interfaces, and narrows the bound object. The overloads below differ only
	 * in supplying a marker name, an ORB, or both.
	 */
	public static final QueryManager bind(String host) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_QueryManager",
					"VPM_PeopleOrgQuery_QueryManager",
					null
				),
				_QueryManagerStub._interfaces
			)
		);
	}
	public static final QueryManager bind(String host, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_QueryManager",
					"VPM_PeopleOrgQuery_QueryManager",
					null
				),
				_QueryManagerStub._interfaces,
				orb
			)
		);
	}
	public static final QueryManager bind(String host, String markerName) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_QueryManager",
					"VPM_PeopleOrgQuery_QueryManager",
					markerName
				),
				_QueryManagerStub._interfaces
			)
		);
	}
	public static final QueryManager bind(String host, String markerName, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_QueryManager",
					"VPM_PeopleOrgQuery_QueryManager",
					markerName
				),
				_QueryManagerStub._interfaces,
				orb
			)
		);
	}

	
	public static QueryManager narrow(org.omg.CORBA.Object _ob) throws BAD_PARAM {
		if(_ob==null)
			return null;
		else if(_ob instanceof _QueryManagerStub )
			return (_QueryManagerStub)_ob;
		if(_ob instanceof QueryManager )
			return (QueryManager)_ob;
		
		// Reached only when the object is neither a _QueryManagerStub nor a QueryManager. If _is_a
		// accepts the repository ID, a new stub reuses the object's delegate; if not, BAD_PARAM is
		// thrown.
		if (_ob._is_a(id())) {
			_QueryManagerStub stub = new _QueryManagerStub();
			stub._set_delegate(((ObjectImpl)_ob)._get_delegate());
			return stub;
		} else	throw new BAD_PARAM();
	}
	
	
}
