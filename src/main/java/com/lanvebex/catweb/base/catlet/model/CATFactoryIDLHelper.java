/*
 * Handles references to CATFactoryIDL, the base interface extended by
 * CATDbAuthenticationV5ORBFactory. It wraps them in Any values, streams them, binds through
 * BaseObject, and narrows generic references; extract, read and all four bind overloads end in
 * narrow. The TypeCode is built once from id() and cached.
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
 * Class containing Helper definitions for CATFactoryIDL
 */
public class CATFactoryIDLHelper
{
	private static TypeCode _type;

	public static void insert(	Any _any, CATFactoryIDL _value)
	{
		_any.insert_Object(_value, type());
	}

	public static CATFactoryIDL extract(	Any _any)
	{
		// A CATFactoryIDL Any is matched by TypeCode, so subinterface TypeCodes fail this check.
		if (!_any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(_any.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATFactoryIDL");
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATFactoryIDL:1.0";
	}

	public static CATFactoryIDL read(	InputStream _stream)
	{
		return narrow(_stream.read_Object());
	}

	public static void write(	OutputStream _stream, CATFactoryIDL _value)
	{
		_stream.write_Object(_value);
	}

	public static final CATFactoryIDL bind(	String HostMarkerName)
	{
		// Passes HostMarkerName, the interface name twice and a null address, then binds against
		// the stub's interface list.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATFactoryIDL", "CATFactoryIDL", null), _CATFactoryIDLStub._interfaces));
	}

	public static final CATFactoryIDL bind(	String HostMarkerName, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATFactoryIDL", "CATFactoryIDL", null), _CATFactoryIDLStub._interfaces, TheORB));
	}

	public static final CATFactoryIDL bind(	String HostMarkerName, String RequestedServerAddress)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATFactoryIDL", "CATFactoryIDL", RequestedServerAddress), _CATFactoryIDLStub._interfaces));
	}

	public static final CATFactoryIDL bind(	String HostMarkerName, String RequestedServerAddress, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATFactoryIDL", "CATFactoryIDL", RequestedServerAddress), _CATFactoryIDLStub._interfaces, TheORB));
	}

	/**
	 * Any local CATDbAuthenticationV5ORBFactory object passes the instanceof test because that
	 * interface extends CATFactoryIDL; other references need _is_a or get BAD_PARAM.
	 */
	public static CATFactoryIDL narrow(	org.omg.CORBA.Object _obj)
		throws	BAD_PARAM
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof _CATFactoryIDLStub)
		{
			return (_CATFactoryIDLStub) _obj;
		}
		else if (_obj instanceof CATFactoryIDL)
		{
			return (CATFactoryIDL) _obj;
		}
		else if (_obj._is_a(id()))
		{
			_CATFactoryIDLStub stub = new _CATFactoryIDLStub();
			// The stub adopts the delegate of _obj, which must be an ObjectImpl.
			stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new BAD_PARAM();
		}
}
}
