/*
 * Marshals CATV4LoadModelNlsIDL references through Any values and streams, and obtains them by
 * bind or by narrowing. type() creates the TypeCode from id() once and reuses it, and extract only
 * proceeds when an Any carries that TypeCode. Every reference produced here, whether read,
 * extracted or bound, passes through narrow.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATV4LoadModelNlsIDLHelper {
    public CATV4LoadModelNlsIDLHelper() {
    }

    public static void insert(Any any, CATV4LoadModelNlsIDL val) {
        any.insert_Object(val, type());
    }

    /**
     * A mismatched TypeCode throws BAD_TYPECODE. Otherwise the Any's stream supplies one object
     * reference, which read narrows.
     */
    public static CATV4LoadModelNlsIDL extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value " +
                    "from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    /**
     * Lazily built. Before the first call _type is null, and afterwards the same TypeCode is
     * returned.
     */
    public static TypeCode type() {
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "CATV4LoadModelNlsIDL");
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATV4LoadModelNlsIDL:1.0";
    }

    /**
     * Reads a generic reference and narrows it, so a reference of another interface produces
     * BAD_PARAM.
     */
    public static CATV4LoadModelNlsIDL read(InputStream _in) {
        return CATV4LoadModelNlsIDLHelper.narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, CATV4LoadModelNlsIDL val) {
        _out.write_Object(val);
    }

    public static final CATV4LoadModelNlsIDL bind(String host) {
        return CATV4LoadModelNlsIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadModelNlsIDL","CATV4LoadModelNlsIDL",null),
                        _CATV4LoadModelNlsIDLStub._interfaces));
    }

    /**
     * The one-string forms use host as the first argument of objref_from_markerserver with a null
     * last argument.
     */
    public static final CATV4LoadModelNlsIDL bind(String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadModelNlsIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CATV4LoadModelNlsIDL","CATV4LoadModelNlsIDL",null),
                        _CATV4LoadModelNlsIDLStub._interfaces, orb));
    }

    /**
     * Here service becomes the first argument and host moves to the last position.
     */
    public static final CATV4LoadModelNlsIDL bind(String service, String host) {
        return CATV4LoadModelNlsIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadModelNlsIDL","CATV4LoadModelNlsIDL",host),
                        _CATV4LoadModelNlsIDLStub._interfaces));
    }

    public static final CATV4LoadModelNlsIDL bind(String service,
                                                  String host, org.omg.CORBA.ORB orb) {
        return CATV4LoadModelNlsIDLHelper.narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(service, "CATV4LoadModelNlsIDL","CATV4LoadModelNlsIDL",host),
                        _CATV4LoadModelNlsIDLStub._interfaces, orb));
    }

    /**
     * null passes through unchanged. An existing stub or local implementation is returned without
     * any remote call.
     */
    public static CATV4LoadModelNlsIDL narrow(org.omg.CORBA.Object o) throws
            org.omg.CORBA.BAD_PARAM {

        if (o == null)
            return null;

        if (o instanceof _CATV4LoadModelNlsIDLStub)
            return (_CATV4LoadModelNlsIDLStub)o;

        if (o instanceof CATV4LoadModelNlsIDL)
            return (CATV4LoadModelNlsIDL)o;

        // Only objects whose _is_a accepts id() get a new stub sharing their delegate. All other
        // objects fall through to BAD_PARAM.
        if (o._is_a(id()) ) {
            _CATV4LoadModelNlsIDLStub stub = new _CATV4LoadModelNlsIDLStub();
            stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }

        throw new org.omg.CORBA.BAD_PARAM();
    }
}
