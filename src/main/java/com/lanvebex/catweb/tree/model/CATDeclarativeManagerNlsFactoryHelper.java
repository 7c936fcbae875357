/*
 * Moves CATDeclarativeManagerNlsFactory references across CORBA streams and Any values, binds
 * server objects by name, and narrows generic references to this interface. Each of read, extract
 * and the four bind overloads returns through narrow. The result is therefore null, the original
 * object when its type already fits, or a new stub sharing the source's delegate. One lazily built
 * TypeCode is cached in a static field and shared by insert, extract and
 * CATDeclarativeManagerNlsFactoryHolder.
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
public class CATDeclarativeManagerNlsFactoryHelper
{
    /**
     * Static cache, filled by the first type() call and reused by every later call.
     */
    private static TypeCode _type;
    public static void insert(Any any, CATDeclarativeManagerNlsFactory value)
        
    {
        any.insert_Object(value, type());
    }

    /**
     * A mismatched TypeCode throws BAD_TYPECODE up front, so an Any holding another interface is
     * never read as this one.
     */
    public static CATDeclarativeManagerNlsFactory extract(Any any)
        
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
            _type = orb.create_interface_tc(id(), "CATDeclarativeManagerNlsFactory");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Repository id carried in the TypeCode and checked by _is_a during narrow.
     */
    public static String id()
    {
        return "IDL:CATDeclarativeManagerNlsFactory:1.0";
    }

    /**
     * Yields null for a nil reference and throws BAD_PARAM, via narrow, when the reference belongs
     * to an unrelated interface.
     */
    public static CATDeclarativeManagerNlsFactory read(InputStream in)
        
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATDeclarativeManagerNlsFactory value)
        
    {
        out.write_Object(value);
    }

    /**
     * Obtains the reference string with the interface name twice and no marker, binds it against
     * the stub's interface list, and narrows what is bound.
     */
    public static final CATDeclarativeManagerNlsFactory bind(String markerOrName)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerNlsFactory",
                "CATDeclarativeManagerNlsFactory", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsFactoryStub._interfaces);
        return narrow(obj);
    }

    /**
     * Behaves like the one-argument bind, but the bind is carried out through the supplied ORB.
     */
    public static final CATDeclarativeManagerNlsFactory bind(String markerOrName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerNlsFactory",
                "CATDeclarativeManagerNlsFactory", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsFactoryStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * markerName goes into the lookup's fourth argument, where the single-name forms pass null.
     */
    public static final CATDeclarativeManagerNlsFactory bind(String serverName, String markerName)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerNlsFactory",
                "CATDeclarativeManagerNlsFactory", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsFactoryStub._interfaces);
        return narrow(obj);
    }

    public static final CATDeclarativeManagerNlsFactory bind(String serverName, String markerName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerNlsFactory",
                "CATDeclarativeManagerNlsFactory", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerNlsFactoryStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * The null, stub and local-implementation checks need no remote call; _is_a is reached only
     * when all three fail.
     */
    public static CATDeclarativeManagerNlsFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null) {
            return null;
        }

        if(obj instanceof _CATDeclarativeManagerNlsFactoryStub) {
            return (_CATDeclarativeManagerNlsFactoryStub) obj;
        }

        if(obj instanceof CATDeclarativeManagerNlsFactory) {
            return (CATDeclarativeManagerNlsFactory) obj;
        }

        // The new stub shares obj's delegate, so both talk to the same target; the cast to
        // ObjectImpl must hold for this to work.
        if(obj._is_a(id())) {
            _CATDeclarativeManagerNlsFactoryStub stub = new _CATDeclarativeManagerNlsFactoryStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }

        // Raised when the object denies supporting this repository id.
        throw new BAD_PARAM();
    }
}
