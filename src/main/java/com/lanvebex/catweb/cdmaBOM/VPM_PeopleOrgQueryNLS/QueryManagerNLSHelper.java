/*
 * Moves QueryManagerNLS references in and out of CORBA Any values and portable streams, and binds
 * to remote managers by host. Whatever the entry point (extract, read or bind), the result passes
 * through narrow, which tests it against the repository ID from id(). A single static field caches
 * the interface TypeCode for insert, extract and type.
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

public class QueryManagerNLSHelper  {

	private static TypeCode _type = null;

	public static void insert(Any any, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryManagerNLS manager) {
		any.insert_Object(manager, type());
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryManagerNLS extract(Any any) {
		// Compares TypeCodes with equal before decoding anything, so a mismatched Any fails with
		// BAD_TYPECODE and never reaches narrow.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        	}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
        	if (_type == null) {
            		// Lazily creates the TypeCode from the singleton ORB; every later call returns
            		// this same object.
            		_type = ORB.init().create_interface_tc(id(), "QueryManagerNLS");
        	}
        	return _type;
    	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	
	public static String id() {
	    return "IDL:VPM_PeopleOrgQueryNLS/QueryManagerNLS:1.0";
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryManagerNLS read(InputStream _is) {
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQueryNLS.QueryManagerNLS manager) {
		_os.write_Object(manager);
	}
	/**
	 * Looks up the reference with the interface name given twice and a null marker name, binds it
	 * with _QueryManagerNLSStub._interfaces, and then narrows it.
	 */
	public static final QueryManagerNLS bind(String host) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					null
				),
				_QueryManagerNLSStub._interfaces
			)
		);
	}
	/**
	 * Same as the host-only overload, except that the given ORB is also handed to __bind.
	 */
	public static final QueryManagerNLS bind(String host, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					null
				),
				_QueryManagerNLSStub._interfaces,
				orb
			)
		);
	}
	public static final QueryManagerNLS bind(String host, String markerName) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					markerName
				),
				_QueryManagerNLSStub._interfaces
			)
		);
	}
	public static final QueryManagerNLS bind(String host, String markerName, ORB orb) {
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(
					host,
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					"VPM_PeopleOrgQueryNLS_QueryManagerNLS",
					markerName
				),
				_QueryManagerNLSStub._interfaces,
				orb
			)
		);
	}

	
	public static QueryManagerNLS narrow(org.omg.CORBA.Object _ob) throws BAD_PARAM {
		if(_ob==null)
			return null;
		else if(_ob instanceof _QueryManagerNLSStub )
			return (_QueryManagerNLSStub)_ob;
		if(_ob instanceof QueryManagerNLS )
			return (QueryManagerNLS)_ob;
		
		// Used only when the object is neither a _QueryManagerNLSStub nor a QueryManagerNLS. The
		// object is asked whether it supports the repository ID; if it does, a new stub adopts its
		// delegate so calls reach the same object, and if not, BAD_PARAM is thrown.
		if (_ob._is_a(id())) {
			_QueryManagerNLSStub stub = new _QueryManagerNLSStub();
			stub._set_delegate(((ObjectImpl)_ob)._get_delegate());
			return stub;
		} else	throw new BAD_PARAM();
	}
	
	
}
