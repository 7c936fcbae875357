/*
 * Marshals AssociatedDocIDL object references and obtains them from a server. Unlike the struct
 * helpers, write sends only an object reference, and read turns the received reference back into
 * the interface through narrow. The four bind overloads resolve a reference from markerField
 * through the imported BaseObject class, optionally with a host or a given ORB, and also pass it
 * to narrow, so every path that yields an AssociatedDocIDL goes through the same type check.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of interface "AssociatedDocIDL"
 */

public class AssociatedDocIDLHelper
{
	/**
	 * Interface TypeCode, created lazily by type and cached.
	 */
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL s)
	{
		// The reference goes in with this interface's TypeCode, so the equality check in extract
		// matches later.
		any.insert_Object(s, type());
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL extract (final org.omg.CORBA.Any any)
	{
		if( ! any.type().equal( type() ) )
		{
			throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		}
		return read( any.create_input_stream() );
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if( _type == null )
		{
			_type = org.omg.CORBA.ORB.init().create_interface_tc( id(),"AssociatedDocIDL" );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/AssociatedDocIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL read( final org.omg.CORBA.portable.InputStream in )
	{
		return narrow( in.read_Object() );
	}

	public static void write( final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL s )
	{
		_out.write_Object(s);
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL bind( String markerField )
	{
		// Both fixed string arguments carry the same name; this overload passes null where the
		// host overloads pass serverHostname.
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_AssociatedDocIDL", "PMIDL_AssociatedDocIDL", null ), _AssociatedDocIDLStub._interfaces ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL bind( String markerField, org.omg.CORBA.ORB orb )
	{
		// Same lookup as the overload above, but bound through the given ORB.
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_AssociatedDocIDL", "PMIDL_AssociatedDocIDL", null ), _AssociatedDocIDLStub._interfaces, orb ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL bind( String markerField, String serverHostname )
	{
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_AssociatedDocIDL", "PMIDL_AssociatedDocIDL", serverHostname ), _AssociatedDocIDLStub._interfaces ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL bind( String markerField, String serverHostname, org.omg.CORBA.ORB orb )
	{
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_AssociatedDocIDL", "PMIDL_AssociatedDocIDL", serverHostname ), _AssociatedDocIDLStub._interfaces, orb ) );
		return p;
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL narrow( org.omg.CORBA.Object obj )
		throws org.omg.CORBA.BAD_PARAM
	{
		// A null argument returns null rather than raising BAD_PARAM.
		if( obj == null )
		{
			return null;
		}
		else if( obj instanceof com.lanvebex.catweb.project.server.PMIDL._AssociatedDocIDLStub )
		{
			// An existing stub is returned as it is, so narrowing twice creates no extra objects.
			return( com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL )obj;
		}
		else if( obj instanceof com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL )
		{
			return( com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL )obj;
		}
		else if( obj._is_a( id() ) )
		{
			// Any other object that reports through _is_a that it supports this repository ID gets
			// a new stub sharing its delegate, so calls on the stub reach the same remote object.
			_AssociatedDocIDLStub stub = new _AssociatedDocIDLStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		// Anything else is not this interface, so BAD_PARAM is thrown.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
