/*
 * Converts NLSContext values to and from CORBA streams and Any values, and describes the struct
 * with a TypeCode of four NlsString members. insert wraps the value in an NLSContextHolder,
 * extract checks the TypeCode before reading, and read and write handle the four strings in the
 * order type() declares them.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class NLSContextHelper
{
	public NLSContextHelper()
	{
	}

	public static void insert(Any any, NLSContext value)
	{
		any.insert_Streamable(new NLSContextHolder(value));
	}

	public static NLSContext extract(Any any)
	{
		// Rejects an Any of any other type with BAD_TYPECODE before reading from its stream.
		if( !any.type().equal(type()) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			// The four members and their order must match read and write. The TypeCode is created
			// once and cached in _type.
			StructMember members[] = new StructMember[4];
			members[0] = new StructMember("database", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[1] = new StructMember("project", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[2] = new StructMember("environment", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[3] = new StructMember("object", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_type = ORB.init().create_struct_tc(id(), "NLSContext", members);
		}
		return _type;
	}

	private static TypeCode _type;
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id(){ return "IDL:VPM_Catweb2QueryNLS/NLSContext:1.0"; }
	/**
	 * Reads database, project, environment and object one after another from the stream into a new
	 * record.
	 */
	public static NLSContext read(org.omg.CORBA.portable.InputStream istream)
	{
		NLSContext value = new NLSContext();
		value.database = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.project = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.environment = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.object = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		return value;
	}

	/**
	 * value must not be null; the strings are written in the same order that read expects them.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, NLSContext value)
	{
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.database);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.project);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.environment);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.object);
	}

}
