/*
 * Marshals CheckPointIDL object references and binds to them by markerField. read takes a
 * reference off the stream and narrows it, and write puts the reference itself on the stream. Each
 * bind overload resolves a reference through the imported BaseObject class and narrows the result.
 * narrow is the single place where a generic CORBA object becomes a CheckPointIDL, so a reference
 * that fails its checks throws BAD_PARAM whichever route it came by.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of interface "CheckPointIDL"
 */

public class CheckPointIDLHelper
{
	/**
	 * Interface TypeCode, built lazily and shared by insert, extract and the Holder.
	 */
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL s)
	{
		any.insert_Object(s, type());
	}

	public static com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL extract (final org.omg.CORBA.Any any)
	{
		// extract compares the whole TypeCode, so an Any holding a different interface, even a
		// related one, is refused with BAD_TYPECODE.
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
			_type = org.omg.CORBA.ORB.init().create_interface_tc( id(),"CheckPointIDL" );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/CheckPointIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL read( final org.omg.CORBA.portable.InputStream in )
	{
		return narrow( in.read_Object() );
	}

	public static void write( final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL s )
	{
		_out.write_Object(s);
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL bind( String markerField )
	{
		// Lookup with no host and the default ORB; the other overloads add serverHostname, an
		// explicit ORB, or both.
		com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_CheckPointIDL", "PMIDL_CheckPointIDL", null ), _CheckPointIDLStub._interfaces ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL bind( String markerField, org.omg.CORBA.ORB orb )
	{
		com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_CheckPointIDL", "PMIDL_CheckPointIDL", null ), _CheckPointIDLStub._interfaces, orb ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL bind( String markerField, String serverHostname )
	{
		com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_CheckPointIDL", "PMIDL_CheckPointIDL", serverHostname ), _CheckPointIDLStub._interfaces ) );
		return p;
	}

	public static final com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL bind( String markerField, String serverHostname, org.omg.CORBA.ORB orb )
	{
		com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL p = narrow( BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( markerField, "PMIDL_CheckPointIDL", "PMIDL_CheckPointIDL", serverHostname ), _CheckPointIDLStub._interfaces, orb ) );
		return p;
	}

	public static com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL narrow( org.omg.CORBA.Object obj )
		throws org.omg.CORBA.BAD_PARAM
	{
		// A null argument returns null rather than throwing.
		if( obj == null )
		{
			return null;
		}
		else if( obj instanceof com.lanvebex.catweb.project.server.PMIDL._CheckPointIDLStub )
		{
			// An object that is already a stub or an implementation of CheckPointIDL is cast
			// locally through instanceof, with no _is_a call.
			return( com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL )obj;
		}
		else if( obj instanceof com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL )
		{
			return( com.lanvebex.catweb.project.server.PMIDL.CheckPointIDL )obj;
		}
		else if( obj._is_a( id() ) )
		{
			// For other references, _is_a asks whether the object supports this repository ID; if
			// it does, a new _CheckPointIDLStub takes over the same delegate and is returned.
			_CheckPointIDLStub stub = new _CheckPointIDLStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		// Reached only when none of the checks above accepted obj.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
