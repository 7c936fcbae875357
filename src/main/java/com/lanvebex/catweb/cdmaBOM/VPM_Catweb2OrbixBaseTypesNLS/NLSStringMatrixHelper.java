/*
 * Marshals a two-dimensional NlsString array as an unbounded CORBA sequence of NLSStringSeq rows,
 * and moves it into and out of an Any. write emits an OrbixWeb array header with the row count,
 * then each row through NLSStringSeqHelper, then an array_marshal(false) call. read mirrors that
 * sequence and sizes the outer array from the header. Rows may differ in length, since each one
 * carries its own header.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class NLSStringMatrixHelper
{
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert (org.omg.CORBA.Any a, com.lanvebex.catweb.base.util.NlsString[][] that)
	{
		a.insert_Streamable (new com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringMatrixHolder (that));
	}

	public static com.lanvebex.catweb.base.util.NlsString[][] extract (org.omg.CORBA.Any a)
	{
		if (!a.type ().equal (type ()))
			throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
		return read (a.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			org.omg.CORBA.TypeCode _type_localVar = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.type ();
			// A bound of 0 makes the sequence unbounded, and its element type is the row
			// sequence's TypeCode.
			_type = _orb().create_sequence_tc(0,_type_localVar);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{ return org.omg.CORBA.ORB.init () ; }

	public static java.lang.String id ()
	{
		return "IDL:VPM_Catweb2OrbixBaseTypesNLS/NLSStringMatrix:1.0";
	}
	public static com.lanvebex.catweb.base.util.NlsString[][] read (org.omg.CORBA.portable.InputStream _in)
	{

		com.lanvebex.catweb.base.util.NlsString[][] result;
		// The header supplies the row count. For example, a header of 3 yields a 3-row array, and
		// the loop then reads three row sequences into it.
		int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
		result = new com.lanvebex.catweb.base.util.NlsString[_len0][];
		for (int _o1 = 0; _o1 < result.length; ++_o1)
		{
			result[_o1] = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.read (_in);
		}
		// read and write both end with this same call after the rows, so the two must stay paired.
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return result;

	}

	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.base.util.NlsString[][] that)
	{
		// that must be non-null, because its length is read before anything is written. A null row
		// fails the same way inside NLSStringSeqHelper.write.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),that.length);
		for (int _i0 = 0; _i0 < that.length; ++_i0)
		{
			com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.write (out, that[_i0]) ;
		}
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
