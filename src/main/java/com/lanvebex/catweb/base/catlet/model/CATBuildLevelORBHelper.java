/*
 * Converts CATBuildLevelORB references between Anys, streams and typed references. The interface
 * TypeCode is created on first use and reused by insert, extract and the Holder. read routes each
 * reference through narrow. The bind overloads fetch a reference by server name, give it to __bind
 * with the stub's interface list, and narrow the result, so each typed reference returned here has
 * been checked against this repository id.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.portable.ObjectImpl;

public class CATBuildLevelORBHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    //
    // insert Object into an Any
    //
    public static void insert(org.omg.CORBA.Any any, CATBuildLevelORB value)
    {
        // Stored under this interface TypeCode, so extract on the same Any passes its comparison.
        any.insert_Object(value, type());
    }


    //
    // extract Object from an Any
    //
    public static CATBuildLevelORB extract(org.omg.CORBA.Any any)
    {
        // A TypeCode mismatch throws BAD_TYPECODE before any data is read.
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
        // Created from id() and the interface name on the first call; later calls return the same
        // object.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc
                        (
                        id(),"CATBuildLevelORB"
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
        return "IDL:CATBuildLevelORB:1.0";
    }


    //
    // extract Object from stream
    //
    public static CATBuildLevelORB read(org.omg.CORBA.portable.InputStream in)
    {
        // A nil reference yields null; a reference of another interface raises BAD_PARAM.
        return CATBuildLevelORBHelper.narrow(in.read_Object());
    }


    //
    // write CATBuildLevelORB to stream
    //
    public static void write(org.omg.CORBA.portable.OutputStream out, CATBuildLevelORB value)
    {
        out.write_Object(value);
    }


    //
    // Bind to an instance on a named server
    //
    public final static CATBuildLevelORB 
        bind(String serverName)
    {
        // The four overloads pass serverName and the interface name twice. They vary only by
        // instanceName versus null and by an optional explicit ORB for __bind.
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATBuildLevelORB","CATBuildLevelORB",null),_CATBuildLevelORBStub._interfaces 
                                         )
                                );
    }

    public final static CATBuildLevelORB 
        bind(String serverName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATBuildLevelORB","CATBuildLevelORB",null),_CATBuildLevelORBStub._interfaces  ,orb
                                         )
                                );
    }

    public final static CATBuildLevelORB 
        bind(String serverName,String instanceName)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATBuildLevelORB","CATBuildLevelORB",instanceName),_CATBuildLevelORBStub._interfaces 
                                         )
                                );
    }

    public final static CATBuildLevelORB 
        bind(String serverName,String instanceName,org.omg.CORBA.ORB orb)
    {
        return 
                   narrow( 
                                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                                         IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serverName,
                                            "CATBuildLevelORB","CATBuildLevelORB",instanceName),_CATBuildLevelORBStub._interfaces  ,orb
                                         )
                                );
    }


    //
    // Narrow CORBA::Object to CATBuildLevelORB
    //
    public static CATBuildLevelORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;

        // Stubs and existing implementations are returned unchanged, without calling _is_a.
        if (obj instanceof _CATBuildLevelORBStub)
            return (_CATBuildLevelORBStub)obj;

        else if (obj instanceof CATBuildLevelORB)
            return (CATBuildLevelORB)obj;

        // A reference typed only as CATFactoryIDL or a plain object is accepted only if _is_a
        // confirms this id; otherwise BAD_PARAM is thrown.
        if (obj._is_a(id()))
        {
            _CATBuildLevelORBStub str = new _CATBuildLevelORBStub();
            // The stub shares obj's delegate and therefore the same remote object; obj must be an
            // ObjectImpl or the cast throws ClassCastException.
            str._set_delegate(((ObjectImpl)obj)._get_delegate());
            return str;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
