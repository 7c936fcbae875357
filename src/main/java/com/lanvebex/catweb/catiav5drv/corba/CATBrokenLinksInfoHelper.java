/*
 * Marshals NlsString arrays as an unbounded CORBA sequence and wraps them in
 * CATBrokenLinksInfoHolder when inserting into an Any. Extraction first checks the sequence
 * TypeCode. read and write both bracket the elements between the marshal buffer's array header and
 * its closing array_marshal call. Each element passes through NlsStringHelper in index order.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.NlsString;

public class CATBrokenLinksInfoHelper
{
	public static void insert(final org.omg.CORBA.Any a, final NlsString[] that)
	{
		a.insert_Streamable(new CATBrokenLinksInfoHolder(that));
	}

	public static NlsString[] extract(final org.omg.CORBA.Any a)
	{
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null) {
			org.omg.CORBA.TypeCode c_0 = com.lanvebex.catweb.base.util.NlsStringHelper.type();
			// A bound of 0 makes the sequence unbounded; the element code comes from
			// NlsStringHelper.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc(0,c_0);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATBrokenLinksInfo:1.0";
	}

	public static NlsString[] read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		// The header's element count sizes the array before any element is read, so a count of
		// zero yields an empty array and the loop never runs.
		NlsString[] that = new NlsString[((_OrbixWeb.MarshalBuffer(_in_stream)).extract_array_header(type()))];
		for (int i_1=0;i_1<that.length;i_1++) {
			that[i_1] = com.lanvebex.catweb.base.util.NlsStringHelper.read(_in_stream);
		}
		(_OrbixWeb.MarshalBuffer(_in_stream)).array_marshal(false);
		return that;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final NlsString[] _s)
	{
		(_OrbixWeb.MarshalBuffer(_out_stream)).insert_array_header(type(),_s.length);
		for (int i_1=0;i_1<_s.length;i_1++) {
			com.lanvebex.catweb.base.util.NlsStringHelper.write(_out_stream,_s[i_1]);
		}
		(_OrbixWeb.MarshalBuffer(_out_stream)).array_marshal(false);
	}
}
