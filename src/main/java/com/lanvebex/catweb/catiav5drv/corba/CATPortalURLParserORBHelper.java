/*
 * Moves CATPortalURLParserORB references in and out of Anys and CORBA streams, and looks them up
 * through OrbixWeb's bind. Every path that returns a reference goes through narrow. The interface
 * type code is built on the first type() call and kept in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class CATPortalURLParserORBHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, CATPortalURLParserORB s)
    {
        // The Any receives the reference tagged with this interface's type code.
        a.insert_Object(s, type());
    }

    public static CATPortalURLParserORB extract(org.omg.CORBA.Any a)
    {
        // A type-code mismatch raises BAD_TYPECODE before the stream is touched.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
       {
            ORB x = ORB.init();
            _type=x.create_interface_tc(id(), "CATPortalURLParserORB");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATPortalURLParserORB:1.0";
    }

    public static CATPortalURLParserORB read(org.omg.CORBA.portable.InputStream istream)
    {
        // narrow turns the raw reference into the typed interface and leaves a nil reference as
        // null.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, CATPortalURLParserORB value)
    {
        ostream.write_Object(value);
    }

    /**
     * s goes to objref_from_markerserver with the interface name as both name arguments. The
     * tagged overloads pass tag and the others pass null, and the ORB overloads bind with that ORB
     * instead of the default.
     */
    public static final CATPortalURLParserORB bind(String s)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserORB", "CATPortalURLParserORB", null) , _CATPortalURLParserORBStub._interfaces));
    }

    public static final CATPortalURLParserORB bind(String s, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserORB", "CATPortalURLParserORB", null) , _CATPortalURLParserORBStub._interfaces, orb));
    }
    
    public static final CATPortalURLParserORB bind(String s, String tag)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserORB", "CATPortalURLParserORB", tag) , _CATPortalURLParserORBStub._interfaces));
    }
    
    public static final CATPortalURLParserORB bind(String s, String tag, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "CATPortalURLParserORB", "CATPortalURLParserORB", tag) , _CATPortalURLParserORBStub._interfaces, orb));
    }

    /**
     * Local stubs and implementations return without a remote call. Otherwise _is_a checks the
     * type: a match gets a new stub sharing obj's delegate, so obj must be an ObjectImpl, and a
     * mismatch raises BAD_PARAM.
     */
    public static CATPortalURLParserORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
       {
            return null;
        } else if(obj instanceof _CATPortalURLParserORBStub)
        {
            return (_CATPortalURLParserORBStub) obj;
        } else if(obj instanceof CATPortalURLParserORB)
        {
            return (CATPortalURLParserORB)obj;
        }

        if (obj._is_a(id()))
       {
            _CATPortalURLParserORBStub st = new _CATPortalURLParserORBStub();
            st._set_delegate(((ObjectImpl) obj)._get_delegate());
            return st;
        } else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
