/*
 * Moves AssociatedDocDefinitionIDL values between Java objects, CORBA streams and Any containers.
 * type builds and caches a struct TypeCode of two strings. extract checks an Any against that
 * TypeCode before calling read, and insert wraps the value in a Holder whose _write calls back
 * into write. read and write must handle Name and then Type in the same order, because the stream
 * carries no field names.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of struct "AssociatedDocDefinitionIDL"
 */

public class AssociatedDocDefinitionIDLHelper
{
	/**
	 * Cached TypeCode, built on the first call to type and reused after that.
	 */
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL s)
	{
		any.insert_Streamable( new com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDLHolder( s ) );
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL extract (final org.omg.CORBA.Any any)
	{
		// A TypeCode mismatch raises BAD_TYPECODE instead of reading bytes with the wrong layout.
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
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
			members[0] = new org.omg.CORBA.StructMember("Name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[1] = new org.omg.CORBA.StructMember("Type", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			_type = org.omg.CORBA.ORB.init().create_struct_tc( id(),"AssociatedDocDefinitionIDL",members );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id ()
	{
		return "IDL:PMIDL/AssociatedDocDefinitionIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL read (final org.omg.CORBA.portable.InputStream in)
	{
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL result = new com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL();
		result.Name=in.read_string();
		result.Type=in.read_string();
		return result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocDefinitionIDL s)
	{
		_out.write_string(s.Name);
		_out.write_string(s.Type);
	}                  
}
