/*
 * Moves BoundingBox values of this package between CORBA streams, Any containers and their struct
 * TypeCode. insert goes through a BoundingBoxHolder, whose _write calls write. extract checks the
 * Any's TypeCode against type() and then decodes with read. The TypeCode is built once, on the
 * first type() call, and then reused from a static field. Its repository id differs from the
 * CSBMgr package's, so the two struct types are never interchangeable in an Any.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

public class BoundingBoxHelper
{
	/**
	 * Null until type() first runs, after which every caller gets the same TypeCode.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox s)
	{
		any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBoxHolder(s));
	}
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox extract(org.omg.CORBA.Any any)
	{
		// A mismatched TypeCode is reported as BAD_TYPECODE instead of reading the stream.
		if ( any.type().equal( type() ) )
		 return read(any.create_input_stream());
		else
		 throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// These six members are listed in the same order that read and write use; reordering
			// any of the three sites alone breaks decoding.
			org.omg.CORBA.StructMember[] offsets = new org.omg.CORBA.StructMember[6];
			offsets[0] = new org.omg.CORBA.StructMember("xmin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[1] = new org.omg.CORBA.StructMember("xmax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[2] = new org.omg.CORBA.StructMember("ymin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[3] = new org.omg.CORBA.StructMember("ymax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[4] = new org.omg.CORBA.StructMember("zmin", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
			offsets[5] = new org.omg.CORBA.StructMember("zmax", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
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
	// Repository id placed in the TypeCode; it differs from the CSBMgr package's id only in the
	// module name, and that difference is enough to make the types unequal.
	return "IDL:Classicvpm1_CSBMgrNLS/BoundingBox:1.0";
}

	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox read(org.omg.CORBA.portable.InputStream istream)
	{
		com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox new_one = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox();

		// The read order must stay identical to write's order, or the values land in the wrong
		// fields, for example xmax read into xmin.
		new_one.xmin = istream.read_double();
		new_one.xmax = istream.read_double();
		new_one.ymin = istream.read_double();
		new_one.ymax = istream.read_double();
		new_one.zmin = istream.read_double();
		new_one.zmax = istream.read_double();

		return new_one;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox value)
	{
		// The value must be non-null; a null box throws NullPointerException on the xmin access.
		ostream.write_double(value.xmin);
		ostream.write_double(value.xmax);
		ostream.write_double(value.ymin);
		ostream.write_double(value.ymax);
		ostream.write_double(value.zmin);
		ostream.write_double(value.zmax);
	}

}
