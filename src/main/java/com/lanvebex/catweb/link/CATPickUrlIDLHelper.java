/*
 * Marshals CATPickUrlIDL object references for Any values and streams and resolves them by bind or
 * narrow. Incoming references from read or extract pass through narrow, which returns existing
 * stubs and implementations directly and wraps other matching references in a new
 * _CATPickUrlIDLStub. The interface TypeCode is created on first demand and cached in _type.
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;


public class CATPickUrlIDLHelper
{
    private static TypeCode _type = null;

	public static void insert(org.omg.CORBA.Any any, CATPickUrlIDL val)
	{
             any.insert_Object(val , type());
        }
       
        public static CATPickUrlIDL extract(org.omg.CORBA.Any any)
        {
                // Extraction refuses any Any whose TypeCode differs from type(), throwing
                // BAD_TYPECODE.
                if (!any.type().equal(type()))
                {
                        throw new org.omg.CORBA.BAD_TYPECODE
                           ("Error inserting/extracting value from typecode.");
                   
                }
                
 		return read(any.create_input_stream()); 
        }

	public static TypeCode type()
	{
	        // Lazily built once from id() and the name CATPickUrlIDL, then returned from the
	        // cache.
	        if (_type == null)
	        {
	          ORB orb = org.omg.CORBA.ORB.init();
	          _type = orb.create_interface_tc(id(), "CATPickUrlIDL");
	        }
	        return _type;
        }

	public static org.omg.CORBA.ORB _orb()
	{
          return org.omg.CORBA.ORB.init();
        }

	public static String id()
	{
          return "IDL:CATPickUrlIDL:1.0";
        }
	
	public static CATPickUrlIDL read(org.omg.CORBA.portable.InputStream istream)
	{
          return narrow(istream.read_Object());
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream ostream, CATPickUrlIDL value)
	{
          ostream.write_Object(value);
	}
	
	/**
	 * Binds with no marker name, passing the stub's _interfaces, then narrows; the other overloads
	 * add a marker name, an ORB, or both.
	 */
	public static final CATPickUrlIDL bind(String markerserver)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlIDL", "CATPickUrlIDL", null),
				_CATPickUrlIDLStub._interfaces));
	}
	
	public static final CATPickUrlIDL bind(String markerserver, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlIDL", "CATPickUrlIDL", null),
				_CATPickUrlIDLStub._interfaces, orb));
	}
	
	public static final CATPickUrlIDL bind(String markerserver, String markername)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlIDL", "CATPickUrlIDL", markername),
				_CATPickUrlIDLStub._interfaces));
	}
	
	public static final CATPickUrlIDL bind(String markerserver, String markername, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlIDL", "CATPickUrlIDL", markername),
				_CATPickUrlIDLStub._interfaces, orb));
	}

	public static CATPickUrlIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// Null in, null out; no exception is raised for a null reference.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof _CATPickUrlIDLStub)
		{
			return (_CATPickUrlIDLStub)obj;
		}
		else if (obj instanceof CATPickUrlIDL)
		{
                        return (CATPickUrlIDL)obj;
                }
                else if (obj._is_a(id()))
                {
                        // A reference that reports this repository id through _is_a gets a new
                        // stub sharing its delegate.
                        _CATPickUrlIDLStub ret;
                        ret = new _CATPickUrlIDLStub();
                        ret._set_delegate(((ObjectImpl)obj)._get_delegate());
                        return ret;
                }
                // Anything that is neither a known type nor reports this id is rejected with
                // BAD_PARAM.
                throw new org.omg.CORBA.BAD_PARAM();
	}
	
};
