/*
 * Moves Classicvpm1_DataMgrNLS references in and out of Any values and streams and obtains them by
 * binding to a host. type() builds its TypeCode once and keeps it in a static field, so insert,
 * extract and Classicvpm1_DataMgrNLSHolder share the same instance. Every route that yields a
 * typed reference, whether read, extract or bind, goes through narrow, which keeps local
 * implementations and wraps matching remote references in a _Classicvpm1_DataMgrNLSStub.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public class Classicvpm1_DataMgrNLSHelper {
    // attributs	
    private static TypeCode _type = null;

    public static void insert(final Any value, final Classicvpm1_DataMgrNLS ref) {
        value.insert_Object(ref, type());
    }

    public static Classicvpm1_DataMgrNLS extract(final Any value) {
        // A mismatched Any fails fast with BAD_TYPECODE rather than being read as this interface.
        if (!value.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        final org.omg.CORBA.portable.InputStream stream = value.create_input_stream();
        return read(stream);
    }

    public static TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_interface_tc(id(), "Classicvpm1_DataMgrNLS");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_DataMgrNLS:1.0";
    }

    public static Classicvpm1_DataMgrNLS read(final org.omg.CORBA.portable.InputStream stream) {
        // Narrowing right after read_Object means an incompatible reference raises BAD_PARAM
        // during unmarshalling.
        return Classicvpm1_DataMgrNLSHelper.narrow(stream.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream stream, final Classicvpm1_DataMgrNLS ref) {
        stream.write_Object(ref);
    }

    public static final Classicvpm1_DataMgrNLS bind(final String host) {
        // Resolves a reference for this interface on the given host with no marker and narrows it;
        // the overloads below add a marker, an explicit ORB, or both, and otherwise behave the
        // same.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgrNLS",
                "Classicvpm1_DataMgrNLS", null), _Classicvpm1_DataMgrNLSStub._interfaces);
        return Classicvpm1_DataMgrNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgrNLS bind(final String host, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgrNLS",
                "Classicvpm1_DataMgrNLS", null), _Classicvpm1_DataMgrNLSStub._interfaces, orb);
        return Classicvpm1_DataMgrNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgrNLS bind(final String host, final String marker) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgrNLS",
                "Classicvpm1_DataMgrNLS", marker), _Classicvpm1_DataMgrNLSStub._interfaces);
        return Classicvpm1_DataMgrNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgrNLS bind(final String host, final String marker, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgrNLS",
                "Classicvpm1_DataMgrNLS", marker), _Classicvpm1_DataMgrNLSStub._interfaces, orb);
        return Classicvpm1_DataMgrNLSHelper.narrow(obj);
    }

    public static Classicvpm1_DataMgrNLS narrow(final org.omg.CORBA.Object obj)
            throws org.omg.CORBA.BAD_PARAM {
        // A null reference passes through as null instead of raising an exception.
        if (obj == null) {
            return null;
        }
        if (obj instanceof _Classicvpm1_DataMgrNLSStub) {
            return (_Classicvpm1_DataMgrNLSStub) obj;
        }
        if (obj instanceof Classicvpm1_DataMgrNLS) {
            return (Classicvpm1_DataMgrNLS) obj;
        }
        // Remote case: if the object reports the id() repository id, a new stub takes over its
        // delegate; the cast requires an ObjectImpl.
        if (obj._is_a(id())) {
            // wrap a remote reference of the right type in a local stub
            final _Classicvpm1_DataMgrNLSStub stub = new _Classicvpm1_DataMgrNLSStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
