/*
 * Converts CATV4LoadNlsFactoryIDL object references to and from CORBA Any values and streams, and
 * obtains such references by binding through a marker server. Every path that yields a reference
 * (read, extract and the four bind overloads) ends in narrow. narrow returns an existing stub or
 * implementation unchanged, or wraps a remote reference that passes the repository id check in a
 * new stub. The interface typecode is built on first use of type() and then cached in a static
 * field, which insert, extract and the holder all share.
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATV4LoadNlsFactoryIDLHelper
{
    /**
     * Cached interface typecode; null until type() first runs, then returned by every later call.
     */
    private static TypeCode _type;

    public static void insert(Any any, CATV4LoadNlsFactoryIDL value)
    {
        // Stores the reference as an object under this interface's typecode, so that extract's
        // typecode check accepts it.
        any.insert_Object(value, type());
    }

    public static CATV4LoadNlsFactoryIDL extract(Any any)
    {
        // An Any holding any other type is rejected before reading, so a mismatch shows up as
        // BAD_TYPECODE rather than as a misread stream.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        return read(
                any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built lazily through the default ORB from the repository id in id() and the interface
        // name.
        if(_type == null)
            _type = ORB.init().create_interface_tc(
                    id(), "CATV4LoadNlsFactoryIDL");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CATV4LoadNlsFactoryIDL:1.0";
    }

    public static CATV4LoadNlsFactoryIDL read(InputStream in)
    {
        // Reads a generic object reference and converts it with narrow, which maps null to null.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATV4LoadNlsFactoryIDL value)
    {
        out.write_Object(value);
    }

    /**
     * Resolves a reference from the marker server with a null host and the default ORB, restricts
     * it to the stub's interface list through __bind, then narrows it.
     */
    public final static CATV4LoadNlsFactoryIDL bind(
            String markerVal
            )
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    markerVal, 
                    "CATV4LoadNlsFactoryIDL",
                    "CATV4LoadNlsFactoryIDL",
                    null
                ),
                _CATV4LoadNlsFactoryIDLStub._interfaces
            )
        );
    }

    /**
     * Same lookup as the one-argument form, but binds through the given ORB.
     */
    public final static CATV4LoadNlsFactoryIDL bind(
            String markerVal, 
            ORB orb
            )
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    markerVal, 
                    "CATV4LoadNlsFactoryIDL",
                    "CATV4LoadNlsFactoryIDL",
                    null
                 ),
                 _CATV4LoadNlsFactoryIDLStub._interfaces, orb
             )
         );
    }

    /**
     * Same lookup, but passes the given host to the marker server instead of null.
     */
    public final static CATV4LoadNlsFactoryIDL bind(
            String markerVal, 
            String mkrSvHost
            )
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    markerVal, 
                    "CATV4LoadNlsFactoryIDL",
                    "CATV4LoadNlsFactoryIDL",
                    mkrSvHost
                ),
                _CATV4LoadNlsFactoryIDLStub._interfaces
            )
        );
    }

    /**
     * Combines both variants: the given host and the given ORB.
     */
    public final static CATV4LoadNlsFactoryIDL bind(
            String markerVal, 
            String mkrSvHost, 
            ORB orb
            )
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    markerVal, 
                    "CATV4LoadNlsFactoryIDL",
                    "CATV4LoadNlsFactoryIDL",
                    mkrSvHost
                ),
                _CATV4LoadNlsFactoryIDLStub._interfaces,
                orb
            )
        );
    }

    /**
     * Cheap local checks come first: null returns null, and an existing stub or local
     * implementation is returned as it is. The remote _is_a call against id() is made only when
     * neither applies.
     */
    public static CATV4LoadNlsFactoryIDL narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        else
        if(obj instanceof _CATV4LoadNlsFactoryIDLStub)
            return (_CATV4LoadNlsFactoryIDLStub)obj;
        else
        if(obj instanceof CATV4LoadNlsFactoryIDL)
            return (CATV4LoadNlsFactoryIDL)obj;
        else
        if(obj._is_a(id()))
        {
            // The new stub shares the delegate of the original reference, so it reaches the same
            // target without another lookup; the cast requires obj to be an ObjectImpl.
            _CATV4LoadNlsFactoryIDLStub stub = new _CATV4LoadNlsFactoryIDLStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            // Reached when the object reports that it is not of this interface.
            throw new BAD_PARAM();
        }
    }

}
