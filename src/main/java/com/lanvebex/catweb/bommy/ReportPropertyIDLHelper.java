/*
 * Marshals string arrays as an unbounded CORBA string sequence. The format is an OrbixWeb array
 * header holding the count, each string in order, then a closing call, and read follows write in
 * the same order. The type code is created once, on first use.
 */
package com.lanvebex.catweb.bommy;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Marshalling for ReportPropertyIDL, the sequence of property strings of a report line,
 * using OrbixWeb's array header calls.
 */
public class ReportPropertyIDLHelper
{

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			org.omg.CORBA.TypeCode tmp_type = _o.get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
			// A bound of 0 makes the sequence unbounded.
			_type = _o.create_sequence_tc(0, tmp_type);
		}
	    return _type;
	}

	public static String[] read(org.omg.CORBA.portable.InputStream in)
	{
		// The header's count sizes the array, so a count of zero gives an empty array.
		String tmp[] = new String[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
		for(int idx = 0; idx < tmp.length; idx++)
			tmp[idx] = in.read_string();
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return tmp;
	}

	/**
	 * val must be non-null because its length is written first.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out, String val[])
	{
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), val.length);
		for(int idx = 0; idx < val.length; idx++)
			out.write_string(val[idx]);
		// The same closing call read makes, placed after the last element.
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
