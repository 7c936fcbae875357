/*
 * Moves CATPickUrlFactoryIDL references into and out of CORBA Any values and streams, and obtains
 * them by binding or narrowing. Both extract and read end in narrow, so an incoming reference
 * becomes null, a typed stub, a local implementation or a BAD_PARAM failure. The interface
 * TypeCode is built once and shared through _type.
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;


public class CATPickUrlFactoryIDLHelper
{
    /**
     * Null until the first type() call fills it.
     */
    private static TypeCode _type = null;

	public static void insert(org.omg.CORBA.Any any, CATPickUrlFactoryIDL val)
	{
             any.insert_Object(val , type());
        }
       
        public static CATPickUrlFactoryIDL extract(org.omg.CORBA.Any any)
        {
                // A mismatched TypeCode is rejected with BAD_TYPECODE before any stream is opened.
                if (!any.type().equal(type()))
                {
                        throw new org.omg.CORBA.BAD_TYPECODE
                           ("Error inserting/extracting value from typecode.");
                   
                }
                
 		return read(any.create_input_stream()); 
        }

	public static TypeCode type()
	{
	        // Built from id() and the interface name on first use, then reused, so insert and
	        // extract compare against the same object.
	        if (_type == null)
	        {
	          ORB orb = org.omg.CORBA.ORB.init();
	          _type = orb.create_interface_tc(id(), "CATPickUrlFactoryIDL");
	        }
	        return _type;
        }

	public static org.omg.CORBA.ORB _orb()
	{
          return org.omg.CORBA.ORB.init();
        }

	public static String id()
	{
          return "IDL:CATPickUrlFactoryIDL:1.0";
        }
	
	public static CATPickUrlFactoryIDL read(org.omg.CORBA.portable.InputStream istream)
	{
          return narrow(istream.read_Object());
	}
	
	public static void write(org.omg.CORBA.portable.OutputStream ostream, CATPickUrlFactoryIDL value)
	{
          ostream.write_Object(value);
	}
	
	public static final CATPickUrlFactoryIDL bind(String markerserver)
	{
		// The bind overloads differ only in the marker name (null here means none) and an explicit
		// ORB; each narrows the bound reference.
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryIDL", "CATPickUrlFactoryIDL", null),
				_CATPickUrlFactoryIDLStub._interfaces));
	}
	
	public static final CATPickUrlFactoryIDL bind(String markerserver, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryIDL", "CATPickUrlFactoryIDL", null),
				_CATPickUrlFactoryIDLStub._interfaces, orb));
	}
	
	public static final CATPickUrlFactoryIDL bind(String markerserver, String markername)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryIDL", "CATPickUrlFactoryIDL", markername),
				_CATPickUrlFactoryIDLStub._interfaces));
	}
	
	public static final CATPickUrlFactoryIDL bind(String markerserver, String markername, ORB orb)
	{
		return narrow(
			BaseObject.__bind(
				BaseObject.objref_from_markerserver(markerserver, "CATPickUrlFactoryIDL", "CATPickUrlFactoryIDL", markername),
				_CATPickUrlFactoryIDLStub._interfaces, orb));
	}

	public static CATPickUrlFactoryIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// Null passes through; stubs and local implementations return unchanged with no remote
		// query.
		if (obj == null)
		{
			return null;
		}
		else if (obj instanceof _CATPickUrlFactoryIDLStub)
		{
			return (_CATPickUrlFactoryIDLStub)obj;
		}
		else if (obj instanceof CATPickUrlFactoryIDL)
		{
                        return (CATPickUrlFactoryIDL)obj;
                }
                else if (obj._is_a(id()))
                {
                        // Only this branch calls _is_a, which may reach the remote object; the new
                        // stub shares the original delegate, so both address one target.
                        _CATPickUrlFactoryIDLStub ret;
                        ret = new _CATPickUrlFactoryIDLStub();
                        ret._set_delegate(((ObjectImpl)obj)._get_delegate());
                        return ret;
                }
                throw new org.omg.CORBA.BAD_PARAM();
	}
	
};
