/*
 * Converts CATV4LoadFactoryIDL references to and from Any values and streams, and finds or narrows
 * references to that interface. The repository id from id() feeds both the lazily cached TypeCode
 * and the _is_a check in narrow, so changing it affects both matching in extract and acceptance in
 * narrow. The bind overloads locate an object by host, or by service and host, optionally against
 * a caller-supplied ORB, and hand the result to narrow.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATV4LoadFactoryIDLHelper {
    public CATV4LoadFactoryIDLHelper() {
    }

    public static void insert(Any any, CATV4LoadFactoryIDL val) {
        any.insert_Object(val, type());
    }

    /**
     * A TypeCode mismatch throws BAD_TYPECODE. On a match, the value is read back as an object
     * reference and narrowed through read.
     */
    public static CATV4LoadFactoryIDL extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value " +
                    "from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    /**
     * The first call creates the interface TypeCode with the default ORB, and each later call
     * returns that same instance.
     */
    public static TypeCode type() {
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "CATV4LoadFactoryIDL");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATV4LoadFactoryIDL:1.0";
    }

    public static CATV4LoadFactoryIDL read(InputStream _in) {
        return CATV4LoadFactoryIDLHelper.narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, CATV4LoadFactoryIDL val) {
        _out.write_Object(val);
    }

    /**
     * host becomes the first argument of objref_from_markerserver and the last argument is null.
     * The overload taking an ORB differs only in passing that ORB to __bind.
     */
    public static final CATV4LoadFactoryIDL bind(String host) {
        return CATV4LoadFactoryIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadFactoryIDL","CATV4LoadFactoryIDL",null),
                        _CATV4LoadFactoryIDLStub._interfaces));
    }

    public static final CATV4LoadFactoryIDL bind(String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadFactoryIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadFactoryIDL","CATV4LoadFactoryIDL",null),
                        _CATV4LoadFactoryIDLStub._interfaces, orb));
    }

    public static final CATV4LoadFactoryIDL bind(String service, String host) {
        return CATV4LoadFactoryIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadFactoryIDL","CATV4LoadFactoryIDL",host),
                        _CATV4LoadFactoryIDLStub._interfaces));
    }

    public static final CATV4LoadFactoryIDL bind(String service,
                                                 String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadFactoryIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadFactoryIDL","CATV4LoadFactoryIDL",host),
                        _CATV4LoadFactoryIDLStub._interfaces, orb));
    }

    /**
     * Returns null for null, and returns o itself when it is already a stub or a local
     * implementation. Otherwise a new stub is built only if _is_a accepts id(), and BAD_PARAM is
     * thrown if it does not.
     */
    public static CATV4LoadFactoryIDL narrow(org.omg.CORBA.Object o) throws
            org.omg.CORBA.BAD_PARAM {

        if (o == null)
            return null;

        if (o instanceof _CATV4LoadFactoryIDLStub)
            return (_CATV4LoadFactoryIDLStub)o;

        if (o instanceof CATV4LoadFactoryIDL)
            return (CATV4LoadFactoryIDL)o;

        if (o._is_a(id()) ) {
            _CATV4LoadFactoryIDLStub stub = new _CATV4LoadFactoryIDLStub();
            // Copying the delegate makes the stub and o share one connection to the target. This
            // needs o to be an ObjectImpl.
            stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }

        throw new org.omg.CORBA.BAD_PARAM();
    }
}
