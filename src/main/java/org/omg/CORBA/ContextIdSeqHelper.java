/*
 * Marshals String arrays as an unbounded sequence of strings, with the same header, per-element
 * and closing array_marshal(false) steps on both the read and the write side.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ContextIdSeqHelper 
{
	public static void insert(Any a, String [] s)
	{
		a.insert_Streamable(new ContextIdSeqHolder(s));
	}

	public static String [] extract(Any a)
	{
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ContextIdSeqHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			// A bound of 0 in create_sequence_tc makes the sequence unbounded.
			TypeCode comp = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
			_type = ORB.init().create_sequence_tc(0, comp);
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ContextIdSeq:1.0";
	}

	public static String [] read(org.omg.CORBA.portable.InputStream _in)
	{
		// The header supplies the element count; each element is then read as a plain string, so
		// read and write must agree on count and order.
		String [] result = new String[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
		for(int i = 0; i < result.length;i++)
			result[i] = _in.read_string();
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, String [] s)
	{
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
		for(int i = 0; i < s.length;i++)
			_out.write_string(s[i]);
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
