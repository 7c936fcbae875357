/*
 * Marshals CATDeclarativeManager references to and from CORBA streams and Any values, binds named
 * server objects, and narrows plain references to this interface. read, extract and every bind
 * overload finish in narrow, which returns null, the same object when it already has the right
 * type, or a new stub sharing the source's delegate. The TypeCode is built lazily and kept in one
 * static field that insert, extract and CATDeclarativeManagerHolder all use.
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
public class CATDeclarativeManagerHelper
{
    /**
     * Null until type() first runs; after that every caller shares this one instance.
     */
    private static TypeCode _type;
    public static void insert(Any any, CATDeclarativeManager value)
        
    {
        any.insert_Object(value, type());
    }

    /**
     * A type mismatch raises BAD_TYPECODE before anything is read, so the stream is only opened
     * for an Any carrying this interface.
     */
    public static CATDeclarativeManager extract(Any any)
        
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
            _type = orb.create_interface_tc(id(), "CATDeclarativeManager");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    /**
     * Repository id string that type() places in the TypeCode and narrow passes to _is_a.
     */
    public static String id()
    {
        return "IDL:CATDeclarativeManager:1.0";
    }

    /**
     * A nil reference gives null; an object of another interface makes narrow throw BAD_PARAM.
     */
    public static CATDeclarativeManager read(InputStream in)
        
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATDeclarativeManager value)
        
    {
        out.write_Object(value);
    }

    /**
     * Builds a reference string from the name with a null marker, binds it using the stub's
     * interface list, and narrows the resulting object.
     */
    public static final CATDeclarativeManager bind(String markerOrName)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManager",
                "CATDeclarativeManager", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerStub._interfaces);
        return narrow(obj);
    }

    /**
     * Identical to the one-argument bind, except that the given ORB performs the bind.
     */
    public static final CATDeclarativeManager bind(String markerOrName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(markerOrName, 
                "CATDeclarativeManager",
                "CATDeclarativeManager", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * Here the marker name fills the lookup's last argument, which the single-name overloads leave
     * null.
     */
    public static final CATDeclarativeManager bind(String serverName, String markerName)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManager",
                "CATDeclarativeManager", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerStub._interfaces);
        return narrow(obj);
    }

    public static final CATDeclarativeManager bind(String serverName, String markerName, ORB orb)
    {
        String ref = BaseObject.objref_from_markerserver(serverName, 
                "CATDeclarativeManager",
                "CATDeclarativeManager", markerName);
        org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATDeclarativeManagerStub._interfaces, orb);
        return narrow(obj);
    }

    /**
     * Returns without any remote check when obj is null, already a stub, or a local
     * implementation; only otherwise is _is_a consulted.
     */
    public static CATDeclarativeManager narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;

        if(obj instanceof _CATDeclarativeManagerStub)
            return (_CATDeclarativeManagerStub) obj;

        if(obj instanceof CATDeclarativeManager)
            return (CATDeclarativeManager) obj;

        // The stub reuses obj's delegate, so calls go to the same target object; obj has to be an
        // ObjectImpl for the cast.
        if(obj._is_a(id())) {
            _CATDeclarativeManagerStub stub = new _CATDeclarativeManagerStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }

        // Thrown when the object reports that it does not support the CATDeclarativeManager
        // repository id.
        throw new BAD_PARAM();
    }
}
