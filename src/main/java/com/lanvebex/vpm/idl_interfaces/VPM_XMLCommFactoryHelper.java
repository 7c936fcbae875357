/*
 * Converts VPM_XMLCommFactory references to and from CORBA streams and Any values, and obtains
 * them from a marker-server name through BaseObject bind calls. Every path that produces a
 * reference, both read and all four bind overloads, ends in narrow. narrow returns a typed
 * reference or fails with BAD_PARAM. The interface TypeCode is built once and cached in _type.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_XMLCommFactoryHelper {

    private static TypeCode _type = null;

    public VPM_XMLCommFactoryHelper() {
    }

    public static void insert(Any any, VPM_XMLCommFactory value) {
        // Stored as an object reference tagged with the interface TypeCode, so extract's type
        // check accepts it.
        any.insert_Object(value, type());
    }

    public static VPM_XMLCommFactory extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else 
            return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "VPM_XMLCommFactory");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_XMLCommFactory:1.0";
    }

    public static VPM_XMLCommFactory read(InputStream _is) {

         org.omg.CORBA.Object _obj = _is.read_Object(); return narrow(_obj);

    }

    public static void write(OutputStream _os, VPM_XMLCommFactory _val) {

        _os.write_Object( _val);
    }

    /**
     * Resolves the marker server with a null host; the overloads below add a host name, an
     * explicit ORB, or both.
     */
    public static final VPM_XMLCommFactory bind(String markerServer)
    {
    	return VPM_XMLCommFactoryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"VPM_XMLCommFactory","VPM_XMLCommFactory",null), _VPM_XMLCommFactoryStub._interfaces));
    }
    
    public static final VPM_XMLCommFactory bind(String markerServer, ORB o)
    {
    	return VPM_XMLCommFactoryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"VPM_XMLCommFactory","VPM_XMLCommFactory",null), _VPM_XMLCommFactoryStub._interfaces, o));
    }

    public static final VPM_XMLCommFactory bind(String markerServer, String host)
    {
    	return VPM_XMLCommFactoryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"VPM_XMLCommFactory","VPM_XMLCommFactory",host), _VPM_XMLCommFactoryStub._interfaces));
    }
    
    public static final VPM_XMLCommFactory bind(String markerServer, String host, ORB o)
    {
    	return VPM_XMLCommFactoryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,"VPM_XMLCommFactory","VPM_XMLCommFactory",host), _VPM_XMLCommFactoryStub._interfaces, o));
    }
    
    /**
     * A null reference comes back as null, and existing stubs or local implementations are cast
     * directly. Otherwise _is_a asks the object whether it supports this repository id, and if it
     * does, a new stub reuses the object's delegate. Anything else raises BAD_PARAM.
     */
    public static VPM_XMLCommFactory narrow(org.omg.CORBA.Object _obj) 
        throws BAD_PARAM {
 		if (_obj == null)
            return null;
        else if (_obj instanceof _VPM_XMLCommFactoryStub)
            return (_VPM_XMLCommFactoryStub)_obj;
        else if (_obj instanceof VPM_XMLCommFactory)
            return (VPM_XMLCommFactory)_obj;
        else if (_obj._is_a(id())) {
            _VPM_XMLCommFactoryStub stub = new _VPM_XMLCommFactoryStub();
            stub._set_delegate(((ObjectImpl)_obj)._get_delegate());
            return stub;
        }
        else
            throw new BAD_PARAM();
    }
}
