/*
 * Marshals arrays of AssociatedDocIDL references as one sequence. type builds an unbounded
 * sequence TypeCode over the element's interface TypeCode. read and write wrap the elements in an
 * array header and a closing array_marshal call on the stream's MarshalBuffer, and hand each
 * element to AssociatedDocIDLHelper.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import org.omg.CORBA.TypeCode;

/**
 *	Generated from IDL definition of alias "AssociatedDocSeqIDL"
 */

public class AssociatedDocSeqIDLHelper
{
	private static TypeCode _type = null;

	public static void insert (final org.omg.CORBA.Any any, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[] s)
	{
		any.insert_Streamable( new com.lanvebex.catweb.project.server.PMIDL.AssociatedDocSeqIDLHolder( s ) );
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[] extract (final org.omg.CORBA.Any any)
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
			org.omg.CORBA.TypeCode member_type = com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDLHelper.type();
			// A bound of 0 makes the sequence unbounded, so an array of any length is accepted.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc( 0, member_type );
		}
		return _type;
	}

    public static org.omg.CORBA.ORB _orb()
    {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/AssociatedDocSeqIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[] read (final org.omg.CORBA.portable.InputStream in)
	{
		// The header gives the element count; for a count of 0 the loop does not run and an empty
		// array is returned.
		int _len0 = IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[] _value = new com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[_len0];
		for( int _o1 = 0;_o1 < _value.length; ++_o1 )
		{
			_value[_o1]=com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDLHelper.read(in);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal( false);
		return _value;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, final com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDL[] s)
	{
		// s.length is written before the elements so that read can size its array; a null s throws
		// NullPointerException here.
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header( type(), s.length );
		for( int _i0 = 0;_i0 < s.length; ++_i0 )
		{
			com.lanvebex.catweb.project.server.PMIDL.AssociatedDocIDLHelper.write(_out,s[_i0]);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal( false);
	}
}
