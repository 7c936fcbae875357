/*
 * Converts GenericActionIDL object references to and from CORBA streams and Any values, builds
 * their interface TypeCode, and obtains typed references. The bind overloads and read all funnel
 * through narrow, which turns a plain org.omg.CORBA.Object into a GenericActionIDL and wraps it in
 * a _GenericActionIDLStub when needed. The TypeCode is built on the first call to type() and
 * cached in a static field, which insert, extract and GenericActionIDLHolder then reuse.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class GenericActionIDLHelper {
    private static org.omg.CORBA.TypeCode _type;
    public static void insert(final org.omg.CORBA.Any a,final GenericActionIDL that) {
         a.insert_Object(that, type());
    }

    public static GenericActionIDL extract(final org.omg.CORBA.Any a) {
        // Rejects an Any whose TypeCode differs from this interface's, so a value inserted under
        // any other type is never read back as a GenericActionIDL.
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = ORB.init().create_interface_tc(id(),"GenericActionIDL");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:PMIDL/GenericActionIDL:1.0";
    }

    public static GenericActionIDL read(final org.omg.CORBA.portable.InputStream _in) {
        return narrow(_in.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream _out, final GenericActionIDL that) {
        _out.write_Object(that);
    }

    /**
     * Each bind overload passes the marker-server string, the optional server name (null in this
     * one) and optionally an ORB to BaseObject, then narrows the returned reference, so a
     * reference that does not support this interface ends in BAD_PARAM.
     */
    public static final GenericActionIDL bind(final String markerServer) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_GenericActionIDL","PMIDL_GenericActionIDL",null),_GenericActionIDLStub._interfaces));
    }

    public static final GenericActionIDL bind(final String markerServer, final org.omg.CORBA.ORB _orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_GenericActionIDL","PMIDL_GenericActionIDL",null),_GenericActionIDLStub._interfaces,_orb));
    }

    public static final GenericActionIDL bind(final String markerServer, final String server) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_GenericActionIDL","PMIDL_GenericActionIDL",server),_GenericActionIDLStub._interfaces));
    }

    public static final GenericActionIDL bind(final String markerServer, final String server, final org.omg.CORBA.ORB _orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"PMIDL_GenericActionIDL","PMIDL_GenericActionIDL",server),_GenericActionIDLStub._interfaces,_orb));
    }

    /**
     * The checks run cheapest first: null passes through unchanged, existing stubs and local
     * implementations are simply cast, and only then does _is_a ask the object itself whether it
     * supports id(), which can mean a remote call.
     */
    public static GenericActionIDL narrow(final org.omg.CORBA.Object that)
        throws org.omg.CORBA.BAD_PARAM {
            if (that == null)
                return null;

            if (that instanceof _GenericActionIDLStub)
                return (GenericActionIDL) that;

            if (that instanceof GenericActionIDL)
                return (GenericActionIDL) that;

            if (that._is_a(id())) {
                // A reference that supports the interface but is not yet typed gets a new stub
                // sharing its delegate, so calls through the stub reach the same target object.
                final _GenericActionIDLStub stub = new _GenericActionIDLStub();
                stub._set_delegate(((ObjectImpl) that)._get_delegate());
                return stub;
            }

            throw new org.omg.CORBA.BAD_PARAM();
        }
}
