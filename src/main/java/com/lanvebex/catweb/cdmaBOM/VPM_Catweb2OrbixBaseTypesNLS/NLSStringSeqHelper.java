/*
 * Marshals a one-dimensional NlsString array as an unbounded CORBA sequence and moves it into and
 * out of an Any; NLSStringMatrixHelper calls it for each row. The stream form is an OrbixWeb array
 * header carrying the count, then the elements through NlsStringHelper, then a closing
 * array_marshal(false) call. read consumes exactly that layout.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NLSStringSeqHelper
{
	/**
	 * Cached sequence TypeCode, null until the first type() call builds it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert (org.omg.CORBA.Any a, com.lanvebex.catweb.base.util.NlsString[] that)
	{
		a.insert_Streamable (new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder (that));
	}

	public static com.lanvebex.catweb.base.util.NlsString[] extract (org.omg.CORBA.Any a)
	{
		if (!a.type ().equal (type ()))
			throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
		return read (a.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			org.omg.CORBA.TypeCode _type_localVar = com.lanvebex.catweb.base.util.NlsStringHelper.type ();
			_type = _orb().create_sequence_tc(0,_type_localVar);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{ return org.omg.CORBA.ORB.init () ; }

	public static java.lang.String id ()
	{
		return "IDL:VPM_Catweb2OrbixBaseTypesNLS/NLSStringSeq:1.0";
	}
	public static com.lanvebex.catweb.base.util.NlsString[] read (org.omg.CORBA.portable.InputStream _in)
	{

		com.lanvebex.catweb.base.util.NlsString[] result;
		int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
		// A header of 0 gives a zero-length array rather than null, and the loop then reads
		// nothing.
		result = new com.lanvebex.catweb.base.util.NlsString[_len0];
		for (int _o1 = 0; _o1 < result.length; ++_o1)
		{
			result[_o1] = com.lanvebex.catweb.base.util.NlsStringHelper.read (_in);
		}
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return result;

	}

	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.base.util.NlsString[] that)
	{
		// The element count is written before the elements, so a null array throws before anything
		// reaches the stream.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),that.length);
		for (int _i0 = 0; _i0 < that.length; ++_i0)
		{
			com.lanvebex.catweb.base.util.NlsStringHelper.write (out, that[_i0]) ;
		}
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
