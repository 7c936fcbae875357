/*
 * Moves plug document factory references into and out of CORBA Any values and portable streams,
 * supplies the interface typecode and repository id, and binds or narrows object references to the
 * typed interface. Every path that yields a typed reference goes through narrow. Because of this,
 * read, extract and each bind overload follow the same rules for null, local, stub and remote
 * inputs.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ENOVIA_PlugDocumentFactoryHelper {
    /**
     * The typecode is created by the first call to type(). After that, insert, extract and the
     * holder all reuse it.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugDocumentFactory  s)
    {
        any.insert_Object(s, type());
    }

    public static ENOVIA_PlugDocumentFactory  extract(org.omg.CORBA.Any any)
    {
	// The Any's typecode must equal this interface's typecode. Any other content throws
	// BAD_TYPECODE before the stream is created or read.
	if (!any.type().equal(type()))
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The typecode is built once from id() and the interface name, using the singleton ORB
        // from ORB.init(). Later calls return the cached instance.
        if (_type == null)
           _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVIA_PlugDocumentFactory");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * This repository id is the string narrow passes to _is_a and the id that type() embeds in the
     * typecode.
     */
    public static java.lang.String id()
    {
        return "IDL:ENOVIA_PlugDocumentFactory:1.0";
    }

    public static ENOVIA_PlugDocumentFactory  read(org.omg.CORBA.portable.InputStream istream)
    {
        // A null reference read from the stream comes back as null. A reference that fails every
        // narrow check throws BAD_PARAM.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ENOVIA_PlugDocumentFactory s)
    {
        ostream.write_Object(s);
    }

    /**
     * The bind overloads differ only in how the reference is located. This one uses a fixed
     * reference string; the others build one with objref_from_markerserver from markerServer and
     * an optional key. The ORB variants pass _bindOrb through, and every result is narrowed.
     */
    public static final ENOVIA_PlugDocumentFactory  bind()
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugDocumentFactory:::IR:ENOVIA_PlugDocumentFactory", _ENOVIA_PlugDocumentFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugDocumentFactory  bind(org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_PlugDocumentFactory:::IR:ENOVIA_PlugDocumentFactory", _ENOVIA_PlugDocumentFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugDocumentFactory  bind(java.lang.String markerServer)
    {
       // This overload passes null in the key position. The key overloads below pass the caller's
       // key there instead.
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugDocumentFactory", "ENOVIA_PlugDocumentFactory", null), _ENOVIA_PlugDocumentFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugDocumentFactory  bind(java.lang.String markerServer, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugDocumentFactory", "ENOVIA_PlugDocumentFactory", null), _ENOVIA_PlugDocumentFactoryStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_PlugDocumentFactory  bind(java.lang.String markerServer, java.lang.String key)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugDocumentFactory", "ENOVIA_PlugDocumentFactory", key), _ENOVIA_PlugDocumentFactoryStub._interfaces));
    }

    public static final ENOVIA_PlugDocumentFactory  bind(java.lang.String markerServer, java.lang.String key, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_PlugDocumentFactory", "ENOVIA_PlugDocumentFactory", key), _ENOVIA_PlugDocumentFactoryStub._interfaces, _bindOrb));
    }


    /**
     * The checks run in order. Null maps to null, and an existing stub or local implementation is
     * returned by cast. Only after that is _is_a consulted, and that call can reach the remote
     * object.
     */
    public static ENOVIA_PlugDocumentFactory  narrow(org.omg.CORBA.Object p)
          throws org.omg.CORBA.BAD_PARAM
    {
        if (p == null)
            return null;
        if (p instanceof com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugDocumentFactoryStub)
            return (com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugDocumentFactoryStub)p;
        if (p instanceof com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocumentFactory)
            return (com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocumentFactory)p;
        if (p._is_a(id())) {
            // The new stub shares p's delegate, so calls on the returned reference go through the
            // same delegate under the typed interface.
            _ENOVIA_PlugDocumentFactoryStub stub =  new _ENOVIA_PlugDocumentFactoryStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)p)._get_delegate());
            return stub;
        }        
        // This is reached only when p is non-null, is neither a stub nor a local implementation,
        // and _is_a returns false for id().
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
