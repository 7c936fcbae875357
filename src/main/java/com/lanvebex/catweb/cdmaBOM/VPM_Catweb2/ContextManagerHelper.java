/*
 * Provides static marshalling and lookup support for ContextManager references. type() builds an
 * interface TypeCode from id() on first use and caches it for insert, extract and the holder
 * class. read and write move object references over ORB streams. Every path that yields a
 * ContextManager, whether read, extract or any bind overload, ends in narrow, which turns a
 * generic CORBA object into a typed reference or stub.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ContextManagerHelper
{
    /**
     * Cached interface TypeCode, filled on the first type() call and reused on later calls.
     */
    private static TypeCode _type;
    public ContextManagerHelper()
    {
    }

    public static void insert(Any any, ContextManager obj)
    {
        any.insert_Object(obj, type());
    }

    public static ContextManager extract(Any any)
    {
        // The Any's TypeCode must equal this interface's TypeCode, otherwise BAD_TYPECODE is
        // thrown before any stream is created.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            _type = orb.create_interface_tc(id(), "ContextManager");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2/ContextManager:1.0";
    }

    public static ContextManager read(InputStream _is)
    {
        // Because the reference goes through narrow, a null reference reads back as null and a
        // reference of another type raises BAD_PARAM.
        return narrow(_is.read_Object());
    }

    public static void write(OutputStream _os, ContextManager obj)
    {
        _os.write_Object(obj);
    }

    public static final ContextManager bind(String s)
    {
        // s goes to objref_from_markerserver with the fixed name in both of the next two places
        // and null in the last. The overloads that take s1 pass it in that last place, and those
        // that take an ORB hand it on to __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_ContextManager", "VPM_Catweb2_ContextManager", null), _ContextManagerStub._interfaces));
    }

    public static final ContextManager bind(String s, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_ContextManager", "VPM_Catweb2_ContextManager", null), _ContextManagerStub._interfaces, orb));
    }

    public static final ContextManager bind(String s, String s1)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_ContextManager", "VPM_Catweb2_ContextManager", s1), _ContextManagerStub._interfaces));
    }

    public static final ContextManager bind(String s, String s1, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_ContextManager", "VPM_Catweb2_ContextManager", s1), _ContextManagerStub._interfaces, orb));
    }

    public static ContextManager narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // A null reference narrows to null rather than failing.
        if(obj == null)
            return null;
        if(obj instanceof ContextManager)
            return (ContextManager)obj;
        if(obj instanceof _ContextManagerStub)
            return (_ContextManagerStub)obj;
        // For a plain reference, the remote _is_a check against id() decides the result. On a
        // match, a new stub is created that shares the reference's delegate, so the same
        // underlying reference now carries the typed calls.
        if(obj._is_a(id()))
        {
            _ContextManagerStub stub = new _ContextManagerStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
