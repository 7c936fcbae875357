/*
 * Converts CATPickUrlFactoryNlsIDL references between Java, CORBA Any values and marshalling
 * streams, and looks them up through bind or narrow. read and extract hand the decoded reference
 * to narrow, which yields null, a typed stub, a local implementation, or throws BAD_PARAM. One
 * lazily built interface TypeCode, kept in _type, serves insert, extract and callers of type().
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;


public class CATPickUrlFactoryNlsIDLHelper
{
    private static TypeCode _type = null;

	public static void insert(org.omg.CORBA.Any any, CATPickUrlFactoryNlsIDL val)
	{
             any.insert_Object(val , type());
        }
       
        public static CATPickUrlFactoryNlsIDL extract(org.omg.CORBA.Any any)
        {
                // Only an Any whose TypeCode equals type() is decoded; anything else throws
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
	        // Created on the first call from the repository id and interface name; later calls
	        // skip ORB.init and return the cached instance.
	        if (_type == null)
	        {
	          ORB orb = org.omg.CORBA.ORB.init();
	          _type = orb.create_interface_tc(id(), "CATPickUrlFactoryNlsIDL");
	        }
	        return _type;
        }

	public static org.omg.CORBA.ORB _orb()
	{
          // ORB.init() with no arguments returns the process-wide singleton ORB, not a new one per
          // call.
          return org.omg.CORBA.ORB.init();
        }

	public static String id()
	{
          return "IDL:CATPickUrlFactoryNlsIDL:1.0";
        }
	
	public static CATPickUrlFactoryNlsIDL read(org.omg.CORBA.portable.InputStream istream)
	{
          return narrow(istream.read_Object());
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream ostream, CATPickUrlFactoryNlsIDL value)
	{
          ostream.write_Object(value);
	}
	
	/**
	 * Passing null as the marker name leaves the marker unspecified; the overloads taking
	 * markername pass it through, and those taking orb hand that ORB to the bind.
	 */
	public static final CATPickUrlFactoryNlsIDL bind(String markerserver)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryNlsIDL", "CATPickUrlFactoryNlsIDL", null),
				_CATPickUrlFactoryNlsIDLStub._interfaces));
	}
	
	public static final CATPickUrlFactoryNlsIDL bind(String markerserver, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryNlsIDL", "CATPickUrlFactoryNlsIDL", null),
				_CATPickUrlFactoryNlsIDLStub._interfaces, orb));
	}
	
	public static final CATPickUrlFactoryNlsIDL bind(String markerserver, String markername)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryNlsIDL", "CATPickUrlFactoryNlsIDL", markername),
				_CATPickUrlFactoryNlsIDLStub._interfaces));
	}
	
	public static final CATPickUrlFactoryNlsIDL bind(String markerserver, String markername, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryNlsIDL", "CATPickUrlFactoryNlsIDL", markername),
				_CATPickUrlFactoryNlsIDLStub._interfaces, orb));
	}

	public static CATPickUrlFactoryNlsIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// Null maps to null, and a stub or local implementation is returned as is, skipping the
		// remote type check.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof _CATPickUrlFactoryNlsIDLStub)
		{
			return (_CATPickUrlFactoryNlsIDLStub)obj;
		}
		else if (obj instanceof CATPickUrlFactoryNlsIDL)
		{
                        return (CATPickUrlFactoryNlsIDL)obj;
                }
                else if (obj._is_a(id()))
                {
                        // A reference that passes _is_a is rewrapped in a new stub that reuses its
                        // delegate, so calls reach the same remote object.
                        _CATPickUrlFactoryNlsIDLStub ret;
                        ret = new _CATPickUrlFactoryNlsIDLStub();
                        ret._set_delegate(((ObjectImpl)obj)._get_delegate());
                        return ret;
                }
                throw new org.omg.CORBA.BAD_PARAM();
	}
	
};
