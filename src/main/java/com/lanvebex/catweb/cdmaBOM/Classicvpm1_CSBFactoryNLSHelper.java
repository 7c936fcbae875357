/*
 * Converts references to the Classicvpm1_CSBFactoryNLS interface to and from CORBA forms: Any
 * values, marshalling streams and references obtained by binding to a host. Every path that yields
 * a typed reference ends in narrow. narrow returns the input unchanged when it already has the
 * interface type, or wraps a matching remote reference in a _Classicvpm1_CSBFactoryNLSStub. The
 * TypeCode built by type() is cached in a static field and shared by insert, extract and the
 * Holder class.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public class Classicvpm1_CSBFactoryNLSHelper {
    // attributs	
    private static TypeCode _type = null;

    public static void insert(final Any value, final Classicvpm1_CSBFactoryNLS ref) {
        // Tags the stored reference with this interface's TypeCode, which is the value extract
        // compares against.
        value.insert_Object(ref, type());
    }

    public static Classicvpm1_CSBFactoryNLS extract(final Any value) {
        // An Any carrying any other type fails here with BAD_TYPECODE before anything is read, so
        // a wrong payload never reaches read.
        if (!value.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        final org.omg.CORBA.portable.InputStream stream = value.create_input_stream();
        return read(stream);
    }

    public static TypeCode type() {
        if (_type == null) {
            // With no arguments, ORB.init returns the process-wide singleton ORB, which is enough
            // to build a type code.
            final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            _type = orb.create_interface_tc(id(), "Classicvpm1_CSBFactoryNLS");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_CSBFactoryNLS:1.0";
    }

    public static Classicvpm1_CSBFactoryNLS read(final org.omg.CORBA.portable.InputStream stream) {
        // Because the value is narrowed straight after reading, a reference to an object of
        // another interface fails here with BAD_PARAM rather than at call time.
        return Classicvpm1_CSBFactoryNLSHelper.narrow(stream.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream stream, final Classicvpm1_CSBFactoryNLS ref) {
        stream.write_Object(ref);
    }

    public static final Classicvpm1_CSBFactoryNLS bind(final String host) {
        // Builds a reference from the host, the interface name passed twice and a null marker,
        // binds it with the stub's interface list, then narrows it; the other overloads differ
        // only by supplying a marker, an explicit ORB, or both.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_CSBFactoryNLS",
                "Classicvpm1_CSBFactoryNLS", null), _Classicvpm1_CSBFactoryNLSStub._interfaces);
        return Classicvpm1_CSBFactoryNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_CSBFactoryNLS bind(final String host, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_CSBFactoryNLS",
                "Classicvpm1_CSBFactoryNLS", null), _Classicvpm1_CSBFactoryNLSStub._interfaces, orb);
        return Classicvpm1_CSBFactoryNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_CSBFactoryNLS bind(final String host, final String marker) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_CSBFactoryNLS",
                "Classicvpm1_CSBFactoryNLS", marker), _Classicvpm1_CSBFactoryNLSStub._interfaces);
        return Classicvpm1_CSBFactoryNLSHelper.narrow(obj);
    }

    public static final Classicvpm1_CSBFactoryNLS bind(final String host, final String marker, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_CSBFactoryNLS",
                "Classicvpm1_CSBFactoryNLS", marker), _Classicvpm1_CSBFactoryNLSStub._interfaces, orb);
        return Classicvpm1_CSBFactoryNLSHelper.narrow(obj);
    }

    public static Classicvpm1_CSBFactoryNLS narrow(final org.omg.CORBA.Object obj)
            throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
        }
        if (obj instanceof _Classicvpm1_CSBFactoryNLSStub) {
            return (_Classicvpm1_CSBFactoryNLSStub) obj;
        }
        if (obj instanceof Classicvpm1_CSBFactoryNLS) {
            return (Classicvpm1_CSBFactoryNLS) obj;
        }
        // Asks the object whether it supports the id() repository id; the cast below requires obj
        // to extend ObjectImpl so its delegate can be shared with the new stub.
        if (obj._is_a(id())) {
            // wrap a remote reference of the right type in a local stub
            final _Classicvpm1_CSBFactoryNLSStub stub = new _Classicvpm1_CSBFactoryNLSStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        // Reached only for a non-null reference that is neither a local match nor reports this
        // repository id.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
