/*
 * Turns generic CORBA object references into typed VPM_IClashJobManager references, and supplies
 * the interface's TypeCode and repository id. Each bind overload gets a reference from OrbixWeb's
 * BaseObject.__bind, either from a fixed name string or from a reference built from a server
 * marker and an optional host, on the default ORB or on a given one. The result then goes through
 * narrow. read, and so extract, also end in narrow, which returns null, the reference itself, a
 * new stub, or throws BAD_PARAM.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class VPM_IClashJobManagerHelper
{
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any any,
                              VPM_IClashJobManager obj)
    { any.insert_Object(obj, type()); }

    public static VPM_IClashJobManager extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    /**
     * Synchronized lazy build, so concurrent first callers share one interface TypeCode.
     */
    public synchronized static TypeCode type()
    {
        if (_type == null)
            _type =
                    ORB.init().create_interface_tc(id(), "VPM_IClashJobManager");

        return _type;
    }

    public static ORB _orb()
    { return ORB.init(); }

    public static String id()
    { return "IDL:VPM_IClashJobManager:1.0"; }

    public static VPM_IClashJobManager
        read(org.omg.CORBA.portable.InputStream in)
    { return narrow(in.read_Object()); }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             VPM_IClashJobManager obj)
    { out.write_Object(obj); }

    public static final VPM_IClashJobManager bind()
    {
        // Binds by the fixed name string on the default ORB, with no marker or host.
        return narrow(BaseObject.__bind
		      (":\\:VPM_IClashJobManager:::IR:VPM_IClashJobManager",
                       _VPM_IClashJobManagerStub._interfaces));
    }

    public static final VPM_IClashJobManager bind(org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind
		      (":\\:VPM_IClashJobManager:::IR:VPM_IClashJobManager",
                       _VPM_IClashJobManagerStub._interfaces, orb));
    }
    
    
    public static final VPM_IClashJobManager bind(String server_marker)
    {
        return narrow(BaseObject.__bind
		      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver
		       (server_marker,"VPM_IClashJobManager","VPM_IClashJobManager",null),
		       _VPM_IClashJobManagerStub._interfaces));
    }

    public static final VPM_IClashJobManager bind(String server_marker, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind
		      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver
		       (server_marker,"VPM_IClashJobManager","VPM_IClashJobManager",null),
		       _VPM_IClashJobManagerStub._interfaces, orb));
    }
    
    public static final VPM_IClashJobManager bind(String server_marker, String hostname)
    {
        // Same as the marker-only overload, except that the given host name replaces null.
        return narrow(BaseObject.__bind
		      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver
		       (server_marker,"VPM_IClashJobManager","VPM_IClashJobManager",hostname),
		       _VPM_IClashJobManagerStub._interfaces));
    }
    
    public static final VPM_IClashJobManager bind(String server_marker, String hostname,
		       org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind
		      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver
		       (server_marker,"VPM_IClashJobManager","VPM_IClashJobManager",
			hostname), _VPM_IClashJobManagerStub._interfaces,orb));
    }
    
        

    /**
     * Tries the cheap checks first (null, an existing stub, an object that already implements the
     * interface) before asking the object about its type.
     */
    public static VPM_IClashJobManager narrow(org.omg.CORBA.Object o)
        throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference narrows to null instead of failing.
        if (o == null)
            return null;
        if (o instanceof _VPM_IClashJobManagerStub)
            return (_VPM_IClashJobManagerStub) o;
        if (o instanceof VPM_IClashJobManager)
            return (VPM_IClashJobManager) o;
        // Asks the object whether it supports this interface's repository id, id().
        if (o._is_a(id())) {
            _VPM_IClashJobManagerStub s = new _VPM_IClashJobManagerStub();
            // The new stub reuses o's delegate, so its calls go through the same underlying
            // binding as o.
            s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return s;
        }
        // Reached when the object neither implements the interface nor reports support for id().
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
