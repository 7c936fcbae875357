/*
 * Converts NLSAttributeFilter values to and from CORBA streams and Any values, and describes the
 * struct with a TypeCode. insert wraps the value in a holder, and extract checks the TypeCode of
 * the Any before reading. read and write walk the three members in the order type() lists them,
 * passing the nested attribute to NLSAttributeHelper and the strings to NlsStringHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class NLSAttributeFilterHelper
{
	public NLSAttributeFilterHelper()
	{
	}

	public static void insert(Any any, NLSAttributeFilter value)
	{
		any.insert_Streamable(new NLSAttributeFilterHolder(value));
	}

	public static NLSAttributeFilter extract(Any any)
	{
		// An Any whose TypeCode is not equal to this struct's TypeCode is rejected with
		// BAD_TYPECODE before any data is read from it.
		if( !any.type().equal(type()) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		// Built on the first call and cached in _type. The TypeCode of the nested attribute comes
		// from NLSAttributeHelper.type, which caches its own.
		if(_type == null)
		{
			StructMember members[] = new StructMember[3];
			members[0] = new StructMember("attributeid", NLSAttributeHelper.type(), null);
			members[1] = new StructMember("operateur", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			members[2] = new StructMember("operand", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
			_type = ORB.init().create_struct_tc(id(), "NLSAttributeFilter", members);
		}
		return _type;
	}

	private static TypeCode _type;
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id(){ return "IDL:VPM_Catweb2QueryNLS/NLSAttributeFilter:1.0"; }
	/**
	 * Member order here must match write and type(): the attribute's nine fields are read first,
	 * then operateur, then operand.
	 */
	public static NLSAttributeFilter read(org.omg.CORBA.portable.InputStream istream)
	{
		NLSAttributeFilter value = new NLSAttributeFilter();
		value.attributeid = NLSAttributeHelper.read(istream);
		value.operateur = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		value.operand = com.lanvebex.catweb.base.util.NlsStringHelper.read(istream);
		return value;
	}

	/**
	 * value must not be null, since each of its fields is read. The write order is the same as in
	 * read.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, NLSAttributeFilter value)
	{
		NLSAttributeHelper.write(ostream, value.attributeid);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.operateur);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(ostream, value.operand);
	}

}
