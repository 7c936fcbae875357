/*
 * Converts CATXMLSettingRepositoryNlsIDL references to and from Any values and portable streams,
 * and describes them with an interface TypeCode built once and cached. Typed references come from
 * bind, which hands a key and an optional host to BaseObject, or from narrow applied to a generic
 * object reference. read narrows each reference it takes from a stream, so stream input gets the
 * same type check as bind. extract and the matching Holder both rely on the TypeCode from type().
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CATXMLSettingRepositoryNlsIDLHelper {
    /**
     * Stays null until type() first runs; later calls return this same instance.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any __a, CATXMLSettingRepositoryNlsIDL  value) {
        __a.insert_Object((org.omg.CORBA.Object) value, type());
    }

    public static CATXMLSettingRepositoryNlsIDL extract(org.omg.CORBA.Any __a) {
        // A TypeCode mismatch stops extraction before anything is read from the Any.
        if (!__a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream __is = __a.create_input_stream();
        return read(__is);
    }

    public static TypeCode type() {
        if (_type == null){
                // The repository id from id() and the interface name are the two inputs to this
                // TypeCode; changing id() changes what extract and narrow accept.
                _type = ORB.init().create_interface_tc(id(), "CATXMLSettingRepositoryNlsIDL");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATXMLSettingRepositoryNlsIDL:1.0";
    }

    public static CATXMLSettingRepositoryNlsIDL read(org.omg.CORBA.portable.InputStream __is) {
        // Narrowing here means a stream reference that is null yields null, and one of an
        // unrelated type yields BAD_PARAM.
        return narrow(__is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream __os, CATXMLSettingRepositoryNlsIDL value) {
        // No narrowing on output; the reference goes onto the stream unchanged.
        __os.write_Object((org.omg.CORBA.Object) value);
    }

    public static final CATXMLSettingRepositoryNlsIDL bind(String key) {
        // All four bind overloads build the object reference from the key, the interface name
        // passed twice and the host (null if none), bind it against the stub's interface list,
        // optionally with the given ORB, and narrow the result.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryNlsIDL","CATXMLSettingRepositoryNlsIDL",null),_CATXMLSettingRepositoryNlsIDLStub._interfaces));
    }

    public static final CATXMLSettingRepositoryNlsIDL bind(String key, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryNlsIDL","CATXMLSettingRepositoryNlsIDL",null),_CATXMLSettingRepositoryNlsIDLStub._interfaces, orb));
    }

    public static final CATXMLSettingRepositoryNlsIDL bind(String key, String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryNlsIDL","CATXMLSettingRepositoryNlsIDL",host),_CATXMLSettingRepositoryNlsIDLStub._interfaces));
    }

    public static final CATXMLSettingRepositoryNlsIDL bind(String key, String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryNlsIDL","CATXMLSettingRepositoryNlsIDL",host),_CATXMLSettingRepositoryNlsIDLStub._interfaces , orb));
    }

    public static CATXMLSettingRepositoryNlsIDL narrow(org.omg.CORBA.Object objref) throws org.omg.CORBA.BAD_PARAM {
        if (objref == null) return null;

        // Already-typed references return by cast without contacting the remote object.
        if (objref instanceof _CATXMLSettingRepositoryNlsIDLStub) return (_CATXMLSettingRepositoryNlsIDLStub) objref;

        if (objref instanceof CATXMLSettingRepositoryNlsIDL) return (CATXMLSettingRepositoryNlsIDL) objref;

        // Only when neither cast applies is the object asked whether it supports this repository
        // id; if so a new stub reuses its delegate, otherwise BAD_PARAM is thrown.
        if (objref._is_a(id())) {
            _CATXMLSettingRepositoryNlsIDLStub  _objref = new _CATXMLSettingRepositoryNlsIDLStub();
            _objref._set_delegate(((org.omg.CORBA.portable.ObjectImpl) objref)._get_delegate());
            return  _objref;
        }

        else throw new org.omg.CORBA.BAD_PARAM();
    }
}
