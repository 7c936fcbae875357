/*
 * Marshals arrays of Contained references as an unbounded sequence of the Contained interface
 * type. read and write bracket the elements the same way: a header carrying the length, one
 * ContainedHelper call per element, then array_marshal(false) on the stream's marshal buffer.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ContainedSeqHelper 
{
	public static void insert(Any a, Contained [] s)
	{
		a.insert_Streamable(new ContainedSeqHolder(s));
	}

	public static Contained [] extract(Any a)
	{
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ContainedSeqHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			TypeCode comp = ContainedHelper.type();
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
		return "IDL:ContainedSeq:1.0";
	}

	public static Contained [] read(org.omg.CORBA.portable.InputStream _in)
	{
		// The length comes from the header; a length of 0 gives an empty array and skips the loop.
		Contained [] result = new Contained[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
		for(int i = 0; i < result.length;i++)
			result[i] = ContainedHelper.read(_in);
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, Contained [] s)
	{
		// A null array throws NullPointerException here, before anything is written.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), s.length);
		for(int i = 0; i < s.length;i++)
			ContainedHelper.write(_out, s[i]);
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
