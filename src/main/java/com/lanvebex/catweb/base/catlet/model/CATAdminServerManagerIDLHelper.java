/*
 * Converts CATAdminServerManagerIDL references between Anys, streams and typed references. A
 * single interface TypeCode is built lazily and reused by insert, extract and the Holder. read
 * sends each incoming reference through narrow. The four bind overloads obtain a reference for a
 * server name, pass it to __bind with the stub's interface list, and narrow what comes back, so
 * callers always receive a reference that has passed narrow.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.portable.ObjectImpl;

public class CATAdminServerManagerIDLHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    //
    // insert Object into an Any
    //
    public static void insert(org.omg.CORBA.Any any, CATAdminServerManagerIDL value)
    {
        // Inserted under this interface TypeCode, so a later extract on the same Any matches.
        any.insert_Object(value, type());
    }


    //
    // extract Object from an Any
    //
    public static CATAdminServerManagerIDL extract(org.omg.CORBA.Any any)
    {
        // The TypeCode is compared first; on a mismatch BAD_TYPECODE is thrown and the Any's
        // stream is never opened.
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
        // Built once from id() and the interface name; every later call returns the cached
        // instance.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc
                        (
                        id(),"CATAdminServerManagerIDL"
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
        return "IDL:CATAdminServerManagerIDL:1.0";
    }


    //
    // extract Object from stream
    //
    public static CATAdminServerManagerIDL read(org.omg.CORBA.portable.InputStream in)
    {
        // A nil reference comes back as null; a reference whose repository id does not match
        // raises BAD_PARAM from narrow.
        return CATAdminServerManagerIDLHelper.narrow(in.read_Object());
    }


    //
    // write CATAdminServerManagerIDL to stream
    //
    public static void write(org.omg.CORBA.portable.OutputStream out, CATAdminServerManagerIDL value)
    {
        out.write_Object(value);
    }


    //
    // Bind to an instance on a named server
    //
    public final static CATAdminServerManagerIDL 
        bind(String serverName)
    {
        // The overloads differ only in two ways: instanceName is passed or replaced by null, and
        // an explicit ORB is optionally handed to __bind. Each passes serverName and the interface
        // name twice.
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerManagerIDL","CATAdminServerManagerIDL",null),_CATAdminServerManagerIDLStub._interfaces 
                                         )
                                );
    }

    public final static CATAdminServerManagerIDL 
        bind(String serverName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerManagerIDL","CATAdminServerManagerIDL",null),_CATAdminServerManagerIDLStub._interfaces  ,orb
                                         )
                                );
    }

    public final static CATAdminServerManagerIDL 
        bind(String serverName,String instanceName)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerManagerIDL","CATAdminServerManagerIDL",instanceName),_CATAdminServerManagerIDLStub._interfaces 
                                         )
                                );
    }

    public final static CATAdminServerManagerIDL 
        bind(String serverName,String instanceName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATAdminServerManagerIDL","CATAdminServerManagerIDL",instanceName),_CATAdminServerManagerIDLStub._interfaces  ,orb
                                         )
                                );
    }


    //
    // Narrow CORBA::Object to CATAdminServerManagerIDL
    //
    public static CATAdminServerManagerIDL narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;

        // A stub or an existing implementation of the interface is returned directly, with no
        // _is_a call.
        if (obj instanceof _CATAdminServerManagerIDLStub)
            return (_CATAdminServerManagerIDLStub)obj;

        else if (obj instanceof CATAdminServerManagerIDL)
            return (CATAdminServerManagerIDL)obj;

        // For any other object, _is_a decides: a match yields a new stub, a miss throws BAD_PARAM.
        if (obj._is_a(id()))
        {
            _CATAdminServerManagerIDLStub str = new _CATAdminServerManagerIDLStub();
            // The stub reuses obj's delegate and so refers to the same remote object; an obj that
            // is not an ObjectImpl fails the cast with ClassCastException.
            str._set_delegate(((ObjectImpl)obj)._get_delegate());
            return str;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
