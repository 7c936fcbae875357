/*
 * Marshals a Cookie struct as its name followed by its value, each through NlsStringHelper, and
 * moves it into or out of an Any. The struct TypeCode is built once from the two member types and
 * the id() string, then kept in _type. extract compares against that TypeCode before reading, and
 * read and write must keep the same field order.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CookieHelper
{
	public static void insert(Any a, Cookie that)
	{
		a.insert_Streamable(new CookieHolder(that));
	}
	public static Cookie extract(Any a)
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
			org.omg.CORBA.StructMember m[] = new org.omg.CORBA.StructMember[2];
			m[0] = new org.omg.CORBA.StructMember("name",NlsStringHelper.type(),null);
			m[1] = new org.omg.CORBA.StructMember("value",NlsStringHelper.type(),null);
			// The member order here, name then value, matches the order that read and write use on
			// the stream.
			_type = ORB.init().create_struct_tc(id(),"Cookie",m);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATAdminServerManagerIDL/Cookie:1.0";
	}

	public static Cookie read(InputStream istream)
	{
		// A fresh Cookie is filled in stream order, first name and then value.
		Cookie value=new Cookie();
		value.name = NlsStringHelper.read(istream);
		value.value = NlsStringHelper.read(istream);
		return value;
	}

	public static void write(OutputStream ostream, Cookie value)
	{
		// value must be non-null. Its fields are passed to NlsStringHelper unchanged, including
		// any nulls.
		NlsStringHelper.write(ostream,value.name);
		NlsStringHelper.write(ostream,value.value);
	}
}
