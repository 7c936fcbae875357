/*
 * Converts ProjectIDL object references to and from CORBA Any values and marshalling streams, and
 * gets typed references from a server by name. Every path that yields a ProjectIDL (extract, read
 * and each bind overload) ends in narrow, which either returns a usable ProjectIDL or throws
 * BAD_PARAM. The interface TypeCode from type() is cached in a static field and shared by insert,
 * extract and ProjectIDLHolder.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ProjectIDLHelper
{
	/**
	 * Cached interface TypeCode; it is null until type() first runs, and every later call reuses
	 * it.
	 */
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.catweb.project.server.PMIDL.ProjectIDL value)
	{
		any.insert_Object(value, type());
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ProjectIDL extract(Any any)
	{
		// The Any must carry exactly this interface TypeCode; any other TypeCode, even another
		// object reference type, throws BAD_TYPECODE before the stream is read.
		if(!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		} else {
			return read(any.create_input_stream());
		}
	}

	public static TypeCode type()
	{
		if (_type == null)
			_type=ORB.init().create_interface_tc( id(), "ProjectIDL" );
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/ProjectIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ProjectIDL read(InputStream in)
	{
		org.omg.CORBA.Object p=in.read_Object();
		return narrow(p);
	}

	public static void write(OutputStream out, com.lanvebex.catweb.project.server.PMIDL.ProjectIDL ths)
	{
		out.write_Object(ths);
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.ProjectIDL bind(String server)
	{
                org.omg.CORBA.Object obj = null;
		// All four bind overloads build the reference from the server name and the fixed
		// "PMIDL_ProjectIDL" names. This one passes null as host, and the overloads differ only in
		// whether a host or an ORB is supplied.
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ProjectIDL", "PMIDL_ProjectIDL", null), _ProjectIDLStub._interfaces);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ProjectIDL bind(String server, ORB orb)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ProjectIDL", "PMIDL_ProjectIDL", null), _ProjectIDLStub._interfaces, orb);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ProjectIDL bind(String server, String host)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ProjectIDL", "PMIDL_ProjectIDL", host), _ProjectIDLStub._interfaces);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ProjectIDL bind(String server, String host, ORB orb)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ProjectIDL", "PMIDL_ProjectIDL", host), _ProjectIDLStub._interfaces, orb);
		return narrow(obj);
        }


	public static com.lanvebex.catweb.project.server.PMIDL.ProjectIDL narrow(org.omg.CORBA.Object from_obj) throws BAD_PARAM
	{
		if (from_obj == null)
			return null;
		// A stub or a local ProjectIDL implementation is returned as it is; only other objects
		// reach the _is_a check below.
		if (from_obj instanceof com.lanvebex.catweb.project.server.PMIDL._ProjectIDLStub)
			return (com.lanvebex.catweb.project.server.PMIDL._ProjectIDLStub)from_obj;
		if (from_obj instanceof com.lanvebex.catweb.project.server.PMIDL.ProjectIDL)
			return (com.lanvebex.catweb.project.server.PMIDL.ProjectIDL)from_obj;

		// For a generic reference, _is_a checks the repository id from id(). On success a new stub
		// shares the object's delegate; otherwise BAD_PARAM is thrown.
		if (from_obj._is_a( id() ))
		{
			_ProjectIDLStub stub = new _ProjectIDLStub();
			stub._set_delegate(((ObjectImpl)from_obj)._get_delegate());
			return stub;
		}
		throw new BAD_PARAM();
        } 
}
