/*
 * Moves CATCompressedImageIDL object references into and out of CORBA Any values and marshalling
 * streams, and obtains typed references to that interface. type() builds the interface TypeCode
 * from id() on first use and keeps it in a static field, which insert, extract and the Holder
 * class all use. read, extract and every bind overload end in narrow, which turns a generic
 * reference into a CATCompressedImageIDL.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATCompressedImageIDLHelper {
    public CATCompressedImageIDLHelper() {
    }

    public static void insert(Any any, CATCompressedImageIDL val) {
        any.insert_Object(val, type());
    }

    /**
     * Only an Any whose TypeCode equals type() is accepted. Anything else raises BAD_TYPECODE
     * before its stream is opened.
     */
    public static CATCompressedImageIDL extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value " +
                    "from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "CATCompressedImageIDL");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATCompressedImageIDL:1.0";
    }

    /**
     * The reference is read untyped and then narrowed. A null reference in the stream yields null,
     * and one that fails the _is_a check yields BAD_PARAM.
     */
    public static CATCompressedImageIDL read(InputStream _in) {
        return CATCompressedImageIDLHelper.narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, CATCompressedImageIDL val) {
        _out.write_Object(val);
    }

    /**
     * A lone string goes in as the first argument of objref_from_markerserver, with null as the
     * last. The two-string overloads put service first and host last.
     */
    public static final CATCompressedImageIDL bind(String host) {
        return CATCompressedImageIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATCompressedImageIDL","CATCompressedImageIDL",null),
                        _CATCompressedImageIDLStub._interfaces));
    }

    public static final CATCompressedImageIDL bind(String host, org.omg.CORBA.ORB orb) {
        return CATCompressedImageIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATCompressedImageIDL","CATCompressedImageIDL",null),
                        _CATCompressedImageIDLStub._interfaces, orb));
    }

    public static final CATCompressedImageIDL bind(String service, String host) {
        return CATCompressedImageIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATCompressedImageIDL","CATCompressedImageIDL",host),
                        _CATCompressedImageIDLStub._interfaces));
    }

    public static final CATCompressedImageIDL bind(String service,
                                                   String host, org.omg.CORBA.ORB orb) {
        return CATCompressedImageIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATCompressedImageIDL","CATCompressedImageIDL",host),
                        _CATCompressedImageIDLStub._interfaces, orb));
    }

    /**
     * Checks run from cheapest to costliest: null, an existing stub, a local implementation, and
     * only then _is_a, which may have to ask the remote object.
     */
    public static CATCompressedImageIDL narrow(org.omg.CORBA.Object o) throws
            org.omg.CORBA.BAD_PARAM {

        if (o == null)
            return null;

        if (o instanceof _CATCompressedImageIDLStub)
            return (_CATCompressedImageIDLStub)o;

        if (o instanceof CATCompressedImageIDL)
            return (CATCompressedImageIDL)o;

        if (o._is_a(id()) ) {
            _CATCompressedImageIDLStub stub = new _CATCompressedImageIDLStub();
            // The new stub shares the delegate of o, so its calls reach the same target. o must be
            // an ObjectImpl here, or the cast throws ClassCastException.
            stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }

        throw new org.omg.CORBA.BAD_PARAM();
    }
}
