/*
 * Converts CATDeclarativeManagerFactory object references to and from CORBA streams and Any
 * values, resolves server objects into typed references, and narrows untyped references to this
 * interface. Every path that yields a reference ends in narrow, whether it starts in read, extract
 * or one of the four bind overloads. The result is null, the object itself when it already has the
 * right type, or a new stub sharing the source's delegate. type() builds one TypeCode and caches
 * it in a static field that insert, extract and the holder class all use.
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
public class CATDeclarativeManagerFactoryHelper
{
    /**
     * Cached interface TypeCode; it stays null until the first type() call builds it from id() and
     * the interface name.
     */
    private static TypeCode _type;
    public static void insert(Any any, CATDeclarativeManagerFactory value)
        
    {
        any.insert_Object(value, type());
    }

    /**
     * Compares the Any's TypeCode with type() before reading, so an Any holding some other
     * interface fails with BAD_TYPECODE and is never narrowed.
     */
    public static CATDeclarativeManagerFactory extract(Any any)
        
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
            _type = orb.create_interface_tc(id(), "CATDeclarativeManagerFactory");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Repository id in the form IDL:name:version; type() embeds it in the TypeCode and narrow
     * sends it to _is_a.
     */
    public static String id()
    {
        return "IDL:CATDeclarativeManagerFactory:1.0";
    }

    /**
     * A nil reference on the stream becomes null, and a reference of an unrelated type makes
     * narrow throw BAD_PARAM.
     */
    public static CATDeclarativeManagerFactory read(InputStream in)
        
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATDeclarativeManagerFactory value)
        
    {
        out.write_Object(value);
    }

    /**
     * Resolves a reference string with the interface name twice and a null marker, binds it
     * against the stub's interface list, then narrows the bound object.
     */
    public static final CATDeclarativeManagerFactory bind(String markerOrName)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerFactory",
                "CATDeclarativeManagerFactory", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerFactoryStub._interfaces);
        return narrow(obj);
    }

    /**
     * Same lookup as the one-argument bind, but the bind goes through the ORB the caller supplies.
     */
    public static final CATDeclarativeManagerFactory bind(String markerOrName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManagerFactory",
                "CATDeclarativeManagerFactory", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerFactoryStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * markerName is passed as the lookup's fourth argument, where the single-name overloads pass
     * null.
     */
    public static final CATDeclarativeManagerFactory bind(String serverName, String markerName)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerFactory",
                "CATDeclarativeManagerFactory", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerFactoryStub._interfaces);
        return narrow(obj);
    }

    public static final CATDeclarativeManagerFactory bind(String serverName, String markerName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManagerFactory",
                "CATDeclarativeManagerFactory", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerFactoryStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * Checks are ordered from cheapest to costliest: null, then an existing stub, then a local
     * implementation. Only an object that passes none of these is asked through _is_a.
     */
    public static CATDeclarativeManagerFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null) {
            return null;
        }

        if(obj instanceof _CATDeclarativeManagerFactoryStub) {
            return (_CATDeclarativeManagerFactoryStub) obj;
        }

        if(obj instanceof CATDeclarativeManagerFactory) {
            return (CATDeclarativeManagerFactory) obj;
        }

        // The new stub takes over obj's delegate, so its calls reach the same target object; the
        // cast requires obj to be an ObjectImpl.
        if(obj._is_a(id())) {
            _CATDeclarativeManagerFactoryStub stub = new _CATDeclarativeManagerFactoryStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }

        // Reached when _is_a reports that the object does not support this repository id.
        throw new BAD_PARAM();
    }
}
