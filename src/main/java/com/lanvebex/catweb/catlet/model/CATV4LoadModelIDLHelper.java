/*
 * Converts CATV4LoadModelIDL references to and from Any values and streams, and obtains or narrows
 * them. insert and write pass the reference on unchanged, while read and extract, like bind, go
 * through narrow. For anything that is not null, not a stub and not a local implementation, narrow
 * asks _is_a before wrapping its delegate in a new _CATV4LoadModelIDLStub.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATV4LoadModelIDLHelper {
    public CATV4LoadModelIDLHelper() {
    }

    public static void insert(Any any, CATV4LoadModelIDL val) {
        any.insert_Object(val, type());
    }

    public static CATV4LoadModelIDL extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value " +
                    "from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * Cache for type(). It is null until the first call creates the TypeCode.
     */
    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "CATV4LoadModelIDL");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATV4LoadModelIDL:1.0";
    }

    /**
     * A null reference read from the stream comes back as null, because narrow returns null for
     * null.
     */
    public static CATV4LoadModelIDL read(InputStream _in) {
        return CATV4LoadModelIDLHelper.narrow(_in.read_Object());
    }

    /**
     * The reference is marshalled as a generic object, with no check of its interface type.
     */
    public static void write(OutputStream _out, CATV4LoadModelIDL val) {
        _out.write_Object(val);
    }

    public static final CATV4LoadModelIDL bind(String host) {
        return CATV4LoadModelIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadModelIDL","CATV4LoadModelIDL",null),
                        _CATV4LoadModelIDLStub._interfaces));
    }

    /**
     * This overload passes the caller's ORB to __bind. The host-only overload relies on __bind
     * without an ORB argument.
     */
    public static final CATV4LoadModelIDL bind(String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadModelIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadModelIDL","CATV4LoadModelIDL",null),
                        _CATV4LoadModelIDLStub._interfaces, orb));
    }

    public static final CATV4LoadModelIDL bind(String service, String host) {
        return CATV4LoadModelIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadModelIDL","CATV4LoadModelIDL",host),
                        _CATV4LoadModelIDLStub._interfaces));
    }

    public static final CATV4LoadModelIDL bind(String service,
                                               String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadModelIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadModelIDL","CATV4LoadModelIDL",host),
                        _CATV4LoadModelIDLStub._interfaces, orb));
    }

    /**
     * For an object that is neither a stub nor a local implementation, the decision rests on _is_a
     * with the repository id from id().
     */
    public static CATV4LoadModelIDL narrow(org.omg.CORBA.Object o) throws
            org.omg.CORBA.BAD_PARAM {

        if (o == null)
            return null;

        if (o instanceof _CATV4LoadModelIDLStub)
            return (_CATV4LoadModelIDLStub)o;

        if (o instanceof CATV4LoadModelIDL)
            return (CATV4LoadModelIDL)o;

        // Wrapping the delegate keeps the stub bound to the same target as o. A non-ObjectImpl o
        // would make the cast throw ClassCastException.
        if (o._is_a(id()) ) {
            _CATV4LoadModelIDLStub stub = new _CATV4LoadModelIDLStub();
            stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }

        throw new org.omg.CORBA.BAD_PARAM();
    }
}
