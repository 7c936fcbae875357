/*
 * Converts CATAdminServerIDL references between Anys, streams and typed references. An interface
 * TypeCode is built once and reused by insert, extract and the Holder. read passes every incoming
 * reference through narrow. Each bind overload looks up a reference by server name, hands it to
 * __bind with the stub's interface list, and narrows the result, so every typed reference leaving
 * this class has gone through narrow.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.portable.ObjectImpl;

public class CATAdminServerIDLHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    //
    // insert Object into an Any
    //
    public static void insert(org.omg.CORBA.Any any, CATAdminServerIDL value)
    {
        // The reference goes in under this interface TypeCode, so extract on the same Any passes
        // its check.
        any.insert_Object(value, type());
    }


    //
    // extract Object from an Any
    //
    public static CATAdminServerIDL extract(org.omg.CORBA.Any any)
    {
        // A TypeCode mismatch throws BAD_TYPECODE before anything is read from the Any.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                        "Error inserting/extracting value from typecode."
                        );
        return read(any.create_input_stream());
    }


    //
    // return the Interface TypeCode
    //
    public static org.omg.CORBA.TypeCode type()
    {
        // Created on first use from id() and the interface name, then returned unchanged on every
        // later call.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc
                        (
                        id(),"CATAdminServerIDL"
                        );
        return _type;
    }


    //
    // Return a local ORB object
    //
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }


    //
    // Return the repository id for this class
    //
    public static String id()
    {
        return "IDL:CATAdminServerIDL:1.0";
    }


    //
    // extract Object from stream
    //
    public static CATAdminServerIDL read(org.omg.CORBA.portable.InputStream in)
    {
        // A nil reference reaches narrow as null and comes back null; a reference of another
        // interface raises BAD_PARAM.
        return CATAdminServerIDLHelper.narrow(in.read_Object());
    }


    //
    // write CATAdminServerIDL to stream
    //
    public static void write(org.omg.CORBA.portable.OutputStream out, CATAdminServerIDL value)
    {
        out.write_Object(value);
    }


    //
    // Bind to an instance on a named server
    //
    public final static CATAdminServerIDL 
        bind(String serverName)
    {
        // All four bind overloads pass serverName and the interface name twice. They differ only
        // in passing instanceName or null, and in whether an explicit ORB goes to __bind.
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerIDL","CATAdminServerIDL",null),_CATAdminServerIDLStub._interfaces 
                                         )
                                );
    }

    public final static CATAdminServerIDL 
        bind(String serverName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerIDL","CATAdminServerIDL",null),_CATAdminServerIDLStub._interfaces  ,orb
                                         )
                                );
    }

    public final static CATAdminServerIDL 
        bind(String serverName,String instanceName)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerIDL","CATAdminServerIDL",instanceName),_CATAdminServerIDLStub._interfaces 
                                         )
                                );
    }

    public final static CATAdminServerIDL 
        bind(String serverName,String instanceName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerIDL","CATAdminServerIDL",instanceName),_CATAdminServerIDLStub._interfaces  ,orb
                                         )
                                );
    }


    //
    // Narrow CORBA::Object to CATAdminServerIDL
    //
    public static CATAdminServerIDL narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;

        // Objects already of the stub or interface type are returned as they are, without calling
        // _is_a.
        if (obj instanceof _CATAdminServerIDLStub)
            return (_CATAdminServerIDLStub)obj;

        else if (obj instanceof CATAdminServerIDL)
            return (CATAdminServerIDL)obj;

        // A stub is made only when _is_a confirms this repository id; otherwise BAD_PARAM is
        // thrown.
        if (obj._is_a(id()))
        {
            _CATAdminServerIDLStub str = new _CATAdminServerIDLStub();
            // The new stub takes over the existing delegate, so it addresses the same remote
            // object without a new bind; obj must be an ObjectImpl or the cast throws
            // ClassCastException.
            str._set_delegate(((ObjectImpl)obj)._get_delegate());
            return str;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
