/*
 * Marshals double arrays as a CORBA sequence of doubles bounded to 16 elements, wrapping them in
 * CATBufferedViewpoint3DORBHolder for insertion into an Any. The elements move as a single bulk
 * double-array transfer, placed between the marshal buffer's array header and its closing
 * array_marshal call.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class CATBufferedViewpoint3DORBHelper
{
	public static void insert(final org.omg.CORBA.Any a, final double[] that)
	{
		a.insert_Streamable(new CATBufferedViewpoint3DORBHolder(that));
	}

	public static double[] extract(final org.omg.CORBA.Any a)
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
			org.omg.CORBA.TypeCode c_0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
			// The bound 16 is part of the sequence TypeCode, so extract accepts only an Any
			// carrying a sequence of doubles with that same bound.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc(16,c_0);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATBufferedViewpoint3DORB:1.0";
	}

	public static double[] read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		double[] that = new double[((_OrbixWeb.MarshalBuffer(_in_stream)).extract_array_header(type()))];
		// The array is sized from the header count, and then one bulk read fills it from index 0.
		_in_stream.read_double_array(that,0,that.length);
		(_OrbixWeb.MarshalBuffer(_in_stream)).array_marshal(false);
		return that;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final double[] _s)
	{
		// An array longer than 16 raises MARSHAL before the header is written; for example, 17
		// elements leave the stream untouched, while 16 pass.
		if (_s!=null && _s.length>16) {
			throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
		}
		(_OrbixWeb.MarshalBuffer(_out_stream)).insert_array_header(type(),_s.length);
		_out_stream.write_double_array(_s,0,_s.length);
		(_OrbixWeb.MarshalBuffer(_out_stream)).array_marshal(false);
	}
}
