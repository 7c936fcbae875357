/*
 * Converts QueryNLS references to and from CORBA Any values and portable streams, and binds to
 * remote query objects by host. Each route that produces a QueryNLS (extract, read, bind) goes
 * through narrow, which checks against the repository ID from id(). The interface TypeCode is
 * built once and held in a static field shared by insert, extract and type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class QueryNLSHelper  {

	private static TypeCode _type = null;

	public static void insert(Any any, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryNLS query) {
		any.insert_Object(query, type());
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryNLS extract(Any any) {
		// Fails with BAD_TYPECODE before reading when the Any's TypeCode differs. A matching Any
		// is decoded through read, which narrows the result.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        	}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
        	if (_type == null) {
            		// Created from the singleton ORB on first use and then reused, independent of
            		// any ORB given to bind.
            		_type = ORB.init().create_interface_tc(id(), "QueryNLS");
        	}
        	return _type;
    	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	
	public static String id() {
	    return "IDL:VPM_PeopleOrgQueryNLS/QueryNLS:1.0";
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryNLS read(InputStream _is) {
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryNLS query) {
		_os.write_Object(query);
	}
	/**
	 * Looks up the reference using the interface name twice and a null marker name, binds it with
	 * _QueryNLSStub._interfaces, and narrows it. The other overloads add a marker name, an ORB, or
	 * both.
	 */
	public static final QueryNLS bind(String host) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					null
				),
				_QueryNLSStub._interfaces
			)
		);
	}
	public static final QueryNLS bind(String host, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					null
				),
				_QueryNLSStub._interfaces,
				orb
			)
		);
	}
	public static final QueryNLS bind(String host, String markerName) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					markerName
				),
				_QueryNLSStub._interfaces
			)
		);
	}
	public static final QueryNLS bind(String host, String markerName, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					"VPM_PeopleOrgQueryNLS_QueryNLS",
					markerName
				),
				_QueryNLSStub._interfaces,
				orb
			)
		);
	}

	
	public static QueryNLS narrow(org.omg.CORBA.Object _ob) throws BAD_PARAM {
		if(_ob==null)
			return null;
		else if(_ob instanceof _QueryNLSStub )
			return (_QueryNLSStub)_ob;
		if(_ob instanceof QueryNLS )
			return (QueryNLS)_ob;
		
		// Applies only to objects that are neither a _QueryNLSStub nor a QueryNLS. A positive
		// _is_a check yields a new stub sharing the object's delegate; a negative one throws
		// BAD_PARAM.
		if (_ob._is_a(id())) {
			_QueryNLSStub stub = new _QueryNLSStub();
			stub._set_delegate(((ObjectImpl)_ob)._get_delegate());
			return stub;
		} else	throw new BAD_PARAM();
	}
	
	
}
