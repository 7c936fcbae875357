/*
 * Marshals arrays of CATIAPathElementORB references as an unbounded sequence whose element
 * TypeCode comes from CATIAPathElementORBHelper. Each element is read or written one at a time
 * through that helper, between the array header and the array_marshal(false) call.
 */
package com.lanvebex.catweb.clashV5;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORBHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class PATHELEMENT_ARRAYHelper
{
	private static TypeCode _type;
	public static void insert(Any any, CATIAPathElementORB []d)
	{
		any.insert_Streamable(new PATHELEMENT_ARRAYHolder(d));
	}
	public static CATIAPathElementORB [] extract(Any any)
	{
		if (!any.type().equal(type()))
		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream in = any.create_input_stream();
		return read(in);
	}
	public static TypeCode type()
	{
		if (_type == null)
		{
			// On the first call this asks CATIAPathElementORBHelper for the element TypeCode, then
			// wraps it in an unbounded sequence.
			org.omg.CORBA.TypeCode _t = CATIAPathElementORBHelper.type();
			ORB _orb = org.omg.CORBA.ORB.init();
			_type = _orb.create_sequence_tc(0, _t) ;
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PATHELEMENT_ARRAY:1.0";
	}
	public static CATIAPathElementORB [] read(org.omg.CORBA.portable.InputStream in)
	{
		// For a header length of 3, three references are read in order into slots 0 to 2. A length
		// of 0 yields an empty array.
		int length = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		CATIAPathElementORB [] _d = new CATIAPathElementORB [length] ;
		for(int i=0;i<_d.length;i++)_d[i]=CATIAPathElementORBHelper.read(in);
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return _d;
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, CATIAPathElementORB []d)
	{
		// d must not be null. How a null element is handled is left to
		// CATIAPathElementORBHelper.write.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),d.length);
		for(int i=0;i<d.length;i++)CATIAPathElementORBHelper.write(out,d[i]);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
