/*
 * Moves CATMeasurerIDL references into and out of Any values and streams, and obtains them by
 * binding. Reads and binds all end in narrow, so each incoming reference is checked the same way.
 * The interface TypeCode is made once and cached in _type.
 */
package com.lanvebex.catweb.clash;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATMeasurerIDLHelper {

	public static void insert(Any any, CATMeasurerIDL that) 
	{
		any.insert_Object(that, type());
	}

	public static CATMeasurerIDL extract(Any any) 
	{
		// A TypeCode mismatch, such as an Any holding another interface, raises BAD_TYPECODE
		// instead of reading.
		if (any.type().equal(type())) {
			return read(any.create_input_stream());
		} 
                else
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	public static TypeCode type() 
	{
		// Created on the first call only; every later call returns the cached instance.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATMeasurerIDL");
		return _type;
	}

	public static ORB _orb() 
	{
		return ORB.init();
	}

	public static String id() 
	{
		return "IDL:CATMeasurerIDL:1.0";
	}

	public static CATMeasurerIDL read(InputStream istream) 
	{
		return narrow(istream.read_Object());
	}

	public static void write(OutputStream ostream, CATMeasurerIDL value) 
	{
		ostream.write_Object(value);
	}

	/**
	 * The overloads differ only in a host or null and an optional explicit ORB; each resolves
	 * through BaseObject with the stub's _interfaces, then narrows.
	 */
	public static final CATMeasurerIDL bind( String markerServer ) 
	{
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerIDL", "CATMeasurerIDL", null), com.lanvebex.catweb.clash._CATMeasurerIDLStub._interfaces);
		return narrow(obj);
	}

	public static final CATMeasurerIDL bind( String markerServer, ORB orb ) 
	{
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerIDL", "CATMeasurerIDL", null), com.lanvebex.catweb.clash._CATMeasurerIDLStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATMeasurerIDL bind( String markerServer, String host ) 
	{
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerIDL", "CATMeasurerIDL", host), com.lanvebex.catweb.clash._CATMeasurerIDLStub._interfaces);
		return narrow(obj);
	}

	public static final CATMeasurerIDL bind( String markerServer, String host, ORB orb) 
	{
		org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerIDL", "CATMeasurerIDL", host), com.lanvebex.catweb.clash._CATMeasurerIDLStub._interfaces, orb);
		return narrow(obj);
	}

	public static CATMeasurerIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM 
	{
		// Null returns null; an existing stub or implementation is returned by cast with no remote
		// call.
		if (obj == null)
			return null;
		if (obj instanceof com.lanvebex.catweb.clash._CATMeasurerIDLStub)
			return (com.lanvebex.catweb.clash._CATMeasurerIDLStub) obj;
		if (obj instanceof CATMeasurerIDL)
			return (CATMeasurerIDL) obj;
		// Otherwise the remote side is asked about this id; a yes wraps obj's delegate, which
		// needs an ObjectImpl, in a new stub, and a no throws BAD_PARAM.
		if (obj._is_a(id())) 
                {
			_CATMeasurerIDLStub stub = new com.lanvebex.catweb.clash._CATMeasurerIDLStub();
			stub._set_delegate(((ObjectImpl) obj)._get_delegate());
			return stub;
		} 
                else
			throw new BAD_PARAM();
	}

	private static TypeCode _type;
}
