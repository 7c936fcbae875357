/*
 * Moves CATDbAuthenticationORB references into and out of Any values and ORB streams, and obtains
 * them from the BaseObject bind calls. Every path that produces a reference goes through narrow,
 * which settles null, stub, local and remote cases. The TypeCode for the repository id is created
 * lazily and then reused by insert, extract and the holder.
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
 * Class containing Helper definitions for CATDbAuthenticationORB
 */
public class CATDbAuthenticationORBHelper
{
	private static TypeCode _type;

	public static void insert(	Any _any, CATDbAuthenticationORB _value)
	{
		_any.insert_Object(_value, type());
	}

	public static CATDbAuthenticationORB extract(	Any _any)
	{
		// Compares against this interface's TypeCode first, so an Any holding some other interface
		// raises BAD_TYPECODE instead of being read.
		if (!_any.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(_any.create_input_stream());
	}

	public static TypeCode type()
	{
		// Created on the first call only; later calls return the cached object.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATDbAuthenticationORB");
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:CATDbAuthenticationORB:1.0";
	}

	public static CATDbAuthenticationORB read(	InputStream _stream)
	{
		return narrow(_stream.read_Object());
	}

	public static void write(	OutputStream _stream, CATDbAuthenticationORB _value)
	{
		_stream.write_Object(_value);
	}

	public static final CATDbAuthenticationORB bind(	String HostMarkerName)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORB", "CATDbAuthenticationORB", null), _CATDbAuthenticationORBStub._interfaces));
	}

	public static final CATDbAuthenticationORB bind(	String HostMarkerName, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORB", "CATDbAuthenticationORB", null), _CATDbAuthenticationORBStub._interfaces, TheORB));
	}

	/**
	 * Same lookup as the one-argument form but with RequestedServerAddress in place of null; the
	 * ORB-taking overloads also hand TheORB to __bind.
	 */
	public static final CATDbAuthenticationORB bind(	String HostMarkerName, String RequestedServerAddress)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORB", "CATDbAuthenticationORB", RequestedServerAddress), _CATDbAuthenticationORBStub._interfaces));
	}

	public static final CATDbAuthenticationORB bind(	String HostMarkerName, String RequestedServerAddress, ORB TheORB)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(HostMarkerName, "CATDbAuthenticationORB", "CATDbAuthenticationORB", RequestedServerAddress), _CATDbAuthenticationORBStub._interfaces, TheORB));
	}

	/**
	 * Order matters: null yields null, existing stubs and local implementations pass through, and
	 * only other references are asked _is_a with id(); a false answer raises BAD_PARAM.
	 */
	public static CATDbAuthenticationORB narrow(	org.omg.CORBA.Object _obj)
		throws	BAD_PARAM
	{
		if (_obj == null)
		{
			return null;
		}
		else if (_obj instanceof _CATDbAuthenticationORBStub)
		{
			return (_CATDbAuthenticationORBStub) _obj;
		}
		else if (_obj instanceof CATDbAuthenticationORB)
		{
			return (CATDbAuthenticationORB) _obj;
		}
		else if (_obj._is_a(id()))
		{
			_CATDbAuthenticationORBStub stub = new _CATDbAuthenticationORBStub();
			// Borrowing the delegate makes the stub target the same object as _obj without a new
			// lookup.
			stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
			return stub;
		}
		else
		{
			throw new BAD_PARAM();
		}
}
}
