/*
 * Converts between CATDbAuthenticationORBFactory references and CORBA's generic forms: Any values,
 * ORB streams, and the references returned by the BaseObject bind calls. Extract, read and each
 * bind overload all end in narrow, so null, stub, local and remote cases are settled in one place.
 * The TypeCode built from id() is cached in a static field that insert, extract and the holder
 * class share.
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
 * Class containing Helper definitions for CATDbAuthenticationORBFactory
 */
public class CATDbAuthenticationORBFactoryHelper
{
	private static TypeCode _type;

	public static void insert(	Any _any, CATDbAuthenticationORBFactory _value)
	{
		_any.insert_Object(_value, type());
	}

	public static CATDbAuthenticationORBFactory extract(	Any _any)
	{
		// A mismatched TypeCode is rejected before the Any's stream is read.
		if (!_any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(_any.create_input_stream());
	}

	public static TypeCode type()
	{
		// Uses the no-argument singleton ORB, so the cached TypeCode does not depend on any ORB
		// passed to bind.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATDbAuthenticationORBFactory");
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATDbAuthenticationORBFactory:1.0";
	}

	public static CATDbAuthenticationORBFactory read(	InputStream _stream)
	{
		return narrow(_stream.read_Object());
	}

	public static void write(	OutputStream _stream, CATDbAuthenticationORBFactory _value)
	{
		_stream.write_Object(_value);
	}

	/**
	 * Passes HostMarkerName, the interface name in both name slots and a null server address to
	 * objref_from_markerserver, binds against the stub's interface list, then narrows.
	 */
	public static final CATDbAuthenticationORBFactory bind(	String HostMarkerName)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORBFactory", "CATDbAuthenticationORBFactory", null), _CATDbAuthenticationORBFactoryStub._interfaces));
	}

	public static final CATDbAuthenticationORBFactory bind(	String HostMarkerName, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORBFactory", "CATDbAuthenticationORBFactory", null), _CATDbAuthenticationORBFactoryStub._interfaces, TheORB));
	}

	public static final CATDbAuthenticationORBFactory bind(	String HostMarkerName, String RequestedServerAddress)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORBFactory", "CATDbAuthenticationORBFactory", RequestedServerAddress), _CATDbAuthenticationORBFactoryStub._interfaces));
	}

	public static final CATDbAuthenticationORBFactory bind(	String HostMarkerName, String RequestedServerAddress, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORBFactory", "CATDbAuthenticationORBFactory", RequestedServerAddress), _CATDbAuthenticationORBFactoryStub._interfaces, TheORB));
	}

	/**
	 * Returns null for null and returns an existing stub or local implementation unchanged; only
	 * after those checks does it ask _is_a, which can reach the remote object, and it throws
	 * BAD_PARAM when that answers false.
	 */
	public static CATDbAuthenticationORBFactory narrow(	org.omg.CORBA.Object _obj)
		throws	BAD_PARAM
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof _CATDbAuthenticationORBFactoryStub)
		{
			return (_CATDbAuthenticationORBFactoryStub) _obj;
		}
		else if (_obj instanceof CATDbAuthenticationORBFactory)
		{
			return (CATDbAuthenticationORBFactory) _obj;
		}
		else if (_obj._is_a(id()))
		{
			_CATDbAuthenticationORBFactoryStub stub = new _CATDbAuthenticationORBFactoryStub();
			// The new stub reuses the incoming reference's delegate, so its calls reach the same
			// object; the cast requires _obj to be an ObjectImpl.
			stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new BAD_PARAM();
		}
}
}
