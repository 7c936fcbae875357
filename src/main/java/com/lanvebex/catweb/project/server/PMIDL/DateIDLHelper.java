/*
 * Marshals DateIDL values as three consecutive unsigned shorts, Day, Month and Year, and wraps
 * them in Any containers. type builds and caches the matching struct TypeCode. extract refuses an
 * Any whose TypeCode differs and otherwise reads from the Any's stream.
 * CheckPointDefinitionIDLHelper reuses read, write and type for its nested start date.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of struct "DateIDL"
 */

public class DateIDLHelper
{
	/**
	 * Cached struct TypeCode, null until type first runs.
	 */
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.DateIDL s)
	{
		any.insert_Streamable( new com.lanvebex.catweb.project.server.PMIDL.DateIDLHolder( s ) );
	}

	public static com.lanvebex.catweb.project.server.PMIDL.DateIDL extract (final org.omg.CORBA.Any any)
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
			// Each member is declared as an unsigned short, matching the read_ushort and
			// write_ushort calls below.
			members[0] = new org.omg.CORBA.StructMember("Day", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
			members[1] = new org.omg.CORBA.StructMember("Month", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
			members[2] = new org.omg.CORBA.StructMember("Year", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null);
			_type = org.omg.CORBA.ORB.init().create_struct_tc( id(),"DateIDL",members );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id ()
	{
		return "IDL:PMIDL/DateIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.DateIDL read (final org.omg.CORBA.portable.InputStream in)
	{
		com.lanvebex.catweb.project.server.PMIDL.DateIDL result = new com.lanvebex.catweb.project.server.PMIDL.DateIDL();
		// The Java fields are short, so an unsigned value above 32767 arrives as a negative
		// number; for example, 40000 reads as 40000 - 65536 = -25536.
		result.Day=in.read_ushort();
		result.Month=in.read_ushort();
		result.Year=in.read_ushort();
		return result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.DateIDL s)
	{
		_out.write_ushort(s.Day);
		_out.write_ushort(s.Month);
		_out.write_ushort(s.Year);
	}                  
}
