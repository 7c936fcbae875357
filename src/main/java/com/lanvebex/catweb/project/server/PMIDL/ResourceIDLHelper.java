/*
 * Moves ResourceIDL object references into and out of Any values and marshalling streams, and
 * binds to them by server name. extract, read and all four bind overloads finish in narrow, which
 * returns a ResourceIDL or throws BAD_PARAM when the object is not one. type() builds the
 * interface TypeCode once and keeps it in a static field; insert, extract and ResourceIDLHolder
 * all use it.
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

public class ResourceIDLHelper
{
	/**
	 * Interface TypeCode built on first use; later type() calls return this same instance.
	 */
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.catweb.project.server.PMIDL.ResourceIDL value)
	{
		// The reference is stored with the interface TypeCode, so extract's comparison succeeds on
		// it.
		any.insert_Object(value, type());
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceIDL extract(Any any)
	{
		// If the Any holds a different TypeCode, BAD_TYPECODE is raised and nothing is read.
		if(!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		} else {
			return read(any.create_input_stream());
		}
	}

	public static TypeCode type()
	{
		if (_type == null)
			_type=ORB.init().create_interface_tc( id(), "ResourceIDL" );
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/ResourceIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceIDL read(InputStream in)
	{
		org.omg.CORBA.Object p=in.read_Object();
		return narrow(p);
	}

	public static void write(OutputStream out, com.lanvebex.catweb.project.server.PMIDL.ResourceIDL ths)
	{
		out.write_Object(ths);
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.ResourceIDL bind(String server)
	{
                org.omg.CORBA.Object obj = null;
		// The reference comes from the server name and the fixed "PMIDL_ResourceIDL" names. This
		// overload and the ORB-only one pass null as host.
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ResourceIDL", "PMIDL_ResourceIDL", null), _ResourceIDLStub._interfaces);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ResourceIDL bind(String server, ORB orb)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ResourceIDL", "PMIDL_ResourceIDL", null), _ResourceIDLStub._interfaces, orb);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ResourceIDL bind(String server, String host)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ResourceIDL", "PMIDL_ResourceIDL", host), _ResourceIDLStub._interfaces);
		return narrow(obj);
        }

	public static final com.lanvebex.catweb.project.server.PMIDL.ResourceIDL bind(String server, String host, ORB orb)
	{
                org.omg.CORBA.Object obj = null;
		obj = BaseObject.__bind(BaseObject.objref_from_markerserver(server, "PMIDL_ResourceIDL", "PMIDL_ResourceIDL", host), _ResourceIDLStub._interfaces, orb);
		return narrow(obj);
        }


	public static com.lanvebex.catweb.project.server.PMIDL.ResourceIDL narrow(org.omg.CORBA.Object from_obj) throws BAD_PARAM
	{
		if (from_obj == null)
			return null;
		// The local instanceof checks run first, so _is_a is only asked of references that are
		// neither a stub nor a local ResourceIDL.
		if (from_obj instanceof com.lanvebex.catweb.project.server.PMIDL._ResourceIDLStub)
			return (com.lanvebex.catweb.project.server.PMIDL._ResourceIDLStub)from_obj;
		if (from_obj instanceof com.lanvebex.catweb.project.server.PMIDL.ResourceIDL)
			return (com.lanvebex.catweb.project.server.PMIDL.ResourceIDL)from_obj;

		if (from_obj._is_a( id() ))
		{
			_ResourceIDLStub stub = new _ResourceIDLStub();
			// The new stub reuses the checked object's delegate, so calls on the stub go through
			// the same delegate as the original reference.
			stub._set_delegate(((ObjectImpl)from_obj)._get_delegate());
			return stub;
		}
		throw new BAD_PARAM();
        } 
}
