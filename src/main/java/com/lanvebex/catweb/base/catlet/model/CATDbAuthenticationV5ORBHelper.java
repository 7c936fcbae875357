/*
 * Serves CATDbAuthenticationV5ORB, the object whose methods report whether authentication is
 * required and authenticate two strings. It places references in Any values, reads and writes them
 * on streams, binds through BaseObject, and narrows generic references, with extract, read and
 * each bind overload ending in narrow. The interface TypeCode is created on first use and cached
 * for insert, extract and the holder.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Class containing Helper definitions for CATDbAuthenticationV5ORB
 */
public class CATDbAuthenticationV5ORBHelper
{
	private static TypeCode _type;

	public static void insert(	Any _any, CATDbAuthenticationV5ORB _value)
	{
		_any.insert_Object(_value, type());
	}

	public static CATDbAuthenticationV5ORB extract(	Any _any)
	{
		// TypeCode equality is checked first, so a foreign Any never reaches read.
		if (!_any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(_any.create_input_stream());
	}

	public static TypeCode type()
	{
		// Built once from id() using the no-argument singleton ORB.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATDbAuthenticationV5ORB");
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATDbAuthenticationV5ORB:1.0";
	}

	public static CATDbAuthenticationV5ORB read(	InputStream _stream)
	{
		return narrow(_stream.read_Object());
	}

	public static void write(	OutputStream _stream, CATDbAuthenticationV5ORB _value)
	{
		_stream.write_Object(_value);
	}

	public static final CATDbAuthenticationV5ORB bind(	String HostMarkerName)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORB", "CATDbAuthenticationV5ORB", null), _CATDbAuthenticationV5ORBStub._interfaces));
	}

	public static final CATDbAuthenticationV5ORB bind(	String HostMarkerName, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORB", "CATDbAuthenticationV5ORB", null), _CATDbAuthenticationV5ORBStub._interfaces, TheORB));
	}

	/**
	 * Sends RequestedServerAddress rather than null to objref_from_markerserver, then binds and
	 * narrows as the other overloads do.
	 */
	public static final CATDbAuthenticationV5ORB bind(	String HostMarkerName, String RequestedServerAddress)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORB", "CATDbAuthenticationV5ORB", RequestedServerAddress), _CATDbAuthenticationV5ORBStub._interfaces));
	}

	public static final CATDbAuthenticationV5ORB bind(	String HostMarkerName, String RequestedServerAddress, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORB", "CATDbAuthenticationV5ORB", RequestedServerAddress), _CATDbAuthenticationV5ORBStub._interfaces, TheORB));
	}

	/**
	 * Tries the cheap local checks before _is_a, which may contact the remote object; null returns
	 * null and an unrecognised reference throws BAD_PARAM.
	 */
	public static CATDbAuthenticationV5ORB narrow(	org.omg.CORBA.Object _obj)
		throws	BAD_PARAM
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof _CATDbAuthenticationV5ORBStub)
		{
			return (_CATDbAuthenticationV5ORBStub) _obj;
		}
		else if (_obj instanceof CATDbAuthenticationV5ORB)
		{
			return (CATDbAuthenticationV5ORB) _obj;
		}
		else if (_obj._is_a(id()))
		{
			_CATDbAuthenticationV5ORBStub stub = new _CATDbAuthenticationV5ORBStub();
			// The stub keeps the same delegate, so it refers to the same object as _obj.
			stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new BAD_PARAM();
		}
}
}
