/*
 * Converts plug-in communication factory references to and from CORBA Any values and portable
 * streams, and supplies the interface typecode and repository id. It binds references through
 * BaseObject.__bind, either from a fixed reference string or from a marker server with an optional
 * key. Each of these paths ends in narrow, which returns the typed interface or throws BAD_PARAM.
 * The typecode is built once and cached in a static field.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ENOVIA_PlugInCommunicationFactoryHelper {
    /**
     * The typecode is created on the first type() call. From then on, insert, extract and the
     * holder reuse it.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugInCommunicationFactory  s)
    {
        any.insert_Object(s, type());
    }

    public static ENOVIA_PlugInCommunicationFactory  extract(org.omg.CORBA.Any any)
    {
	// Extraction requires the Any's typecode to equal this interface's typecode. A mismatch throws
	// BAD_TYPECODE before the stream is read.
	if (!any.type().equal(type()))
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The typecode is built lazily from id() and the interface name with the singleton ORB
        // from ORB.init(). Later calls return the stored instance.
        if (_type == null)
           _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVIA_PlugInCommunicationFactory");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * This repository id is used both by narrow's _is_a check and inside the typecode.
     */
    public static java.lang.String id()
    {
        return "IDL:ENOVIA_PlugInCommunicationFactory:1.0";
    }

    public static ENOVIA_PlugInCommunicationFactory  read(org.omg.CORBA.portable.InputStream istream)
    {
        // A null reference read from the stream gives null. A reference of another interface ends
        // in BAD_PARAM from narrow.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ENOVIA_PlugInCommunicationFactory s)
    {
        ostream.write_Object(s);
    }

    /**
     * This overload binds from a fixed reference string. The markerServer overloads instead build
     * the reference with objref_from_markerserver, passing null or the caller's key, and the ORB
     * overloads forward _bindOrb to __bind.
     */
    public static final ENOVIA_PlugInCommunicationFactory  bind()
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugInCommunicationFactory:::IR:ENOVIA_PlugInCommunicationFactory", _ENOVIA_PlugInCommunicationFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugInCommunicationFactory  bind(org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugInCommunicationFactory:::IR:ENOVIA_PlugInCommunicationFactory", _ENOVIA_PlugInCommunicationFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugInCommunicationFactory  bind(java.lang.String markerServer)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugInCommunicationFactory", "ENOVIA_PlugInCommunicationFactory", null), _ENOVIA_PlugInCommunicationFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugInCommunicationFactory  bind(java.lang.String markerServer, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugInCommunicationFactory", "ENOVIA_PlugInCommunicationFactory", null), _ENOVIA_PlugInCommunicationFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugInCommunicationFactory  bind(java.lang.String markerServer, java.lang.String key)
    {
       // This overload passes the caller's key where the overloads without a key pass null.
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugInCommunicationFactory", "ENOVIA_PlugInCommunicationFactory", key), _ENOVIA_PlugInCommunicationFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugInCommunicationFactory  bind(java.lang.String markerServer, java.lang.String key, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugInCommunicationFactory", "ENOVIA_PlugInCommunicationFactory", key), _ENOVIA_PlugInCommunicationFactoryStub._interfaces, _bindOrb));
    }


    /**
     * Null is returned as null. A stub or local implementation is returned by cast, and only then
     * is _is_a tried, because that call can reach the remote object.
     */
    public static ENOVIA_PlugInCommunicationFactory  narrow(org.omg.CORBA.Object p)
          throws org.omg.CORBA.BAD_PARAM
    {
        if (p == null)
            return null;
        if (p instanceof com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugInCommunicationFactoryStub)
            return (com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugInCommunicationFactoryStub)p;
        if (p instanceof com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunicationFactory)
            return (com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunicationFactory)p;
        if (p._is_a(id())) {
            _ENOVIA_PlugInCommunicationFactoryStub stub =  new _ENOVIA_PlugInCommunicationFactoryStub();
            // The stub takes over p's delegate, so calls through the returned reference use the
            // same delegate under the typed interface.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)p)._get_delegate());
            return stub;
        }        
        // This is reached only when p is non-null, is neither a stub nor a local implementation,
        // and _is_a returns false.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
