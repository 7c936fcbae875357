/*
 * Provides static marshalling and lookup support for ContextManagerNLS references. type() lazily
 * caches an interface TypeCode built from id(). read, extract and all four bind overloads end in
 * narrow, which returns the object if it is already typed and otherwise builds a stub after a
 * remote _is_a check.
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

public class ContextManagerNLSHelper
{
	/**
	 * Cached TypeCode; it is null until the first type() call.
	 */
	private static TypeCode _type;
	public ContextManagerNLSHelper()
	{
	}

	public static void insert(Any any, ContextManagerNLS obj)
	{
		any.insert_Object(obj, type());
	}

	public static ContextManagerNLS extract(Any any)
	{
		// extract only reads the Any after its TypeCode matches; any other content raises
		// BAD_TYPECODE.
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
			_type = orb.create_interface_tc(id(), "ContextManagerNLS");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:VPM_Catweb2NLS/ContextManagerNLS:1.0";
	}

	public static ContextManagerNLS read(InputStream _is)
	{
		return narrow(_is.read_Object());
	}

	public static void write(OutputStream _os, ContextManagerNLS obj)
	{
		_os.write_Object(obj);
	}

	public static final ContextManagerNLS bind(String s)
	{
		// s goes to objref_from_markerserver alongside the fixed name twice and null as the last
		// argument. The s1 overloads put s1 there, and the ORB overloads also pass orb to __bind.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_ContextManagerNLS", "VPM_Catweb2NLS_ContextManagerNLS", null), _ContextManagerNLSStub._interfaces));
	}

	public static final ContextManagerNLS bind(String s, ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_ContextManagerNLS", "VPM_Catweb2NLS_ContextManagerNLS", null), _ContextManagerNLSStub._interfaces, orb));
	}

	public static final ContextManagerNLS bind(String s, String s1)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_ContextManagerNLS", "VPM_Catweb2NLS_ContextManagerNLS", s1), _ContextManagerNLSStub._interfaces));
	}

	public static final ContextManagerNLS bind(String s, String s1, ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2NLS_ContextManagerNLS", "VPM_Catweb2NLS_ContextManagerNLS", s1), _ContextManagerNLSStub._interfaces, orb));
	}

	public static ContextManagerNLS narrow(org.omg.CORBA.Object obj)
		throws BAD_PARAM
	{
		if(obj == null)
			return null;
		// A stub is matched before the interface check, and either cast returns the same object.
		if(obj instanceof _ContextManagerNLSStub)
			return (_ContextManagerNLSStub)obj;
		if(obj instanceof ContextManagerNLS)
			return (ContextManagerNLS)obj;
		// A plain reference is accepted only if the remote _is_a check against id() succeeds, and
		// it is then wrapped in a new stub sharing its delegate.
		if(obj._is_a(id()))
		{
			_ContextManagerNLSStub stub = new _ContextManagerNLSStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		} else
		{
			throw new BAD_PARAM();
		}
	}
}
