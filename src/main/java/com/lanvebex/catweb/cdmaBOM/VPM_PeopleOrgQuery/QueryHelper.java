/*
 * Converts Query references to and from CORBA Any values and portable streams, and obtains remote
 * references by host. Every path that yields a Query (extract, read and bind) ends in narrow,
 * which checks the object against the repository ID from id(). The interface TypeCode is created
 * on first use and cached in a static field that insert, extract and type share.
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

public class QueryHelper  {

	private static TypeCode _type = null;

	public static void insert(Any any, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.Query query) {
		any.insert_Object(query, type());
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.Query extract(Any any) {
		// An Any with a different TypeCode is rejected before its stream is opened. A matching Any
		// is decoded through read, and therefore through narrow.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        	}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
        	if (_type == null) {
            		// Built from the singleton ORB returned by ORB.init(), so the cached TypeCode
            		// does not depend on any ORB passed to bind.
            		_type = ORB.init().create_interface_tc(id(), "Query");
        	}
        	return _type;
    	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	
	public static String id() {
	    return "IDL:VPM_PeopleOrgQuery/Query:1.0";
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.Query read(InputStream _is) {
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery.Query query) {
		_os.write_Object(query);
	}
	/**
	 * Looks up the reference using the interface name twice and a null marker name, binds it with
	 * _QueryStub._interfaces, and narrows the result. The other overloads add a marker name, an
	 * ORB, or both.
	 */
	public static final Query bind(String host) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_Query",
					"VPM_PeopleOrgQuery_Query",
					null
				),
				_QueryStub._interfaces
			)
		);
	}
	public static final Query bind(String host, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_Query",
					"VPM_PeopleOrgQuery_Query",
					null
				),
				_QueryStub._interfaces,
				orb
			)
		);
	}
	public static final Query bind(String host, String markerName) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_Query",
					"VPM_PeopleOrgQuery_Query",
					markerName
				),
				_QueryStub._interfaces
			)
		);
	}
	public static final Query bind(String host, String markerName, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQuery_Query",
					"VPM_PeopleOrgQuery_Query",
					markerName
				),
				_QueryStub._interfaces,
				orb
			)
		);
	}

	
	public static Query narrow(org.omg.CORBA.Object _ob) throws BAD_PARAM {
		if(_ob==null)
			return null;
		else if(_ob instanceof _QueryStub )
			return (_QueryStub)_ob;
		if(_ob instanceof Query )
			return (Query)_ob;
		
		// The object is asked whether it supports the repository ID only when it is neither a stub
		// nor a Query. On success a new stub shares its delegate so calls reach the same object;
		// otherwise BAD_PARAM is thrown.
		if (_ob._is_a(id())) {
			_QueryStub stub = new _QueryStub();
			stub._set_delegate(((ObjectImpl)_ob)._get_delegate());
			return stub;
		} else	throw new BAD_PARAM();
	}
	
	
}
