/*
 * Moves CheckPointDefinitionIDL values between Java objects, CORBA streams and Any containers.
 * type caches a struct TypeCode whose start member reuses the DateIDLHelper TypeCode. read and
 * write handle start through DateIDLHelper, then Name as a string, then Status as a short. extract
 * accepts only an Any whose TypeCode equals that struct TypeCode.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of struct "CheckPointDefinitionIDL"
 */

public class CheckPointDefinitionIDLHelper
{
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL s)
	{
		any.insert_Streamable( new com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDLHolder( s ) );
	}

	public static com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL extract (final org.omg.CORBA.Any any)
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
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
			// Nesting DateIDLHelper.type() makes this TypeCode describe the full date layout, so
			// two TypeCodes are equal only if their start members match as well.
			members[0] = new org.omg.CORBA.StructMember("start", com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.type(), null);
			members[1] = new org.omg.CORBA.StructMember("Name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[2] = new org.omg.CORBA.StructMember("Status", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
			_type = org.omg.CORBA.ORB.init().create_struct_tc( id(),"CheckPointDefinitionIDL",members );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id ()
	{
		return "IDL:PMIDL/CheckPointDefinitionIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL read (final org.omg.CORBA.portable.InputStream in)
	{
		com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL result = new com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL();
		// The nested date is read first because write puts it first; any change to the order must
		// be made in both methods.
		result.start=com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.read(in);
		result.Name=in.read_string();
		result.Status=in.read_short();
		return result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.CheckPointDefinitionIDL s)
	{
		// A null s or a null start fails here, because DateIDLHelper.write reads the date's fields
		// directly.
		com.lanvebex.catweb.project.server.PMIDL.DateIDLHelper.write(_out,s.start);
		_out.write_string(s.Name);
		_out.write_short(s.Status);
	}                       
}
