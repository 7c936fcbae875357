/*
 * Static CORBA helper for CATLicenseIDL references with the same structure as the factory helper:
 * a lazily cached interface TypeCode, conversion to and from Any values and streams, and bind
 * overloads that look up a reference by host, all returning through narrow.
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

public class CATLicenseIDLHelper { 

    /**
     * Static, so one TypeCode serves every caller in the process.
     */
    private static TypeCode _type;

    public CATLicenseIDLHelper() {}
 
    public static void insert(Any anAny, CATLicenseIDL aCATLicenseIDL) {
	anAny.insert_Object(aCATLicenseIDL, type());
    }

    public static CATLicenseIDL extract(Any anAny) {
        // The Any's TypeCode must equal type(); otherwise BAD_TYPECODE is thrown.
        if (anAny.type().equal(type())) {
            return read(anAny.create_input_stream());
        }
        else {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
    }
                                    
    /**
     * The first call creates the interface TypeCode from id() and the name CATLicenseIDL; later
     * calls reuse it.
     */
    public static TypeCode type()  {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "CATLicenseIDL"); 
        }
        return _type;
    }                     
    
    public static ORB _orb() {
        return ORB.init();
    }      
 
    /**
     * This repository id feeds both the TypeCode and the remote _is_a check in narrow.
     */
    public static String id() {
	return "IDL:CATLicenseIDL:1.0";
    }

    public static CATLicenseIDL read(InputStream anInputStream ) {
	return CATLicenseIDLHelper.narrow(anInputStream.read_Object());
    }
 
    public static void write(OutputStream anOutputStream, CATLicenseIDL aObject) {
	anOutputStream.write_Object(aObject);
    }
     
    /**
     * This overload passes null in place of barUsr and uses the default __bind; the others add
     * barUsr, an ORB, or both.
     */
    public static final CATLicenseIDL bind(String markerServerHost) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseIDL",
                "CATLicenseIDL",
		null),
            _CATLicenseIDLStub._interfaces);

        return CATLicenseIDLHelper.narrow(obj);
    }       
 
    public static final CATLicenseIDL bind(String markerServerHost, ORB orb) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseIDL",
                "CATLicenseIDL",
		null),
            _CATLicenseIDLStub._interfaces, orb);

        return CATLicenseIDLHelper.narrow(obj);
    }
 
    public static final CATLicenseIDL bind(String markerServerHost, String barUsr) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseIDL",
                "CATLicenseIDL",
		barUsr),
            _CATLicenseIDLStub._interfaces);

        return CATLicenseIDLHelper.narrow(obj);
    }       
 
    public static final CATLicenseIDL bind(String markerServerHost, String barUsr, ORB orb) {         
        org.omg.CORBA.Object obj =
	BaseObject.__bind(
	    BaseObject.objref_from_markerserver(
                markerServerHost,
                "CATLicenseIDL",
                "CATLicenseIDL",
		barUsr),
            _CATLicenseIDLStub._interfaces, orb);

        return CATLicenseIDLHelper.narrow(obj);
    }

    /**
     * Example: a reference read from a stream that is not yet a _CATLicenseIDLStub but answers
     * true to _is_a("IDL:CATLicenseIDL:1.0") is wrapped in a new stub reusing its delegate; one
     * answering false raises BAD_PARAM.
     */
    public static CATLicenseIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
        if (obj == null) {
            return null;
        }
        if (obj instanceof _CATLicenseIDLStub) {
            return (_CATLicenseIDLStub) obj;
        }
        if (obj instanceof CATLicenseIDL) {
            return (CATLicenseIDL)obj;
        }
        if (obj._is_a(id())) {
            _CATLicenseIDLStub stub = new _CATLicenseIDLStub(); 
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new BAD_PARAM();
    }

}
