/*
 * Marshals an array of LineReportIDL as an unbounded CORBA sequence: a count header followed by
 * each element, written through LineReportIDLHelper. Its TypeCode is built from
 * LineReportIDLHelper.type() and cached. read and write use _OrbixWeb.MarshalBuffer for the array
 * header and follow the same step order.
 */
package com.lanvebex.catweb.bommy;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ReportIDLHelper
{

	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, LineReportIDL val[])
	{
		any.insert_Streamable(new ReportIDLHolder(val));
	}

	public static LineReportIDL[]  extract(org.omg.CORBA.Any any)
	{
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return ReportIDLHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			org.omg.CORBA.TypeCode tmp_type = LineReportIDLHelper.type();
			// A bound of 0 declares an unbounded sequence, so an array of any length is accepted.
			_type = _o.create_sequence_tc(0, tmp_type);
		}
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ReportIDL:1.0";
	}

	public static LineReportIDL[]  read(org.omg.CORBA.portable.InputStream in)
	{
		// The header gives the element count, which sets the array size; with a count of 0 the
		// loop is skipped and an empty array is returned.
		LineReportIDL tmp[] = new LineReportIDL[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		for(int idx = 0; idx < tmp.length; idx++)
			tmp[idx] = LineReportIDLHelper.read(in);
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return tmp;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, LineReportIDL val[])
	{
		// The header carries val.length, which becomes the count that read gets back; val must not
		// be null.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), val.length);
		for(int idx = 0; idx < val.length; idx++)
			LineReportIDLHelper.write(out, val[idx]);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
