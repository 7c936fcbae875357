/*
 * Marshals the Reject exception and moves it into or out of an Any. On the stream a Reject is the
 * id() string followed by the reason string. write emits both, and read consumes both in that
 * order and keeps only the reason. The exception TypeCode, with its single string member, is built
 * once, kept in _type, and checked by extract before reading.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RejectHelper
{
	public static void insert(Any a, Reject that)
	{
		a.insert_Streamable(new RejectHolder(that));
	}
	public static Reject extract(Any a)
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
			org.omg.CORBA.StructMember m[] = new org.omg.CORBA.StructMember[1];
			m[0] = new org.omg.CORBA.StructMember("reason",ORB.init().get_primitive_tc(TCKind.tk_string),null);
			// An exception TypeCode, not a struct TypeCode, goes with the encoding that begins
			// with the id string.
			_type = ORB.init().create_exception_tc(id(),"Reject",m);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATAdminServerManagerIDL/Reject:1.0";
	}

	public static Reject read(InputStream istream)
	{
		// skip the exception's repository id
		istream.read_string();
		Reject value=new Reject();
		value.reason = istream.read_string();
		return value;
	}

	public static void write(OutputStream ostream, Reject value)
	{
		// The id is written before the members because read consumes one string ahead of the
		// reason; leaving it out would make read take the reason as the id.
		ostream.write_string(id());
		ostream.write_string(value.reason);
	}
}
