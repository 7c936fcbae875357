/*
 * Static CORBA helper for CATNomadModel references. It caches the interface TypeCode, converts to
 * and from Any and streams, and looks up objects by name through the OrbixWeb marker-server
 * binding. Every typed result passes through narrow, which returns stubs and local implementations
 * unchanged and wraps other matching references in a _CATNomadModelStub.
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

public class CATNomadModelHelper {
    /**
     * Created lazily by type() and shared across all later calls.
     */
    private static TypeCode _type;

    public static void insert(Any any, CATNomadModel model) {
        any.insert_Object(model, type());
    }

    public static CATNomadModel extract(Any any) {
        // A mismatched TypeCode is rejected with BAD_TYPECODE before the stream is read.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATNomadModel");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATNomadModel:1.0";
    }

    public static CATNomadModel read(InputStream stream) {
        return narrow(stream.read_Object());
    }

    public static void write(OutputStream stream, CATNomadModel model) {
        stream.write_Object(model);
    }

    /**
     * The two-argument forms pass null for the host, so the lookup picks it.
     */
    public static final CATNomadModel bind(String object_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModel", "CATNomadModel", null),
                _CATNomadModelStub._interfaces));
    }

    public static final CATNomadModel bind(String object_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModel", "CATNomadModel", null),
                _CATNomadModelStub._interfaces, orb));
    }

    public static final CATNomadModel bind(String object_name, String host_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModel", "CATNomadModel", host_name),
                _CATNomadModelStub._interfaces));
    }

    public static final CATNomadModel bind(String object_name, String host_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(object_name, "CATNomadModel", "CATNomadModel", host_name),
                _CATNomadModelStub._interfaces, orb));
    }

    public static CATNomadModel narrow(org.omg.CORBA.Object object) throws BAD_PARAM {
        if (object == null)
            return null;
        if (object instanceof _CATNomadModelStub)
            return (_CATNomadModelStub) object;
        if (object instanceof CATNomadModel)
            return (CATNomadModel) object;
        // The remote _is_a check decides compatibility. The new stub reuses the reference's
        // delegate, and any other reference causes BAD_PARAM.
        if (object._is_a(id())) {
            _CATNomadModelStub stub = new _CATNomadModelStub();
            stub._set_delegate (((ObjectImpl) object)._get_delegate());
            return stub;
        } else
            throw new BAD_PARAM();
    }
}
