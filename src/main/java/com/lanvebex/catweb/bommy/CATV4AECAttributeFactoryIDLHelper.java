package com.lanvebex.catweb.bommy;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

/**
 * Marshals CATV4AECAttributeFactoryIDL references into Any values and portable streams, and finds
 * them by host through BaseObject. One TypeCode, built lazily from id() and kept in _type, serves
 * insert, extract and the holder class. Every method that returns a factory (extract, read and
 * each bind overload) goes through narrow. That gives one place where null passes through as null
 * and a reference of the wrong type turns into BAD_PARAM.
 */
public class CATV4AECAttributeFactoryIDLHelper {
    /**
     * Null until the first call to type(); after that it is shared by every caller.
     */
    static private org.omg.CORBA.TypeCode _type;

    public static void insert(
        org.omg.CORBA.Any any, CATV4AECAttributeFactoryIDL value) {
        any.insert_Object(value, type());
    }

    public static CATV4AECAttributeFactoryIDL extract(
        org.omg.CORBA.Any any) {

        // A type mismatch stops extraction before the stream is opened; a matching Any is then
        // read and narrowed like any other stream.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("" +
                "Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {

        if (_type == null) {
            // The no-argument ORB.init() gives the singleton ORB, which is limited but can create
            // this interface TypeCode.
            _type = _orb().create_interface_tc(id(), "CATV4AECAttributeFactoryIDL");
        }

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATV4AECAttributeFactoryIDL:1.0";
    }

    public static CATV4AECAttributeFactoryIDL read(
        org.omg.CORBA.portable.InputStream _s) {
        return narrow(_s.read_Object());
    }

    public static void write(
        org.omg.CORBA.portable.OutputStream _s, CATV4AECAttributeFactoryIDL _new_) {
        _s.write_Object(_new_);
    }

    public static final CATV4AECAttributeFactoryIDL bind(
        String _markerHost) {
        // The marker host and the interface name, given twice, select the object; null as the
        // server name means no server is named.
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATV4AECAttributeFactoryIDL", "CATV4AECAttributeFactoryIDL", null);
        return narrow(
            BaseObject.__bind(_obj,
                _CATV4AECAttributeFactoryIDLStub._interfaces));
    }

    public static final CATV4AECAttributeFactoryIDL bind(
        String _markerHost, ORB _orb) {
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATV4AECAttributeFactoryIDL", "CATV4AECAttributeFactoryIDL", null);
        return narrow(
            BaseObject.__bind(_obj,
                _CATV4AECAttributeFactoryIDLStub._interfaces, _orb));
    }

    public static final CATV4AECAttributeFactoryIDL bind(
        String _markerHost, String _serverName) {
        // Same lookup as the one-argument form, but _serverName fills the last slot so the
        // reference comes from that server.
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATV4AECAttributeFactoryIDL", "CATV4AECAttributeFactoryIDL", _serverName);
        return narrow(
            BaseObject.__bind(_obj,
                _CATV4AECAttributeFactoryIDLStub._interfaces));
    }

    public static final CATV4AECAttributeFactoryIDL bind(
        String _markerHost,
        String _serverName,
        ORB _orb) {
        String _obj =
            BaseObject.objref_from_markerserver(
                _markerHost, "CATV4AECAttributeFactoryIDL", "CATV4AECAttributeFactoryIDL", _serverName);
        // This overload combines a named server with an explicit ORB for the bind.
        return narrow(
            BaseObject.__bind(_obj,
                _CATV4AECAttributeFactoryIDLStub._interfaces, _orb));
    }

    public static CATV4AECAttributeFactoryIDL narrow(
        org.omg.CORBA.Object obj
    )
        throws org.omg.CORBA.BAD_PARAM {
        // Returns obj unchanged when it is already a stub or a local implementation. Otherwise it
        // asks _is_a(id()), which may reach the remote object, and on a match builds a stub that
        // shares obj's delegate. obj has to be an ObjectImpl in that branch or the cast throws
        // ClassCastException. Anything else throws BAD_PARAM.
        if (obj == null)
            return null;
        else if (obj instanceof _CATV4AECAttributeFactoryIDLStub)
        return (_CATV4AECAttributeFactoryIDLStub) obj;
        else if (obj instanceof CATV4AECAttributeFactoryIDL)
        return (CATV4AECAttributeFactoryIDL) obj;
        else if (obj._is_a(id()))
          {   
            // The new stub reuses the existing delegate rather than opening a new connection, so
            // both references point at the same remote object.
            _CATV4AECAttributeFactoryIDLStub stub = new _CATV4AECAttributeFactoryIDLStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return (CATV4AECAttributeFactoryIDL) stub;
        }
    else
        // Throw this exception if the narrow fails.
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
