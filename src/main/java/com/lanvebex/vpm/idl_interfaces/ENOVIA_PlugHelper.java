/*
 * Marshals plug references into and out of CORBA Any values and portable streams, and exposes the
 * interface typecode and repository id. It obtains references through BaseObject.__bind. Every
 * typed result passes through narrow, so the same null, local, stub and remote handling applies to
 * read, extract and each bind overload.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ENOVIA_PlugHelper {
    /**
     * This field is filled lazily by type() and shared with insert, extract and the holder.
     */
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, ENOVIA_Plug  s)
    {
        any.insert_Object(s, type());
    }

    public static ENOVIA_Plug  extract(org.omg.CORBA.Any any)
    {
	// The Any must carry exactly this interface's typecode. Otherwise BAD_TYPECODE is thrown and
	// nothing is read.
	if (!any.type().equal(type()))
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The typecode is created on the first call from id() and the interface name, using the
        // singleton ORB. It is cached for every later call.
        if (_type == null)
           _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVIA_Plug");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static java.lang.String id()
    {
        return "IDL:ENOVIA_Plug:1.0";
    }

    /**
     * A null reference stays null. An incompatible reference makes narrow throw BAD_PARAM.
     */
    public static ENOVIA_Plug  read(org.omg.CORBA.portable.InputStream istream)
    {
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ENOVIA_Plug s)
    {
        ostream.write_Object(s);
    }

    /**
     * This no-argument overload binds from a fixed reference string. The markerServer overloads
     * build the reference through objref_from_markerserver with a null key or the caller's key,
     * and the ORB overloads pass _bindOrb along.
     */
    public static final ENOVIA_Plug  bind()
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_Plug:::IR:ENOVIA_Plug", _ENOVIA_PlugStub._interfaces));
    }

    public static final ENOVIA_Plug  bind(org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(":\\:ENOVIA_Plug:::IR:ENOVIA_Plug", _ENOVIA_PlugStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_Plug  bind(java.lang.String markerServer)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_Plug", "ENOVIA_Plug", null), _ENOVIA_PlugStub._interfaces));
    }

    public static final ENOVIA_Plug  bind(java.lang.String markerServer, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_Plug", "ENOVIA_Plug", null), _ENOVIA_PlugStub._interfaces, _bindOrb));
    }

    public static final ENOVIA_Plug  bind(java.lang.String markerServer, java.lang.String key)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_Plug", "ENOVIA_Plug", key), _ENOVIA_PlugStub._interfaces));
    }

    public static final ENOVIA_Plug  bind(java.lang.String markerServer, java.lang.String key, org.omg.CORBA.ORB _bindOrb)
    {
       return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVIA_Plug", "ENOVIA_Plug", key), _ENOVIA_PlugStub._interfaces, _bindOrb));
    }


    /**
     * The local checks come first, namely null, an existing stub, then a local implementation.
     * Only after that is _is_a asked, since it can contact the remote object.
     */
    public static ENOVIA_Plug  narrow(org.omg.CORBA.Object p)
          throws org.omg.CORBA.BAD_PARAM
    {
        if (p == null)
            return null;
        if (p instanceof com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugStub)
            return (com.lanvebex.vpm.idl_interfaces._ENOVIA_PlugStub)p;
        if (p instanceof com.lanvebex.vpm.idl_interfaces.ENOVIA_Plug)
            return (com.lanvebex.vpm.idl_interfaces.ENOVIA_Plug)p;
        if (p._is_a(id())) {
            _ENOVIA_PlugStub stub =  new _ENOVIA_PlugStub();
            // The new stub uses the same delegate as p, so invocations through the typed reference
            // go through that delegate.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)p)._get_delegate());
            return stub;
        }        
        // This is reached only when p is non-null, not a stub or local implementation, and not
        // reported as this repository id.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
