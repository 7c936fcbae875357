/*
 * Static CORBA helper for CATLicenseFactoryIDL references. It builds and caches the interface
 * TypeCode, moves references into and out of Any values and streams, and binds to remote objects
 * by host. Every entry point that yields a typed reference (read, extract and each bind overload)
 * ends in narrow, so the same conversion rules apply throughout.
 */
package com.lanvebex.catweb.misc.license;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATLicenseFactoryIDLHelper { 

    private static TypeCode _type;

    public CATLicenseFactoryIDLHelper() {}
 
    public static void insert(Any anAny, CATLicenseFactoryIDL aCATLicenseFactoryIDL) {
	anAny.insert_Object(aCATLicenseFactoryIDL, type());
    }

    public static CATLicenseFactoryIDL extract(Any anAny) {
        // Only an Any whose TypeCode equals this interface's TypeCode is read; any other content
        // raises BAD_TYPECODE instead of returning null.
        if (anAny.type().equal(type())) {
            return read(anAny.create_input_stream());
        }
        else {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
    }
                                    
    public static TypeCode type()  {
        if (_type == null) {
            // Built from the repository id and interface name on the first call only, then kept in
            // the static field for all later callers.
            _type = _orb().create_interface_tc(id(), "CATLicenseFactoryIDL"); 
        }
        return _type;
    }                     
    
    public static ORB _orb() {
        return ORB.init();
    }      
 
    public static String id() {
	return "IDL:CATLicenseFactoryIDL:1.0";
    }

    /**
     * The raw reference is narrowed, so a null reference stays null and an unsupported type raises
     * BAD_PARAM.
     */
    public static CATLicenseFactoryIDL read(InputStream anInputStream ) {
	return CATLicenseFactoryIDLHelper.narrow(anInputStream.read_Object());
    }
 
    public static void write(OutputStream anOutputStream, CATLicenseFactoryIDL aObject) {
	anOutputStream.write_Object(aObject);
    }
     
    /**
     * The four bind overloads differ only in whether a barUsr value is passed as the last argument
     * to objref_from_markerserver (null when absent) and whether an explicit ORB is handed to
     * __bind; the interface name serves as both lookup keys.
     */
    public static final CATLicenseFactoryIDL bind(String markerServerHost) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseFactoryIDL",
                "CATLicenseFactoryIDL",
		null),
            _CATLicenseFactoryIDLStub._interfaces);

        return CATLicenseFactoryIDLHelper.narrow(obj);
    }       
 
    public static final CATLicenseFactoryIDL bind(String markerServerHost, ORB orb) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseFactoryIDL",
                "CATLicenseFactoryIDL",
		null),
            _CATLicenseFactoryIDLStub._interfaces, orb);

        return CATLicenseFactoryIDLHelper.narrow(obj);
    }
 
    public static final CATLicenseFactoryIDL bind(String markerServerHost, String barUsr) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseFactoryIDL",
                "CATLicenseFactoryIDL",
		barUsr),
            _CATLicenseFactoryIDLStub._interfaces);

        return CATLicenseFactoryIDLHelper.narrow(obj);
    }       
 
    public static final CATLicenseFactoryIDL bind(String markerServerHost, String barUsr, ORB orb) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseFactoryIDL",
                "CATLicenseFactoryIDL",
		barUsr),
            _CATLicenseFactoryIDLStub._interfaces, orb);

        return CATLicenseFactoryIDLHelper.narrow(obj);
    }

    /**
     * Checks run from cheapest to costliest: null passes through, a reference already of the stub
     * or interface type is returned as is, a reference answering true to the remote _is_a call
     * gets a new stub sharing its delegate, and anything else raises BAD_PARAM.
     */
    public static CATLicenseFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
        if (obj == null) {
            return null;
        }
        if (obj instanceof _CATLicenseFactoryIDLStub) {
            return (_CATLicenseFactoryIDLStub) obj;
        }
        if (obj instanceof CATLicenseFactoryIDL) {
            return (CATLicenseFactoryIDL)obj;
        }
        if (obj._is_a(id())) {
            _CATLicenseFactoryIDLStub stub = new _CATLicenseFactoryIDLStub(); 
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new BAD_PARAM();
    }

}
