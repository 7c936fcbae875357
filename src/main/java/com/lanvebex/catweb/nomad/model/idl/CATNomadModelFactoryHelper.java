/*
 * Static CORBA helper for CATNomadModelFactory references. It builds and caches the interface
 * TypeCode, moves references into and out of Any values and streams, and converts generic object
 * references to the typed interface. Every path that yields a typed reference ends in narrow:
 * read, extract and each bind overload. The bind overloads find the object through the OrbixWeb
 * BaseObject marker-server lookup, with an optional host name and ORB.
 */
package com.lanvebex.catweb.nomad.model.idl;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATNomadModelFactoryHelper {
    /**
     * Built on the first type() call and reused by every later call.
     */
    private static TypeCode _type;

    public static void insert(Any any, CATNomadModelFactory factory) {
        any.insert_Object(factory, type());
    }

    public static CATNomadModelFactory extract(Any any) {
        // The TypeCode is checked before reading, so a value of another type fails with
        // BAD_TYPECODE and is not misread as a factory reference.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATNomadModelFactory");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATNomadModelFactory:1.0";
    }

    public static CATNomadModelFactory read(InputStream stream) {
        return narrow(stream.read_Object());
    }

    public static void write(OutputStream stream, CATNomadModelFactory factory) {
        stream.write_Object(factory);
    }

    /**
     * Passing null as the host leaves the choice of host to the lookup. The overloads that take an
     * ORB hand it to __bind in place of the default.
     */
    public static final CATNomadModelFactory bind(String object_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModelFactory", "CATNomadModelFactory", null),
                _CATNomadModelFactoryStub._interfaces));
    }

    public static final CATNomadModelFactory bind(String object_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModelFactory", "CATNomadModelFactory", null),
                _CATNomadModelFactoryStub._interfaces, orb));
    }

    public static final CATNomadModelFactory bind(String object_name, String host_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModelFactory", "CATNomadModelFactory", host_name),
                _CATNomadModelFactoryStub._interfaces));
    }

    public static final CATNomadModelFactory bind(String object_name, String host_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModelFactory", "CATNomadModelFactory", host_name),
                _CATNomadModelFactoryStub._interfaces, orb));
    }

    public static CATNomadModelFactory narrow(org.omg.CORBA.Object object) throws BAD_PARAM {
        if (object == null)
            return null;
        // Existing stubs and local implementations are returned unchanged. A new stub is built
        // only for a reference that answers _is_a for this repository id, and it takes over that
        // reference's delegate so calls go through the same delegate.
        if (object instanceof _CATNomadModelFactoryStub)
            return (_CATNomadModelFactoryStub) object;
        if (object instanceof CATNomadModelFactory)
            return (CATNomadModelFactory) object;
        if (object._is_a(id())) {
            _CATNomadModelFactoryStub stub = new _CATNomadModelFactoryStub();
            stub._set_delegate (((ObjectImpl) object)._get_delegate());
            return stub;
        } else
            throw new BAD_PARAM();
    }
}
