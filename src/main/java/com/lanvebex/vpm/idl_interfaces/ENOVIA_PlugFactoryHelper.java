/*
 * Converts plug factory references to and from CORBA Any values and portable streams, and provides
 * the interface typecode and repository id. It also binds object references through
 * BaseObject.__bind. Reading, extracting and every bind overload end in narrow, which turns a
 * generic reference into the typed interface or rejects it.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ENOVIA_PlugFactoryHelper {
    /**
     * The interface typecode is built by the first type() call and reused after that.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugFactory  s)
    {
        any.insert_Object(s, type());
    }

    public static ENOVIA_PlugFactory  extract(org.omg.CORBA.Any any)
    {
	// A typecode mismatch throws BAD_TYPECODE before anything is read from the Any.
	if (!any.type().equal(type()))
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The typecode is created once, with the singleton ORB, from id() and the interface name.
        // Every later call returns the cached instance.
        if (_type == null)
           _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVIA_PlugFactory");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * This is the repository id that narrow checks with _is_a and that the typecode carries.
     */
    public static java.lang.String id()
    {
        return "IDL:ENOVIA_PlugFactory:1.0";
    }

    public static ENOVIA_PlugFactory  read(org.omg.CORBA.portable.InputStream istream)
    {
        // A null reference yields null. A reference that is neither a stub, a local implementation
        // nor passes _is_a throws BAD_PARAM.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ENOVIA_PlugFactory s)
    {
        ostream.write_Object(s);
    }

    /**
     * This overload binds from a fixed reference string. The overloads that take markerServer
     * build the reference with objref_from_markerserver, using a null key or the caller's key, and
     * the ORB variants forward _bindOrb.
     */
    public static final ENOVIA_PlugFactory  bind()
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugFactory:::IR:ENOVIA_PlugFactory", _ENOVIA_PlugFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugFactory  bind(org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugFactory:::IR:ENOVIA_PlugFactory", _ENOVIA_PlugFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugFactory  bind(java.lang.String markerServer)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugFactory", "ENOVIA_PlugFactory", null), _ENOVIA_PlugFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugFactory  bind(java.lang.String markerServer, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugFactory", "ENOVIA_PlugFactory", null), _ENOVIA_PlugFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugFactory  bind(java.lang.String markerServer, java.lang.String key)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugFactory", "ENOVIA_PlugFactory", key), _ENOVIA_PlugFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugFactory  bind(java.lang.String markerServer, java.lang.String key, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugFactory", "ENOVIA_PlugFactory", key), _ENOVIA_PlugFactoryStub._interfaces, _bindOrb));
    }


    /**
     * Null passes through as null. Stubs and local implementations are returned by cast before
     * _is_a is tried, since that call can reach the remote object.
     */
    public static ENOVIA_PlugFactory  narrow(org.omg.CORBA.Object p)
          throws org.omg.CORBA.BAD_PARAM
    {
        if (p == null)
            return null;
        if (p instanceof com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugFactoryStub)
            return (com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugFactoryStub)p;
        if (p instanceof com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugFactory)
            return (com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugFactory)p;
        if (p._is_a(id())) {
            _ENOVIA_PlugFactoryStub stub =  new _ENOVIA_PlugFactoryStub();
            // The stub reuses p's delegate, so calls made through the typed reference use the same
            // delegate as p.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)p)._get_delegate());
            return stub;
        }        
        // This is reached only for a non-null reference that is neither a stub nor a local
        // implementation and whose _is_a check fails.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
