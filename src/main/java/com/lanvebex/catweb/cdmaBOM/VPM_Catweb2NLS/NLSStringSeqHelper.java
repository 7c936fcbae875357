/*
 * Marshals NlsString arrays as a sequence. It takes both its TypeCode and its holder from the
 * NLSStringSeqHelper and NLSStringSeqHolder of the base-types package, and marshals each element
 * with NlsStringHelper. read and write use the same layout: a header with the element count, the
 * elements in order, then array_marshal(false).
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NLSStringSeqHelper
{
	private static TypeCode _type;
	public NLSStringSeqHelper()
	{
	}

	public static void insert(Any any, NlsString obj[])
	{
		any.insert_Streamable(new NLSStringSeqHolder(obj));
	}

	public static NlsString[] extract(Any any)
	{
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			// The TypeCode is taken from the base-types package's helper rather than built here,
			// so both helpers report the same sequence type.
			_type = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper.type();
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_Catweb2NLS/NLSStringSeq:1.0";
	}

	public static NlsString[] read(InputStream _is)
	{
		// The header gives the element count. A count of 3 allocates three slots, and
		// NlsStringHelper then reads three values in order.
		NlsString obj[] = new NlsString[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
		for(int i = 0; i < obj.length; i++)
			obj[i] = NlsStringHelper.read(_is);

		_OrbixWeb.MarshalBuffer(_is).array_marshal(false);
		
		return obj;
	}

	public static void write(OutputStream _os, NlsString obj[])
	{
		// obj must be non-null, since its length is written first. Each element is then marshalled
		// by NlsStringHelper in index order.
		_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), obj.length);
		for(int i = 0; i < obj.length; i++)
			NlsStringHelper.write(_os, obj[i]);

		_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
	}
}
