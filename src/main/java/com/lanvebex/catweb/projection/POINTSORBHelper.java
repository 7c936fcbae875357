package com.lanvebex.catweb.projection;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * CORBA POINTSORB description helper class.
 * This class allows the insertion and extraction of POINTSORB
 * values to and from anys.
 */
public class POINTSORBHelper{

	/**
	 * insert a POINTSORB into an any
	 * @param a an any
	 * @param points the POINTSORB
	 */

	public static void insert(Any a, float[] points) {
		a.insert_Streamable(new POINTSORBHolder(points));
	}	

	/**
	 * extract a POINTSORB from an any
	 * @param a an any
	 * @return the extracted POINTSORB
	 */

	public static float[] extract(Any a) {
		if(!a.type().equal(type()))	{
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	private static TypeCode _type;
	/**
	 * return the POINTSORB TypeCode
	 * @return a TypeCode
	 */

	public static TypeCode type() {
		if (_type == null) {
			TypeCode t = ORB.init().get_primitive_tc(TCKind.tk_float);
			// Bound 0 declares an unbounded sequence of floats; the length travels in the array
			// header.
			_type = ORB.init().create_sequence_tc(0, t);
		}
		return _type;
	}

	/**
	 * returns the local ORB instance
	 * @return the local ORB instance
	 *
	 */

	public static ORB _orb()
	{
		return ORB.init();
	}

	/**
	 * returns the ID
	 * @return the ID String
	 */

	public static String id() {
            return "IDL:POINTSORB:1.0";
	}
	

	/**
	 * read POINTSORB from a marshalled stream
	 * @param istream the input stream
	 * @return the readed POINTSORB value
	 */

	public static float[] read(InputStream istream)	{
		// The header count sizes the array, then all floats are read in one bulk call.
		int i0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
                float[] out = new float[i0];
		istream.read_float_array(out,0,out.length);
		// This close must mirror the one in write so the buffer leaves array mode before the next
		// value.
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return out;
	}

	/**
	 * write POINTSORB into a marshalled stream
	 * @param ostream the output stream
	 * @param value POINTSORB value
	 */

	public static void write(OutputStream ostream,float[] value){
		// value must not be null, because its length is needed for the header.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
                ostream.write_float_array(value,0,value.length);
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
