/*
 * Marshals arrays of ResourceIDL references as an unbounded CORBA sequence: a length header, then
 * each element through ResourceIDLHelper, then a closing array_marshal call. read mirrors those
 * steps in the same order. insert and extract wrap the array in an Any through
 * ResourceSeqIDLHolder.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ResourceSeqIDLHelper
{
	private static TypeCode _type;

	public static void insert(Any any, com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] value)
	{
		any.insert_Streamable( new ResourceSeqIDLHolder(value));
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] extract(Any any)
	{
		if(!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		} else {
			return read(any.create_input_stream());
		}
	}

	public static TypeCode type()
	{
		if (_type == null) {
		 // Bound 0 makes the sequence unbounded. The TypeCode is not aliased, so id() is never
		 // part of it.
		 TypeCode temp = com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.type();		_type = ORB.init().create_sequence_tc(0, temp );

		}
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/ResourceSeqIDL:1.0";
	}

	public static com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] read(InputStream in)
	{
		int __arrayLength;
		// The header gives the element count. For example, 3 yields a three-slot array filled by
		// three reads, while 0 yields an empty array but the header and trailer are still
		// consumed.
		__arrayLength = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] s = new com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[__arrayLength];
		for (int __seq0 = 0; __seq0 < s.length; __seq0++)
		{
			// Each element is narrowed, so a single non-ResourceIDL reference makes the whole read
			// throw BAD_PARAM.
			s[ __seq0 ] = com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.read(in);  
		}
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return s;
	}

	public static void write(OutputStream out, com.lanvebex.catweb.project.server.PMIDL.ResourceIDL[] s)
	{
		// A null array throws NullPointerException at s.length before anything is written.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
		for (int __seq0 = 0; __seq0 < s.length; __seq0++)
		{
			com.lanvebex.catweb.project.server.PMIDL.ResourceIDLHelper.write(out, s[__seq0]);
		}
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
