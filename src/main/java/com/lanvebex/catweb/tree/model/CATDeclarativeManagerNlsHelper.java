/*
 * Transfers CATDeclarativeManagerNls references through CORBA streams and Any values, binds named
 * server objects, and narrows generic references to this interface. read, extract and every bind
 * overload end in narrow, which returns null, the object itself if its type already fits, or a new
 * stub sharing the source's delegate. insert, extract and CATDeclarativeManagerNlsHolder all rely
 * on the single TypeCode that type() builds lazily and caches statically.
 */
package com.lanvebex.catweb.tree.model;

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
 *Helper class generated from the IDL file
 */
public class CATDeclarativeManagerNlsHelper
{
    /**
     * Null before the first type() call; that call fills it, and every later call returns it.
     */
    private static TypeCode _type;
    public static void insert(Any any, CATDeclarativeManagerNls value)
        
    {
        any.insert_Object(value, type());
    }

    /**
     * Rejects an Any of another type with BAD_TYPECODE before its contents are read.
     */
    public static CATDeclarativeManagerNls extract(Any any)
        
    {
        if(!any.type().equal(type())) {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null) {
            ORB orb = ORB.init();
            _type = orb.create_interface_tc(id(), "CATDeclarativeManagerNls");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Repository id used in the TypeCode and sent to _is_a when narrowing.
     */
    public static String id()
    {
        return "IDL:CATDeclarativeManagerNls:1.0";
    }

    /**
     * Null for a nil reference; BAD_PARAM from narrow for a reference that is neither this type
     * nor claims it.
     */
    public static CATDeclarativeManagerNls read(InputStream in)
        
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATDeclarativeManagerNls value)
        
    {
        out.write_Object(value);
    }

    /**
     * Resolves the name with the interface name twice and a null marker into a reference string,
     * binds it with the stub's interface list, and narrows the result.
     */
    public static final CATDeclarativeManagerNls bind(String markerOrName)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerNls",
                "CATDeclarativeManagerNls", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsStub._interfaces);
        return narrow(obj);
    }

    /**
     * Works like the one-argument bind, but passes the caller's ORB to the bind.
     */
    public static final CATDeclarativeManagerNls bind(String markerOrName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerNls",
                "CATDeclarativeManagerNls", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * The marker name fills the fourth lookup argument, which the single-name overloads pass as
     * null.
     */
    public static final CATDeclarativeManagerNls bind(String serverName, String markerName)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerNls",
                "CATDeclarativeManagerNls", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsStub._interfaces);
        return narrow(obj);
    }

    public static final CATDeclarativeManagerNls bind(String serverName, String markerName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerNls",
                "CATDeclarativeManagerNls", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * A cheap local type test comes first, and _is_a is asked only after it fails, because local
     * stubs and implementations need no conversion.
     */
    public static CATDeclarativeManagerNls narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null) {
            return null;
        }

        if(obj instanceof _CATDeclarativeManagerNlsStub) {
            return (_CATDeclarativeManagerNlsStub) obj;
        }

        if(obj instanceof CATDeclarativeManagerNls) {
            return (CATDeclarativeManagerNls) obj;
        }

        // The new stub takes obj's delegate, so invocations reach the same object; obj must be an
        // ObjectImpl for the cast.
        if(obj._is_a(id())) {
            _CATDeclarativeManagerNlsStub stub = new _CATDeclarativeManagerNlsStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }

        // Reached when the object reports that it does not support the CATDeclarativeManagerNls
        // repository id.
        throw new BAD_PARAM();
    }
}
