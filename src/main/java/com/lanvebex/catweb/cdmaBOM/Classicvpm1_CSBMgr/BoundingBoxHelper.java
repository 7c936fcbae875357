/*
 * Converts BoundingBox values to and from CORBA streams and Any containers, and supplies the
 * struct TypeCode that describes them. insert wraps the box in a BoundingBoxHolder, so the Any
 * marshals it through the holder's _write, which calls write here. extract compares the Any's
 * TypeCode with type() before decoding with read. type() builds the TypeCode on its first call and
 * caches it in a static field that every later call shares.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

public class BoundingBoxHelper
{
	/**
	 * Cached struct TypeCode; it stays null until type() is first called.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox s)
	{
		any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBoxHolder(s));
	}
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox extract(org.omg.CORBA.Any any)
	{
		// An Any holding anything else, including the NLS package's BoundingBox with its different
		// repository id, is refused with BAD_TYPECODE rather than being decoded as six doubles.
		if ( any.type().equal( type() ) )
		 return read(any.create_input_stream());
		else
		 throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// The member order here must match the field order used by read and write, or
			// TypeCode-driven decoding would pair names with the wrong values.
			org.omg.CORBA.StructMember[] offsets = new org.omg.CORBA.StructMember[6];
			offsets[0] = new org.omg.CORBA.StructMember("xmin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[1] = new org.omg.CORBA.StructMember("xmax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[2] = new org.omg.CORBA.StructMember("ymin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[3] = new org.omg.CORBA.StructMember("ymax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[4] = new org.omg.CORBA.StructMember("zmin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[5] = new org.omg.CORBA.StructMember("zmax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			// The struct TypeCode carries id(), so two BoundingBox types compare equal only when
			// their repository ids also match.
			_type = org.omg.CORBA.ORB.init().create_struct_tc(
					id(), "BoundingBox", offsets);
		}
		return _type;
	}

public static org.omg.CORBA.ORB _orb()
{
	return org.omg.CORBA.ORB.init();
}

public static String id()
{
	return "IDL:Classicvpm1_CSBMgr/BoundingBox:1.0";
}

	/**
	 * Reads exactly six doubles, in the order write puts them, into a fresh box; a shorter stream
	 * fails inside the stream's read_double.
	 */
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox read(org.omg.CORBA.portable.InputStream istream)
	{
		com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox new_one = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox();

		new_one.xmin = istream.read_double();
		new_one.xmax = istream.read_double();
		new_one.ymin = istream.read_double();
		new_one.ymax = istream.read_double();
		new_one.zmin = istream.read_double();
		new_one.zmax = istream.read_double();

		return new_one;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox value)
	{
		// A null value throws NullPointerException on the first field access, before anything is
		// written.
		ostream.write_double(value.xmin);
		ostream.write_double(value.xmax);
		ostream.write_double(value.ymin);
		ostream.write_double(value.ymax);
		ostream.write_double(value.zmin);
		ostream.write_double(value.zmax);
	}

}
