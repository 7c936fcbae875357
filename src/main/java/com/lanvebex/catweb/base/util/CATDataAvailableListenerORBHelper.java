/*
 * Converts CATDataAvailableListenerORB references to and from CORBA Any values and marshal
 * streams, and obtains them by binding or narrowing. Both extract and read end in narrow, so every
 * incoming reference is checked against the interface id and wrapped in a stub when needed. The
 * type code is built on first use and kept in a static field that insert, extract and the holder
 * class all share.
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

public class CATDataAvailableListenerORBHelper {
    /**
     * Cached interface type code; null until type() is first called.
     */
    private static TypeCode _type;

    public static void insert(Any any, CATDataAvailableListenerORB obj) {
        any.insert_Object(obj, type());
    }

    public static CATDataAvailableListenerORB extract(Any any) {
        // The Any must carry exactly this interface type code, or extraction fails before any
        // stream is read.
        if (!(any.type().equal(type())))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        // Built from id() and reused by every later call.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATDataAvailableListenerORB");

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATDataAvailableListenerORB:1.0";
    }

    public static CATDataAvailableListenerORB read(InputStream _input) {
        return narrow(_input.read_Object());
    }

    public static void write(OutputStream _output, CATDataAvailableListenerORB _value) {
        _output.write_Object(_value);
    }

    public static final CATDataAvailableListenerORB bind(String locator) {
        // Builds an object reference from the locator through BaseObject, binds it with the stub's
        // interface list, then narrows the result. The overloads differ only in passing a host,
        // null here, and an explicit ORB.
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableListenerORB", "CATDataAvailableListenerORB", null), _CATDataAvailableListenerORBStub._interfaces)));
    }

    public static final CATDataAvailableListenerORB bind(String locator, ORB orb) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableListenerORB", "CATDataAvailableListenerORB", null), _CATDataAvailableListenerORBStub._interfaces, orb)));
    }

    public static final CATDataAvailableListenerORB bind(String locator, String host) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableListenerORB", "CATDataAvailableListenerORB", host), _CATDataAvailableListenerORBStub._interfaces)));
    }

    public static final CATDataAvailableListenerORB bind(String locator, String host, ORB orb) {
        return (narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(locator, "CATDataAvailableListenerORB", "CATDataAvailableListenerORB", host), _CATDataAvailableListenerORBStub._interfaces, orb)));
    }

    /**
     * Order matters: null is returned as null, existing stubs and local implementations come back
     * unchanged, and only then is a remote _is_a query made. A reference that fails that query
     * raises BAD_PARAM.
     */
    public static CATDataAvailableListenerORB narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM {
        if (obj == null)
            return null;
        else if (obj instanceof _CATDataAvailableListenerORBStub)
            return (_CATDataAvailableListenerORBStub)obj;
        else if (obj instanceof CATDataAvailableListenerORB)
            return (CATDataAvailableListenerORB)obj;
        else if (obj._is_a(id())) {
            // The new stub shares the original reference's delegate, so calls made through it
            // reach the same remote object.
            _CATDataAvailableListenerORBStub stub = new _CATDataAvailableListenerORBStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }
        else
            throw new BAD_PARAM();
    }
}
