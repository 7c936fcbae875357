/*
 * Converts CATURL object references to and from the CORBA wire forms: Any values, portable
 * streams, and lookups by host. The TypeCode is built once from id() and cached in _type, and
 * insert, extract and CATURLHolder all reuse it. Every path that yields a CATURL (extract, read
 * and each bind overload) ends in narrow. So a null reference comes back as null, and a reference
 * to another interface fails with BAD_PARAM.
 */
package com.lanvebex.catweb.bommy;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATURLHelper {
    /**
     * Stays null until type() first runs, then holds the same TypeCode for the life of the class.
     */
    static private org.omg.CORBA.TypeCode _type;

    public static void insert(
        org.omg.CORBA.Any any, CATURL value) {
        any.insert_Object(value, type());
    }

    public static CATURL extract(
        org.omg.CORBA.Any any) {

        // The TypeCodes are compared first so that an Any carrying some other type is never read
        // as a CATURL; the message names both insert and extract, though only extract throws it.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("" +
                "Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {

        if (_type == null) {
            // ORB.init() with no arguments gives the singleton ORB, which is enough to build a
            // TypeCode without a configured ORB.
            _type = _orb().create_interface_tc(id(), "CATURL");
        }

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATURL:1.0";
    }

    public static CATURL read(
        org.omg.CORBA.portable.InputStream _s) {
        return narrow(_s.read_Object());
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream _s, CATURL _new_) {
        _s.write_Object(_new_);
    }

    public static final CATURL bind(
        String _markerHost) {
        // The interface name is passed twice, and a null server name leaves the choice of server
        // to the lookup; the overloads differ only in the server name and in whether the default
        // or a given ORB binds.
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATURL", "CATURL", null);
        return narrow(
            BaseObject.__bind(_obj,
                _CATURLStub._interfaces));
    }

    public static final CATURL bind(
        String _markerHost, ORB _orb) {
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATURL", "CATURL", null);
        return narrow(
            BaseObject.__bind(_obj,
                _CATURLStub._interfaces, _orb));
    }

    public static final CATURL bind(
        String _markerHost, String _serverName) {
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATURL", "CATURL", _serverName);
        return narrow(
            BaseObject.__bind(_obj,
                _CATURLStub._interfaces));
    }

    public static final CATURL bind(
        String _markerHost,
        String _serverName,
        ORB _orb) {
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATURL", "CATURL", _serverName);
        return narrow(
            BaseObject.__bind(_obj,
                _CATURLStub._interfaces, _orb));
    }

    public static CATURL narrow(
        org.omg.CORBA.Object obj
    )
        throws org.omg.CORBA.BAD_PARAM {
        // The cheap local checks run before _is_a, which may contact the remote object. Only that
        // branch makes a new stub, and the stub shares obj's delegate so its calls reach the same
        // target. obj must be an ObjectImpl there, or the cast throws ClassCastException.
        if (obj == null)
            return null;
        else if (obj instanceof _CATURLStub)
        return (_CATURLStub) obj;
    else if (obj instanceof CATURL)
        return (CATURL) obj;
    else if (obj._is_a(id()))
      {   
        _CATURLStub stub = new _CATURLStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
return (CATURL) stub;
                  }
    else
        // Throw this exception if the narrow fails.
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
