/*
 * Converts CATPortalURLParserFactoryORB references to and from Anys and CORBA streams, and obtains
 * them by binding through OrbixWeb. Every path that yields a reference ends in narrow, which types
 * the raw reference. The interface type code is created on the first type() call and cached in
 * _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class CATPortalURLParserFactoryORBHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, CATPortalURLParserFactoryORB s)
    {
        // Stores the reference together with the interface type code, which extract later compares
        // against.
        a.insert_Object(s, type());
    }

    public static CATPortalURLParserFactoryORB extract(org.omg.CORBA.Any a)
    {
        // Mismatched type codes raise BAD_TYPECODE before anything is read.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
       {
            ORB x = ORB.init();
            _type=x.create_interface_tc(id(), "CATPortalURLParserFactoryORB");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATPortalURLParserFactoryORB:1.0";
    }

    public static CATPortalURLParserFactoryORB read(org.omg.CORBA.portable.InputStream istream)
    {
        // narrow checks the reference read from the stream and returns it as the typed interface,
        // so a nil reference comes back as null.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, CATPortalURLParserFactoryORB value)
    {
        ostream.write_Object(value);
    }

    /**
     * Each bind overload builds a reference from s through objref_from_markerserver, passing the
     * interface name for both name arguments and either tag or null. It then binds with the stub's
     * interface list, and with the given ORB when one is supplied.
     */
    public static final CATPortalURLParserFactoryORB bind(String s)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserFactoryORB", "CATPortalURLParserFactoryORB", null) , _CATPortalURLParserFactoryORBStub._interfaces));
    }

    public static final CATPortalURLParserFactoryORB bind(String s, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserFactoryORB", "CATPortalURLParserFactoryORB", null) , _CATPortalURLParserFactoryORBStub._interfaces, orb));
    }
    
    public static final CATPortalURLParserFactoryORB bind(String s, String tag)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserFactoryORB", "CATPortalURLParserFactoryORB", tag) , _CATPortalURLParserFactoryORBStub._interfaces));
    }
    
    public static final CATPortalURLParserFactoryORB bind(String s, String tag, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserFactoryORB", "CATPortalURLParserFactoryORB", tag) , _CATPortalURLParserFactoryORBStub._interfaces, orb));
    }

    /**
     * null returns null, and a stub or local implementation is returned as is, without a remote
     * call.
     */
    public static CATPortalURLParserFactoryORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
       {
            return null;
        } else if(obj instanceof _CATPortalURLParserFactoryORBStub)
        {
            return (_CATPortalURLParserFactoryORBStub) obj;
        } else if(obj instanceof CATPortalURLParserFactoryORB)
        {
            return (CATPortalURLParserFactoryORB)obj;
        }

        // When _is_a confirms the type, a new stub shares obj's delegate, which needs obj to be an
        // ObjectImpl or a ClassCastException follows. Any other type raises BAD_PARAM.
        if (obj._is_a(id()))
       {
            _CATPortalURLParserFactoryORBStub st = new _CATPortalURLParserFactoryORBStub();
            st._set_delegate(((ObjectImpl) obj)._get_delegate());
            return st;
        } else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
