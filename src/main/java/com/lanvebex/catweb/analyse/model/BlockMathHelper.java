/*
 * Marshals a double[] as an unbounded CORBA sequence of double. read and write use the
 * ORB-specific marshal buffer for the length header and then transfer all elements in one bulk
 * call. insert wraps the array in a BlockMathHolder, whose _write calls write here.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;

public class BlockMathHelper
{
	private static org.omg.CORBA.TypeCode _type;
	
	
	public static void insert (org.omg.CORBA.Any any, double[] val)
	{
		any.insert_Streamable( new BlockMathHolder( val ));
	}
	
	
	public static double[]  extract (org.omg.CORBA.Any any)
	{
		if (!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}
	
	
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			// Sequence bound 0 means unbounded, so arrays of any length match this TypeCode.
			org.omg.CORBA.TypeCode _ctype = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double );
			
			_type = ORB.init().create_sequence_tc(0, _ctype);
		}
		return _type;
	}
	
	
	public static org.omg.CORBA.ORB _orb ()
	{
		return ORB.init();
	}
	
	
	public static String id ()
	{
		return "IDL:BlockMath:1.0";
    }
	
	
	public static double[]  read (org.omg.CORBA.portable.InputStream _in)
	{
		double[] _res;
		
		// The header gives the element count, for example 3 for a three-value block, so the array
		// is allocated at exactly that size before the bulk read fills it.
		int len = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
		
		_res = new double[len];
		_in.read_double_array(_res, 0, len);
		
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return _res;
	}
	
	
	public static void write (org.omg.CORBA.portable.OutputStream _out, double[] val)
	{
		// val must not be null; an empty array writes a header of 0 followed by no elements. The
		// header, elements and array_marshal steps follow the same order as read.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), val.length);
		
		_out.write_double_array(val, 0, val.length);
		
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
