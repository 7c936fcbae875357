/*
 * Provides static marshalling and lookup support for PeopleNLS references. type() lazily caches an
 * interface TypeCode built from id(). read, extract and every bind overload pass through narrow,
 * which accepts a typed object or stub as it is, or checks a plain reference remotely with _is_a.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PeopleNLSHelper
{
	private static TypeCode _type;

	public PeopleNLSHelper()
	{
	}

	public static void insert(Any any, PeopleNLS obj)
	{
		// The Any is tagged with the cached interface TypeCode, which extract later compares
		// against.
		any.insert_Object(obj, type());
	}

	public static PeopleNLS extract(Any any)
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
			ORB orb = ORB.init();
			_type = orb.create_interface_tc(id(), "PeopleNLS");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_Catweb2NLS/PeopleNLS:1.0";
	}

	public static PeopleNLS read(InputStream _is)
	{
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, PeopleNLS obj)
	{
		_os.write_Object(obj);
	}

	public static final PeopleNLS bind(String s)
	{
		// s goes to objref_from_markerserver with the fixed name twice and null last. The s1
		// overloads pass s1 in that last place, and the ORB overloads pass orb on to __bind.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_PeopleNLS", "VPM_Catweb2NLS_PeopleNLS", null), _PeopleNLSStub._interfaces));
	}

	public static final PeopleNLS bind(String s, ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_PeopleNLS", "VPM_Catweb2NLS_PeopleNLS", null), _PeopleNLSStub._interfaces, orb));
	}

	public static final PeopleNLS bind(String s, String s1)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_PeopleNLS", "VPM_Catweb2NLS_PeopleNLS", s1), _PeopleNLSStub._interfaces));
	}

	public static final PeopleNLS bind(String s, String s1, ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_PeopleNLS", "VPM_Catweb2NLS_PeopleNLS", s1), _PeopleNLSStub._interfaces, orb));
	}

	public static PeopleNLS narrow(org.omg.CORBA.Object obj)
		throws BAD_PARAM
	{
		if(obj == null)
			return null;
		if(obj instanceof PeopleNLS)
			return (PeopleNLS)obj;
		if(obj instanceof _PeopleNLSStub)
			return (_PeopleNLSStub)obj;
		// A plain reference that passes the remote _is_a check gets a new stub holding its
		// delegate. Anything else raises BAD_PARAM.
		if(obj._is_a(id()))
		{
			_PeopleNLSStub stub = new _PeopleNLSStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		} else
		{
			throw new BAD_PARAM();
		}
	}
}
