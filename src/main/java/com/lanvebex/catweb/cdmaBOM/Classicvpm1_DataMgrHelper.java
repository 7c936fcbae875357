/*
 * Marshals Classicvpm1_DataMgr references through Any values and streams and obtains them by
 * binding to a named host. insert and extract agree through the TypeCode that type() caches in a
 * static field. read, extract and every bind overload pass their reference through narrow, which
 * either keeps a local match or wraps a remote one in a _Classicvpm1_DataMgrStub.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;

public class Classicvpm1_DataMgrHelper {
    // attributs	
    private static TypeCode _type = null;

    public static void insert(final Any value, final Classicvpm1_DataMgr ref) {
        value.insert_Object(ref, type());
    }

    public static Classicvpm1_DataMgr extract(final Any value) {
        // Comparing the Any's type with the cached TypeCode rejects values inserted under another
        // interface by throwing BAD_TYPECODE.
        if (!value.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        final org.omg.CORBA.portable.InputStream stream = value.create_input_stream();
        return read(stream);
    }

    public static TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
            // The TypeCode pairs the repository id from id() with the interface name.
            _type = orb.create_interface_tc(id(), "Classicvpm1_DataMgr");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_DataMgr:1.0";
    }

    public static Classicvpm1_DataMgr read(final org.omg.CORBA.portable.InputStream stream) {
        // read_Object yields an untyped reference; narrowing it here raises BAD_PARAM for a
        // foreign interface.
        return Classicvpm1_DataMgrHelper.narrow(stream.read_Object());
    }

    public static void write(final org.omg.CORBA.portable.OutputStream stream, final Classicvpm1_DataMgr ref) {
        stream.write_Object(ref);
    }

    public static final Classicvpm1_DataMgr bind(final String host) {
        // The single-argument form passes a null marker; the host string and the interface name
        // given twice build the reference that __bind resolves against the stub's interface list.
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgr",
                "Classicvpm1_DataMgr", null), _Classicvpm1_DataMgrStub._interfaces);
        return Classicvpm1_DataMgrHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgr bind(final String host, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgr",
                "Classicvpm1_DataMgr", null), _Classicvpm1_DataMgrStub._interfaces, orb);
        return Classicvpm1_DataMgrHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgr bind(final String host, final String marker) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgr",
                "Classicvpm1_DataMgr", marker), _Classicvpm1_DataMgrStub._interfaces);
        return Classicvpm1_DataMgrHelper.narrow(obj);
    }

    public static final Classicvpm1_DataMgr bind(final String host, final String marker, final org.omg.CORBA.ORB orb) {
        final org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(host, "Classicvpm1_DataMgr",
                "Classicvpm1_DataMgr", marker), _Classicvpm1_DataMgrStub._interfaces, orb);
        return Classicvpm1_DataMgrHelper.narrow(obj);
    }

    public static Classicvpm1_DataMgr narrow(final org.omg.CORBA.Object obj)
            throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
        }
        if (obj instanceof _Classicvpm1_DataMgrStub) {
            return (_Classicvpm1_DataMgrStub) obj;
        }
        if (obj instanceof Classicvpm1_DataMgr) {
            return (Classicvpm1_DataMgr) obj;
        }
        // A remote reference that answers true for this repository id gets a fresh stub sharing
        // its delegate, so calls through the stub reach the same object; this requires obj to be
        // an ObjectImpl.
        if (obj._is_a(id())) {
            // wrap a remote reference of the right type in a local stub
            final _Classicvpm1_DataMgrStub stub = new _Classicvpm1_DataMgrStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        // Thrown for a non-null object that fails every check above.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
