/*
 * Converts between generic CORBA values and typed Classicvpm1_ContextGraphMgr references: it packs
 * and unpacks them in Any values and streams, builds the interface type code, and binds to a
 * server object through BaseObject. Every path that yields a typed reference ends in narrow. The
 * type code is built lazily from id() and kept in a static field shared by all callers.
 */
package com.lanvebex.catweb.ctxGraphMgr;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_ContextGraphMgrHelper {
    /**
     * Cached interface type code; null until type() first runs.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any a,
                              Classicvpm1_ContextGraphMgr v) {
        a.insert_Object(v, type());
    }

    /**
     * Rejects an Any whose type code differs from this interface's with BAD_TYPECODE, then reads
     * the stored object reference and narrows it.
     */
    public static Classicvpm1_ContextGraphMgr extract(
            org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");

        return Classicvpm1_ContextGraphMgrHelper.read(
                a.create_input_stream());
    }

    /**
     * Built once from the default ORB and the repository id in id(), then reused by insert,
     * extract and the holder.
     */
    public static TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "Classicvpm1_ContextGraphMgr");
        }
        return _type;
    }

    /**
     * The no-argument ORB.init() returns the process-wide singleton ORB, so repeated calls here do
     * not create new ORBs.
     */
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_ContextGraphMgr:1.0";
    }

    /**
     * A null reference read from the stream narrows to null.
     */
    public static Classicvpm1_ContextGraphMgr read(final InputStream _is) {
        return narrow(_is.read_Object());
    }

    public static void write(final OutputStream _os,
                             final Classicvpm1_ContextGraphMgr _val) {
        _os.write_Object(_val);
    }

    /**
     * Each bind overload resolves a reference from the marker-server string with both name
     * arguments set to the interface name. BaseObject then binds it against the stub's interface
     * list, and the result is narrowed. This overload passes no location and no ORB.
     */
    public static final Classicvpm1_ContextGraphMgr bind(final String _markerserver) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ContextGraphMgr",
                                "Classicvpm1_ContextGraphMgr",
                                null),
                        _Classicvpm1_ContextGraphMgrStub._interfaces));
    }

    public static final Classicvpm1_ContextGraphMgr bind(final String _markerserver,
                                                         org.omg.CORBA.ORB orb) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ContextGraphMgr",
                                "Classicvpm1_ContextGraphMgr",
                                null),
                        _Classicvpm1_ContextGraphMgrStub._interfaces,
                        orb));
    }

    /**
     * Same as the single-argument bind but passes _location to the lookup instead of null.
     */
    public static final Classicvpm1_ContextGraphMgr bind(final String _markerserver,
                                                         final String _location) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ContextGraphMgr",
                                "Classicvpm1_ContextGraphMgr",
                                _location),
                        _Classicvpm1_ContextGraphMgrStub._interfaces));
    }

    public static final Classicvpm1_ContextGraphMgr bind(final String _markerserver,
                                                         final String _location,
                                                         org.omg.CORBA.ORB orb) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ContextGraphMgr",
                                "Classicvpm1_ContextGraphMgr",
                                _location),
                        _Classicvpm1_ContextGraphMgrStub._interfaces,
                        orb));
    }

    /**
     * Checks run in order. Null gives null, and a stub or any local implementor is returned cast
     * but not wrapped. Otherwise the object is asked through _is_a whether it supports id(); if it
     * does, a new stub shares its delegate, so both reach the same target.
     */
    public static Classicvpm1_ContextGraphMgr narrow(org.omg.CORBA.Object _obj) throws BAD_PARAM {
        Classicvpm1_ContextGraphMgr result = null;
        if (_obj == null) {
            result = null;
        } else if (_obj instanceof _Classicvpm1_ContextGraphMgrStub) {
            result = (_Classicvpm1_ContextGraphMgrStub) _obj;
        } else if (_obj instanceof Classicvpm1_ContextGraphMgr) {
            result = (Classicvpm1_ContextGraphMgr) _obj;
        } else if (_obj._is_a(id())) {
            result = new _Classicvpm1_ContextGraphMgrStub();
            ((ObjectImpl) result)._set_delegate(((ObjectImpl) _obj)._get_delegate());
        } else {
            // Thrown when the object does not support this interface.
            throw new BAD_PARAM();
        }
        return result;
    }

}
