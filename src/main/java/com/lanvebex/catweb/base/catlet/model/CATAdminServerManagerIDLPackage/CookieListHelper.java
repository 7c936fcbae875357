/*
 * Marshals an array of Cookie as an unbounded sequence and moves it into or out of an Any. write
 * puts a length header through _OrbixWeb.MarshalBuffer, then writes each Cookie through
 * CookieHelper, then calls array_marshal; read repeats the same steps to rebuild the array. The
 * sequence TypeCode wraps the struct TypeCode from CookieHelper and is kept in _type after the
 * first call.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CookieListHelper
{
	public static void insert(Any a, Cookie[] that)
	{
		a.insert_Streamable(new CookieListHolder(that));
	}
	public static Cookie[] extract(Any a)
	{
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
			tmp1 = CookieHelper.type();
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
		return "IDL:CATAdminServerManagerIDL/CookieList:1.0";
	}

	public static Cookie[] read(InputStream istream)
	{
		Cookie[] value;
		// For a header of 2 the array gets two slots, and CookieHelper reads name and value for
		// each one, four strings in all.
		int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
		value = new Cookie[length];
		for(int i=0 ; i<value.length  ; i++)
		{
			value[i] = CookieHelper.read(istream);
		}
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, Cookie[] value)
	{
		// Both the array and each element must be non-null, because the length is read here and
		// CookieHelper.write reads the fields of each element.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i<value.length  ; i++)
		{
			CookieHelper.write(ostream, value[i]);
		}
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
