/*
 * Converts references to the CATCompressedImageIDL remote interface between stream, Any and typed
 * forms. type() lazily builds an interface TypeCode from id(). write() sends the reference as a
 * plain object reference, and read() takes one back and passes it through narrow(). The bind()
 * overloads obtain a reference from markerserver, and optionally markersymbol and a given ORB,
 * through BaseObject. They also end in narrow(), the one place where a generic reference becomes a
 * typed CATCompressedImageIDL.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATCompressedImageIDLHelper
{
	private static TypeCode _type;

	public CATCompressedImageIDLHelper()
	{
	} // CATCompressedImageIDLHelper()

	public static void insert(Any a, CATCompressedImageIDL s)
	{
		// The reference is stored with this interface's TypeCode, which is what lets extract()
		// accept it later.
		a.insert_Object(s, type());
	} // insert()

	public static CATCompressedImageIDL extract(Any a)
	{
		if (a.type().equal(type()))
		{
			InputStream os = a.create_input_stream();
			return read(os);
		}
		else
		{
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
	} // extract()

	public static TypeCode type()
	{
		if (_type == null)
		{
			// The no-argument ORB.init() singleton is enough for building TypeCodes. The TypeCode
			// carries the repository id from id(), the same string narrow() tests with _is_a.
			_type = org.omg.CORBA.ORB.init().create_interface_tc(CATCompressedImageIDLHelper.id(), "CATCompressedImageIDL");
		}
		return _type;
	} // type()

	public static String id()
	{
		return "IDL:CATCompressedImageIDL:1.0";
	} // id()

	public static CATCompressedImageIDL read(InputStream is)
	{
		return CATCompressedImageIDLHelper.narrow(is.read_Object());
	} // read()

	public static void write(OutputStream os, CATCompressedImageIDL value)
	{
		os.write_Object(value);
	} // write()

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	} // _orb()

	public static final CATCompressedImageIDL bind(String markerserver)
	{
		// markersymbol goes in as null here. The reference found for markerserver and the
		// interface name is bound together with the stub's _interfaces list, and the result is
		// narrowed.
		return CATCompressedImageIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATCompressedImageIDL", "CATCompressedImageIDL", null), _CATCompressedImageIDLStub._interfaces));
	} // bind()

	public static final CATCompressedImageIDL bind(String markerserver, org.omg.CORBA.ORB o)
	{
		// Same as the one-argument form, except that the caller's ORB is handed to __bind.
		return CATCompressedImageIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATCompressedImageIDL", "CATCompressedImageIDL", null), _CATCompressedImageIDLStub._interfaces, o));
	} // bind()

	public static final CATCompressedImageIDL bind(String markerserver, String markersymbol)
	{
		return CATCompressedImageIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATCompressedImageIDL", "CATCompressedImageIDL", markersymbol), _CATCompressedImageIDLStub._interfaces));
	} // bind()

	public static final CATCompressedImageIDL bind(String markerserver, String markersymbol, org.omg.CORBA.ORB o)
	{
		return CATCompressedImageIDLHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerserver, "CATCompressedImageIDL", "CATCompressedImageIDL", markersymbol), _CATCompressedImageIDLStub._interfaces, o));
	} // bind()

	/**
	 * Tries the cheap local checks first. Null maps to null, and an existing stub or a local
	 * implementation is returned as it is. Only then is the object asked through _is_a whether it
	 * supports id(). If it does, a fresh stub takes over its delegate, so both refer to the same
	 * remote object. Anything else gets BAD_PARAM.
	 */
	public static CATCompressedImageIDL narrow(org.omg.CORBA.Object narrowFrom) throws BAD_PARAM
	{
		if (narrowFrom == null)
		{
			return null;
		}
		if (narrowFrom instanceof _CATCompressedImageIDLStub)
		{
			return (_CATCompressedImageIDLStub) narrowFrom;
		}
		if (narrowFrom instanceof CATCompressedImageIDL)
		{
			return (CATCompressedImageIDL) narrowFrom;
		}
		if (narrowFrom._is_a(CATCompressedImageIDLHelper.id()))
		{
			_CATCompressedImageIDLStub peerStub = new _CATCompressedImageIDLStub();
			peerStub._set_delegate(((ObjectImpl) narrowFrom)._get_delegate());
			return peerStub;
		}
		throw new BAD_PARAM();
	}

} // CATCompressedImageIDLHelper
