/*
 * Marshals LineORB as a CORBA struct of six doubles for Any values and streams. type() describes
 * the struct once and caches it. read and write move the fields in the same order, which must also
 * match the member list.
 */
package com.lanvebex.catweb.clashV5;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class LineORBHelper
{
	private static TypeCode _type;
	
	public static void insert(Any any, LineORB d)
	{
		any.insert_Streamable(new LineORBHolder(d));
	}
	
	public static LineORB extract(Any any)
	{
		if (!any.type().equal(type()))
		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream in = any.create_input_stream();
		return read(in);
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			// The member order x1, y1, z1, x2, y2, z2 must stay the same as the order used by read
			// and write. Otherwise an Any's description would not match its data.
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[6];
			members[0] = new org.omg.CORBA.StructMember("x1",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
			members[1] = new org.omg.CORBA.StructMember("y1",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
			members[2] = new org.omg.CORBA.StructMember("z1",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
			members[3] = new org.omg.CORBA.StructMember("x2",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
			members[4] = new org.omg.CORBA.StructMember("y2",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);
			members[5] = new org.omg.CORBA.StructMember("z2",org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_double), null);

			_type = _orb().create_struct_tc(id(), "LineORB", members);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:LineORB:1.0";
	}
	
	/**
	 * The fields are read in declaration order. A line written as (0,0,0,1,2,3) comes back as the
	 * same six values, and equals holds for it.
	 */
	public static LineORB read(org.omg.CORBA.portable.InputStream in)
	{
		LineORB _d=new LineORB();
		_d.x1=in.read_double();
		_d.y1=in.read_double();
		_d.z1=in.read_double();
		_d.x2=in.read_double();
		_d.y2=in.read_double();
		_d.z2=in.read_double();
		return _d;
	}
	
	/**
	 * d must not be null. Each field goes out as one 8-byte double, so there are 48 bytes of data,
	 * plus any alignment the stream adds.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out, LineORB d)
	{
		out.write_double(d.x1);
		out.write_double(d.y1);
		out.write_double(d.z1);
		out.write_double(d.x2);
		out.write_double(d.y2);
		out.write_double(d.z2);
	}
}
