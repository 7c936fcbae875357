/*
 * Handles CATDbAuthenticationV5ORBFactory references, the factory interface whose create returns a
 * CATDbAuthenticationV5ORB and which extends CATFactoryIDL. It wraps references in Any values,
 * streams them, binds to them through BaseObject, and converts generic references with narrow.
 * Extract, read and every bind overload route through narrow. The interface TypeCode is built from
 * id() once and cached in a static field shared with insert, extract and the holder.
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
 * Class containing Helper definitions for CATDbAuthenticationV5ORBFactory
 */
public class CATDbAuthenticationV5ORBFactoryHelper
{
	private static TypeCode _type;

	public static void insert(	Any _any, CATDbAuthenticationV5ORBFactory _value)
	{
		_any.insert_Object(_value, type());
	}

	public static CATDbAuthenticationV5ORBFactory extract(	Any _any)
	{
		// An Any whose TypeCode differs, even one of the CATFactoryIDL base, fails here with
		// BAD_TYPECODE.
		if (!_any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(_any.create_input_stream());
	}

	public static TypeCode type()
	{
		// The singleton ORB builds the interface TypeCode named after this interface.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATDbAuthenticationV5ORBFactory");
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATDbAuthenticationV5ORBFactory:1.0";
	}

	public static CATDbAuthenticationV5ORBFactory read(	InputStream _stream)
	{
		return narrow(_stream.read_Object());
	}

	public static void write(	OutputStream _stream, CATDbAuthenticationV5ORBFactory _value)
	{
		_stream.write_Object(_value);
	}

	public static final CATDbAuthenticationV5ORBFactory bind(	String HostMarkerName)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORBFactory", "CATDbAuthenticationV5ORBFactory", null), _CATDbAuthenticationV5ORBFactoryStub._interfaces));
	}

	/**
	 * Like the one-argument form with a null server address, but __bind also receives TheORB.
	 */
	public static final CATDbAuthenticationV5ORBFactory bind(	String HostMarkerName, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORBFactory", "CATDbAuthenticationV5ORBFactory", null), _CATDbAuthenticationV5ORBFactoryStub._interfaces, TheORB));
	}

	public static final CATDbAuthenticationV5ORBFactory bind(	String HostMarkerName, String RequestedServerAddress)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORBFactory", "CATDbAuthenticationV5ORBFactory", RequestedServerAddress), _CATDbAuthenticationV5ORBFactoryStub._interfaces));
	}

	public static final CATDbAuthenticationV5ORBFactory bind(	String HostMarkerName, String RequestedServerAddress, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationV5ORBFactory", "CATDbAuthenticationV5ORBFactory", RequestedServerAddress), _CATDbAuthenticationV5ORBFactoryStub._interfaces, TheORB));
	}

	/**
	 * A null reference comes back as null, a stub or local implementation is returned as is, and
	 * any other reference is checked remotely with _is_a; a false answer throws BAD_PARAM.
	 */
	public static CATDbAuthenticationV5ORBFactory narrow(	org.omg.CORBA.Object _obj)
		throws	BAD_PARAM
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof _CATDbAuthenticationV5ORBFactoryStub)
		{
			return (_CATDbAuthenticationV5ORBFactoryStub) _obj;
		}
		else if (_obj instanceof CATDbAuthenticationV5ORBFactory)
		{
			return (CATDbAuthenticationV5ORBFactory) _obj;
		}
		else if (_obj._is_a(id()))
		{
			_CATDbAuthenticationV5ORBFactoryStub stub = new _CATDbAuthenticationV5ORBFactoryStub();
			// The stub shares the delegate of _obj, which must be an ObjectImpl for this cast to
			// succeed.
			stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new BAD_PARAM();
		}
}
}
