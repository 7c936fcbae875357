/*
 * Moves TaskIDL object references through CORBA Any values and streams, caches the interface type
 * code built from the repository id in id(), and converts generic references through narrow. The
 * bind overloads fetch a reference from a marker server string and narrow it too, so read, extract
 * and bind share narrow's null and BAD_PARAM handling.
 */
package com.lanvebex.catweb.project.catlet.model.PMIDL;

public class TaskIDLHelper {

    private static org.omg.CORBA.TypeCode _type;

	/**
	 * Internal use only
	**/
    public static void insert(org.omg.CORBA.Any any, TaskIDL val) {

		any.insert_Object(val, type());
    }

	/**
	 * Internal use only
	**/
    public static TaskIDL extract(org.omg.CORBA.Any any) {

		// An Any whose type code differs from TaskIDL's is rejected with BAD_TYPECODE before any
		// reading.
		if (!any.type().equal(type()))
		    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return(read(any.create_input_stream()));
    }

	/**
	 * Internal use only
	**/
    public static  org.omg.CORBA.TypeCode type() {
		
		// The type code is built on the first call, then reused from _type.
		if (_type == null)
			_type = _orb().create_interface_tc (id(), "TaskIDL");
		return _type;
    }

	/**
	 * Internal use only
	**/
    public static  org.omg.CORBA.ORB _orb() {
		
		// The no-argument ORB.init() returns the singleton ORB, enough for building type codes.
		return org.omg.CORBA.ORB.init();
    }

	/**
	 * Internal use only
	**/
    public static  String id() { 
		
		return "IDL:PMIDL/TaskIDL:1.0"; 
    }

	/**
	 * Internal use only
	**/
    public static  TaskIDL read(org.omg.CORBA.portable.InputStream in) {
		
		return narrow(in.read_Object());
    }

	/**
	 * Internal use only
	**/
    public static void write(org.omg.CORBA.portable.OutputStream out, TaskIDL obj) {
		
		out.write_Object (obj);
    }

	/**
	 * Internal use only
	**/
    public static final TaskIDL bind(String markerServer) {

		// This overload passes null for host; the other three add a host, an ORB or both.
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "PMIDL_TaskIDL", "PMIDL_TaskIDL", null), _TaskIDLStub._interfaces));
    }

	/**
	 * Internal use only
	**/
    public static final TaskIDL bind(String markerServer, org.omg.CORBA.ORB orb) {

		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "PMIDL_TaskIDL", "PMIDL_TaskIDL", null), _TaskIDLStub._interfaces, orb));
    }

	/**
	 * Internal use only
	**/
    public static final TaskIDL bind(String markerServer, String host) {

		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "PMIDL_TaskIDL", "PMIDL_TaskIDL", host), _TaskIDLStub._interfaces));
    }

	/**
	 * Internal use only
	**/
    public static final TaskIDL bind(String markerServer, String host, org.omg.CORBA.ORB orb) {

		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "PMIDL_TaskIDL", "PMIDL_TaskIDL", host), _TaskIDLStub._interfaces, orb));
    }

	/**
	 * Internal use only
	**/
    public static  TaskIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {

		// Checks run cheapest first, so _is_a, which may ask the remote object, is reached only
		// for unknown reference types.
		if (obj == null)
		    return null;
		else if (obj instanceof _TaskIDLStub)
		    return (_TaskIDLStub) obj;
		else if (obj instanceof TaskIDL)
		    return (TaskIDL) obj;
		else if (obj._is_a(id())) {
		    _TaskIDLStub stub;
		    stub = new _TaskIDLStub();
		    // The new stub shares the original reference's delegate, so calls use the same
		    // binding; obj must be an ObjectImpl.
		    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
		    return stub;
		}
		throw new org.omg.CORBA.BAD_PARAM();
    }

}
