/*
 * Marshals an EnvContext struct as envName followed by envDir, each through NlsStringHelper, and
 * moves it into or out of an Any. The struct TypeCode is built once from the member types and the
 * id() string, then kept in _type. extract checks the Any against it first, and read and write
 * must keep envName before envDir.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EnvContextHelper
{
	public static void insert(Any a, EnvContext that)
	{
		a.insert_Streamable(new EnvContextHolder(that));
	}
	public static EnvContext extract(Any a)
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
			m[0] = new org.omg.CORBA.StructMember("envName",NlsStringHelper.type(),null);
			m[1] = new org.omg.CORBA.StructMember("envDir",NlsStringHelper.type(),null);
			// The member list order here matches the stream order that read and write follow.
			_type = ORB.init().create_struct_tc(id(),"EnvContext",m);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATAdminServerManagerIDL/EnvContext:1.0";
	}

	public static EnvContext read(InputStream istream)
	{
		// Fields are filled in stream order, so swapping these two lines would read each value
		// into the wrong field.
		EnvContext value=new EnvContext();
		value.envName = NlsStringHelper.read(istream);
		value.envDir = NlsStringHelper.read(istream);
		return value;
	}

	public static void write(OutputStream ostream, EnvContext value)
	{
		// value must be non-null, and its fields go to NlsStringHelper unchanged.
		NlsStringHelper.write(ostream,value.envName);
		NlsStringHelper.write(ostream,value.envDir);
	}
}
