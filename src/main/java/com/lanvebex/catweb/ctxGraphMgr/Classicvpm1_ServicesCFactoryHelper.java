/*
 * Converts between generic CORBA values and typed Classicvpm1_ServicesCFactory references. It
 * moves them in and out of Any values and streams, builds the interface type code, and binds to a
 * server object by marker name through BaseObject. Every typed result passes through narrow. The
 * type code is created on first use and then cached in a static field.
 */
package com.lanvebex.catweb.ctxGraphMgr;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_ServicesCFactoryHelper {
    /**
     * Holds the interface type code after the first type() call; null before that.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any a,
                              Classicvpm1_ServicesCFactory v) {
        a.insert_Object(v, type());
    }

    /**
     * An Any carrying any other type code fails with BAD_TYPECODE. Otherwise its stream is read
     * and the reference narrowed.
     */
    public static Classicvpm1_ServicesCFactory extract(
            org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");

        return Classicvpm1_ServicesCFactoryHelper.read(
                a.create_input_stream());
    }

    /**
     * Created with the default ORB from the repository id in id() and the interface name, then
     * returned on every later call.
     */
    public static TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "Classicvpm1_ServicesCFactory");
        }
        return _type;
    }

    /**
     * ORB.init() without arguments gives back the singleton ORB each time rather than a new one.
     */
    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_ServicesCFactory:1.0";
    }

    /**
     * A null reference on the stream comes back as null.
     */
    public static Classicvpm1_ServicesCFactory read(final InputStream _is) {
        return narrow(_is.read_Object());
    }

    public static void write(final OutputStream _os,
                             final Classicvpm1_ServicesCFactory _val) {
        _os.write_Object(_val);
    }

    /**
     * Builds a reference from the marker-server string with the interface name in both name slots
     * and a null location. BaseObject binds it against the stub's interface list, and the result
     * is narrowed. The other overloads add a location, an ORB or both.
     */
    public static final Classicvpm1_ServicesCFactory bind(final String _markerserver) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ServicesCFactory",
                                "Classicvpm1_ServicesCFactory",
                                null),
                        _Classicvpm1_ServicesCFactoryStub._interfaces));
    }

    public static final Classicvpm1_ServicesCFactory bind(final String _markerserver,
                                                          org.omg.CORBA.ORB orb) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ServicesCFactory",
                                "Classicvpm1_ServicesCFactory",
                                null),
                        _Classicvpm1_ServicesCFactoryStub._interfaces,
                        orb));
    }

    /**
     * The location string goes into the reference lookup in place of null.
     */
    public static final Classicvpm1_ServicesCFactory bind(final String _markerserver,
                                                          final String _location) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ServicesCFactory",
                                "Classicvpm1_ServicesCFactory",
                                _location),
                        _Classicvpm1_ServicesCFactoryStub._interfaces));
    }

    public static final Classicvpm1_ServicesCFactory bind(final String _markerserver,
                                                          final String _location,
                                                          org.omg.CORBA.ORB orb) {

        return narrow(
                BaseObject.__bind(
                        BaseObject.objref_from_markerserver(
                                _markerserver,
                                "Classicvpm1_ServicesCFactory",
                                "Classicvpm1_ServicesCFactory",
                                _location),
                        _Classicvpm1_ServicesCFactoryStub._interfaces,
                        orb));
    }

    /**
     * Null maps to null, and an existing stub or a local implementor is returned by cast alone.
     * Any other object is asked through _is_a whether it supports id(). On yes, a new stub takes
     * over its delegate and so reaches the same target.
     */
    public static Classicvpm1_ServicesCFactory narrow(org.omg.CORBA.Object _obj) throws BAD_PARAM {
        Classicvpm1_ServicesCFactory result = null;
        if (_obj == null) {
            result = null;
        } else if (_obj instanceof _Classicvpm1_ServicesCFactoryStub) {
            result = (_Classicvpm1_ServicesCFactoryStub) _obj;
        } else if (_obj instanceof Classicvpm1_ServicesCFactory) {
            result = (Classicvpm1_ServicesCFactory) _obj;
        } else if (_obj._is_a(id())) {
            result = new _Classicvpm1_ServicesCFactoryStub();
            ((ObjectImpl) result)._set_delegate(((ObjectImpl) _obj)._get_delegate());
        } else {
            // Raised for an object that does not support this interface.
            throw new BAD_PARAM();
        }
        return result;
    }

}
