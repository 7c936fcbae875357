/*
 * Converts an array of NlsString values to and from the CORBA wire form of a sequence, and into or
 * out of an Any. write emits a length header through the _OrbixWeb.MarshalBuffer, then each
 * element through NlsStringHelper, then an array_marshal call; read follows the same steps in the
 * same order. The sequence TypeCode is built on the first type() call and kept in _type, and
 * extract checks it before any bytes are read.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ArgLineHelper
{
	public static void insert(Any a, NlsString[] that)
	{
		a.insert_Streamable(new ArgLineHolder(that));
	}
	public static NlsString[] extract(Any a)
	{
		// A mismatched TypeCode is rejected before reading, so an Any holding some other type is
		// never decoded as this sequence.
		if(!a.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type==null)
		{
			TypeCode tmp1;
			tmp1 = NlsStringHelper.type();
			// Bound 0 makes the sequence unbounded, and the element TypeCode comes from
			// NlsStringHelper so it matches what read and write handle per element.
			_type = ORB.init().create_sequence_tc(0,tmp1);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATAdminServerManagerIDL/ArgLine:1.0";
	}

	public static NlsString[] read(InputStream istream)
	{
		NlsString[] value;
		// The header gives the element count. For a header of 3 the loop reads exactly three
		// strings, and a count of 0 yields an empty array.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new NlsString[length];
		for(int i=0 ; i<value.length  ; i++)
		{
			value[i] = NlsStringHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, NlsString[] value)
	{
		// value must be non-null, because its length is taken here before anything is written.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i<value.length  ; i++)
		{
			NlsStringHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
