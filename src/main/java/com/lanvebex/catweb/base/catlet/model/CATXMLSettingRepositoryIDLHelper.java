/*
 * Converts CATXMLSettingRepositoryIDL references to and from CORBA transport forms: Any values,
 * portable streams and a cached interface TypeCode. A caller gets a typed reference either from
 * bind, which resolves a key and an optional host through BaseObject, or by passing a generic
 * object reference to narrow. read also runs whatever it pulls from a stream through narrow. The
 * TypeCode built once in type() is what extract checks against and what the Holder reports.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CATXMLSettingRepositoryIDLHelper {
    /**
     * Null until the first type() call builds it, then reused by every later call.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any __a, CATXMLSettingRepositoryIDL  value) {
        __a.insert_Object((org.omg.CORBA.Object) value, type());
    }

    public static CATXMLSettingRepositoryIDL extract(org.omg.CORBA.Any __a) {
        // An Any holding any other TypeCode is refused here, so a value of another type is never
        // decoded as this interface.
        if (!__a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream __is = __a.create_input_stream();
        return read(__is);
    }

    public static TypeCode type() {
        if (_type == null){
                // ORB.init() with no arguments returns the singleton ORB, used here only as a
                // TypeCode factory.
                _type = ORB.init().create_interface_tc(id(), "CATXMLSettingRepositoryIDL");
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CATXMLSettingRepositoryIDL:1.0";
    }

    public static CATXMLSettingRepositoryIDL read(org.omg.CORBA.portable.InputStream __is) {
        // Because the result goes through narrow, a null reference comes back as null and a
        // reference that does not support this repository id raises BAD_PARAM.
        return narrow(__is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream __os, CATXMLSettingRepositoryIDL value) {
        // The reference is written as given; nothing is narrowed or checked on output.
        __os.write_Object((org.omg.CORBA.Object) value);
    }

    public static final CATXMLSettingRepositoryIDL bind(String key) {
        // Every bind overload passes the key, the interface name for both name arguments and the
        // host (null when omitted) to BaseObject, then narrows the bound object; the overloads
        // taking an ORB also hand that ORB to __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryIDL","CATXMLSettingRepositoryIDL",null),_CATXMLSettingRepositoryIDLStub._interfaces));
    }

    public static final CATXMLSettingRepositoryIDL bind(String key, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryIDL","CATXMLSettingRepositoryIDL",null),_CATXMLSettingRepositoryIDLStub._interfaces, orb));
    }

    public static final CATXMLSettingRepositoryIDL bind(String key, String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryIDL","CATXMLSettingRepositoryIDL",host),_CATXMLSettingRepositoryIDLStub._interfaces));
    }

    public static final CATXMLSettingRepositoryIDL bind(String key, String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(key,"CATXMLSettingRepositoryIDL","CATXMLSettingRepositoryIDL",host),_CATXMLSettingRepositoryIDLStub._interfaces , orb));
    }

    public static CATXMLSettingRepositoryIDL narrow(org.omg.CORBA.Object objref) throws org.omg.CORBA.BAD_PARAM {
        if (objref == null) return null;

        // An existing stub or a local implementation is returned by cast alone, with no remote
        // call.
        if (objref instanceof _CATXMLSettingRepositoryIDLStub) return (_CATXMLSettingRepositoryIDLStub) objref;

        if (objref instanceof CATXMLSettingRepositoryIDL) return (CATXMLSettingRepositoryIDL) objref;

        // Only when neither cast applies is the object asked whether it supports this repository
        // id; on success a fresh stub takes over its delegate, so calls on the stub go through the
        // original reference's delegate.
        if (objref._is_a(id())) {
            _CATXMLSettingRepositoryIDLStub  _objref = new _CATXMLSettingRepositoryIDLStub();
            _objref._set_delegate(((org.omg.CORBA.portable.ObjectImpl) objref)._get_delegate());
            return  _objref;
        }

        else throw new org.omg.CORBA.BAD_PARAM();
    }
}
