/*
 * Static CORBA support for CWPModelIDL object references: it puts them into and takes them out of
 * Any values and streams, builds the interface TypeCode, and turns plain object references into
 * CWPModelIDL through narrow. read and the four bind overloads all produce their result through
 * narrow, so all of them share its type checks.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CWPModelIDLHelper
{
	public CWPModelIDLHelper()
	{
	}

	public static void insert(Any any, CWPModelIDL idl)
	{
	   any.insert_Object(idl, type());
	}

	public static CWPModelIDL extract(Any any)
	{
	    if(!any.type().equal(type()))
	        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	    else
	        return read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type()
	{
	    if(_type == null)
	    {
	        // An interface TypeCode needs only the repository id and the name; it is built on
	        // first use and cached in _type.
	        _type = ORB.init().create_interface_tc(id(), "CWPModelIDL");
	    }
	    return _type;
	}

	public static ORB _orb()
	{
	    return ORB.init();
	}

	public static String id()
	{
	    return "IDL:CWPModelIDL:1.0";
	}

	public static CWPModelIDL read(InputStream stream)
	{
	    return narrow(stream.read_Object());
	}

	public static void write(OutputStream stream, CWPModelIDL idl)
	{
	    stream.write_Object(idl);
	}

	/**
	 * The bind overloads differ only in whether a host is given, with null passed otherwise, and
	 * whether a specific ORB is passed on.
	 */
	public static final CWPModelIDL bind(String marker)
	{
	    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "CWPModelIDL", "CWPModelIDL", null), _CWPModelIDLStub._interfaces));
	}

	public static final CWPModelIDL bind(String marker, ORB orb)
	{
	    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "CWPModelIDL", "CWPModelIDL", null), _CWPModelIDLStub._interfaces, orb));
	}

	public static final CWPModelIDL bind(String marker, String host)
	{
	    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "CWPModelIDL", "CWPModelIDL", host), _CWPModelIDLStub._interfaces));
	}

	public static final CWPModelIDL bind(String marker, String host, ORB orb)
	{
	    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "CWPModelIDL", "CWPModelIDL", host), _CWPModelIDLStub._interfaces, orb));
	}

	public static CWPModelIDL narrow(org.omg.CORBA.Object obj)
	    throws BAD_PARAM
	{
	    // Checks run from cheapest to costliest: a null reference yields null, an existing stub or
	    // implementation is returned as is, and only otherwise is the remote _is_a query made.
	    if(obj == null)
	        return null;
	    if((obj instanceof _CWPModelIDLStub))
	        return (_CWPModelIDLStub)obj;
	    if((obj instanceof CWPModelIDL))
	        return (CWPModelIDL)obj;
	    if(obj._is_a(id()))
	    {
	        _CWPModelIDLStub stub = new _CWPModelIDLStub();
	        // Wraps the foreign reference in a new stub that shares its delegate, so the stub
	        // reaches the same remote object; the cast assumes obj is an ObjectImpl.
	        stub._set_delegate(((ObjectImpl)obj)._get_delegate());
	        return stub;
	    } else
	    {
	        throw new BAD_PARAM();
	    }
	}
}
