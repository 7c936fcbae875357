/*
 * Handles Classicvpm1_EnvironmentDictionaryFactory references in three ways: storing them in and
 * taking them out of Any values, reading and writing them on CORBA streams, and obtaining them by
 * binding to a host, optionally with a marker and a chosen ORB. type() creates the interface
 * TypeCode on first use and caches it in a static field, so insert, extract and the Holder all
 * compare against the same object. Each path that hands back a typed reference finishes in narrow.
 * narrow returns null for null, returns local implementations unchanged, wraps remote references
 * that report this repository id in a _Classicvpm1_EnvironmentDictionaryFactoryStub, and rejects
 * anything else with BAD_PARAM.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public class Classicvpm1_EnvironmentDictionaryFactoryHelper {
    // attributs	
    private static TypeCode _type = null;

    public static void insert(final Any value, final Classicvpm1_EnvironmentDictionaryFactory ref) {
        // insert must tag the value with this TypeCode, or extract will reject it.
        value.insert_Object(ref, type());
    }

    public static Classicvpm1_EnvironmentDictionaryFactory extract(final Any value) {
        // For example, an Any filled by another interface's helper carries a different TypeCode,
        // so this check throws BAD_TYPECODE before anything is read.
        if (!value.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        final org.omg.CORBA.portable.InputStream stream = value.create_input_stream();
        // The stream comes from the Any itself, and read narrows the reference it contains.
        return read(stream);
    }

    public static TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // Combines the repository id from id() with the interface name into an interface
            // TypeCode.
            _type = orb.create_interface_tc(id(), "Classicvpm1_EnvironmentDictionaryFactory");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_EnvironmentDictionaryFactory:1.0";
    }

    public static Classicvpm1_EnvironmentDictionaryFactory read(final org.omg.CORBA.portable.InputStream stream) {
        // Narrowing here turns a reference to some other interface into a BAD_PARAM during
        // unmarshalling.
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(stream.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream stream, final Classicvpm1_EnvironmentDictionaryFactory ref) {
        // The reference goes onto the stream without any narrowing or null check on this side.
        stream.write_Object(ref);
    }

    public static final Classicvpm1_EnvironmentDictionaryFactory bind(final String host) {
        // Builds a reference from the host, the interface name passed twice and a null marker,
        // binds it using the stub's interface list, and narrows the result.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_EnvironmentDictionaryFactory",
                "Classicvpm1_EnvironmentDictionaryFactory", null), _Classicvpm1_EnvironmentDictionaryFactoryStub._interfaces);
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(obj);
    }

    public static final Classicvpm1_EnvironmentDictionaryFactory bind(final String host, final org.omg.CORBA.ORB orb) {
        // Same as the single-host form, but binding runs through the supplied ORB.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_EnvironmentDictionaryFactory",
                "Classicvpm1_EnvironmentDictionaryFactory", null), _Classicvpm1_EnvironmentDictionaryFactoryStub._interfaces, orb);
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(obj);
    }

    public static final Classicvpm1_EnvironmentDictionaryFactory bind(final String host, final String marker) {
        // Passes the caller's marker instead of null; the interface name is still used for both
        // name arguments.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_EnvironmentDictionaryFactory",
                "Classicvpm1_EnvironmentDictionaryFactory", marker), _Classicvpm1_EnvironmentDictionaryFactoryStub._interfaces);
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(obj);
    }

    public static final Classicvpm1_EnvironmentDictionaryFactory bind(final String host, final String marker, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_EnvironmentDictionaryFactory",
                "Classicvpm1_EnvironmentDictionaryFactory", marker), _Classicvpm1_EnvironmentDictionaryFactoryStub._interfaces, orb);
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.narrow(obj);
    }

    public static Classicvpm1_EnvironmentDictionaryFactory narrow(final org.omg.CORBA.Object obj)
            throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
        }
        if (obj instanceof _Classicvpm1_EnvironmentDictionaryFactoryStub) {
            // A stub is already the right type and is returned as it is.
            return (_Classicvpm1_EnvironmentDictionaryFactoryStub) obj;
        }
        if (obj instanceof Classicvpm1_EnvironmentDictionaryFactory) {
            return (Classicvpm1_EnvironmentDictionaryFactory) obj;
        }
        // Remote references are checked against the id() repository id; a match gets a new stub
        // that shares the original delegate, which requires obj to extend ObjectImpl.
        if (obj._is_a(id())) {
            // wrap a remote reference of the right type in a local stub
            final _Classicvpm1_EnvironmentDictionaryFactoryStub stub = new _Classicvpm1_EnvironmentDictionaryFactoryStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        // Any non-null object that is neither a local match nor reports this repository id ends
        // here.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
