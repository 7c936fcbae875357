/*
 * Converts CATDataAvailableSourceORB references to and from CORBA Any values and marshal streams,
 * and obtains them by binding or narrowing. Extract and read both pass through narrow, so each
 * incoming reference is checked against the interface id and wrapped in a stub if it isn't one
 * already. The type code is created lazily and cached in a static field that insert, extract and
 * the holder all use.
 */
package com.lanvebex.catweb.base.util;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATDataAvailableSourceORBHelper {
    /**
     * Cached interface type code, null until type() first runs.
     */
    private static TypeCode _type;

    public static void insert(Any any, CATDataAvailableSourceORB obj) {
        any.insert_Object(obj, type());
    }

    public static CATDataAvailableSourceORB extract(Any any) {
        // Any values of any other type code are rejected before the stream is opened.
        if (!(any.type().equal(type())))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        // Created once from id() and then returned as is.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATDataAvailableSourceORB");

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATDataAvailableSourceORB:1.0";
    }

    public static CATDataAvailableSourceORB read(InputStream _input) {
        return narrow(_input.read_Object());
    }

    public static void write(OutputStream _output, CATDataAvailableSourceORB _value) {
        _output.write_Object(_value);
    }

    public static final CATDataAvailableSourceORB bind(String locator) {
        // Resolves the locator to an object reference through BaseObject, binds it with the stub's
        // interface list and narrows the result. The other overloads add a host in place of null
        // and an explicit ORB.
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableSourceORB", "CATDataAvailableSourceORB", null), _CATDataAvailableSourceORBStub._interfaces)));
    }

    public static final CATDataAvailableSourceORB bind(String locator, ORB orb) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableSourceORB", "CATDataAvailableSourceORB", null), _CATDataAvailableSourceORBStub._interfaces, orb)));
    }

    public static final CATDataAvailableSourceORB bind(String locator, String host) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableSourceORB", "CATDataAvailableSourceORB", host), _CATDataAvailableSourceORBStub._interfaces)));
    }

    public static final CATDataAvailableSourceORB bind(String locator, String host, ORB orb) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableSourceORB", "CATDataAvailableSourceORB", host), _CATDataAvailableSourceORBStub._interfaces, orb)));
    }

    /**
     * Null passes through, stubs and local implementations are returned without a remote call, and
     * only other references are queried with _is_a. One that fails raises BAD_PARAM.
     */
    public static CATDataAvailableSourceORB narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM {
        if (obj == null)
            return null;
        else if (obj instanceof _CATDataAvailableSourceORBStub)
            return (_CATDataAvailableSourceORBStub)obj;
        else if (obj instanceof CATDataAvailableSourceORB)
            return (CATDataAvailableSourceORB)obj;
        else if (obj._is_a(id())) {
            // Wraps the foreign reference by reusing its delegate, so the stub talks to the same
            // remote object.
            _CATDataAvailableSourceORBStub stub = new _CATDataAvailableSourceORBStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }
        else
            throw new BAD_PARAM();
    }
}
