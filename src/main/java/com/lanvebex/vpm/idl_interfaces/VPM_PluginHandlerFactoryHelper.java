/*
 * Converts VPM_PluginHandlerFactory object references for CORBA streams and Any values, and
 * obtains them by binding. Each path that yields a reference, read and every bind overload, passes
 * through narrow. narrow returns the object unchanged when it already implements the interface;
 * otherwise it checks _is_a and wraps the object's delegate in a new stub. type() caches an
 * interface TypeCode used by insert and extract. write sends only the object reference.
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

public class VPM_PluginHandlerFactoryHelper
{

    private static TypeCode _type;

    public VPM_PluginHandlerFactoryHelper()
    {
    }

    public static void insert(Any _a, VPM_PluginHandlerFactory _s)
    {
        // The object is stored by reference with the interface TypeCode, not through a Holder as
        // the struct helpers do.
        _a.insert_Object(_s, type());
    }

    public static VPM_PluginHandlerFactory extract(Any _a)
    {
        if(!_a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(_a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "VPM_PluginHandlerFactory");
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_PluginHandlerFactory:1.0";
    }

    public static VPM_PluginHandlerFactory read(InputStream _in)
    {
        return narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, VPM_PluginHandlerFactory _s)
    {
        _out.write_Object(_s);
    }

    public static final VPM_PluginHandlerFactory bind()
    {
        // Binds a fixed marker string against the stub's interface list; the overloads that take
        // an ORB pass it on instead of using the default one.
        return narrow(BaseObject.__bind(":\\:VPM_PluginHandlerFactory:::IR:VPM_PluginHandlerFactory", _VPM_PluginHandlerFactoryStub._interfaces));
    }

    public static final VPM_PluginHandlerFactory bind(ORB orb)
    {
        return narrow(BaseObject.__bind(":\\:VPM_PluginHandlerFactory:::IR:VPM_PluginHandlerFactory", _VPM_PluginHandlerFactoryStub._interfaces, orb));
    }

    public static final VPM_PluginHandlerFactory bind(String host)
    {
        // The host overloads first build an object reference string from the host and fixed names
        // through objref_from_markerserver; impl is null unless the caller supplies one.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "VPM_PluginHandlerFactory", "VPM_PluginHandlerFactory", null), _VPM_PluginHandlerFactoryStub._interfaces));
    }

    public static final VPM_PluginHandlerFactory bind(String host, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "VPM_PluginHandlerFactory", "VPM_PluginHandlerFactory", null), _VPM_PluginHandlerFactoryStub._interfaces, orb));
    }

    public static final VPM_PluginHandlerFactory bind(String host, String impl)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "VPM_PluginHandlerFactory", "VPM_PluginHandlerFactory", impl), _VPM_PluginHandlerFactoryStub._interfaces));
    }

    public static final VPM_PluginHandlerFactory bind(String host, String impl, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "VPM_PluginHandlerFactory", "VPM_PluginHandlerFactory", impl), _VPM_PluginHandlerFactoryStub._interfaces, orb));
    }

    public static VPM_PluginHandlerFactory narrow(org.omg.CORBA.Object _o)
        throws BAD_PARAM
    {
        // A null reference narrows to null rather than failing.
        if(_o == null)
            return null;
        // Stubs and local implementations need no further check and are returned as they are.
        if(_o instanceof _VPM_PluginHandlerFactoryStub)
            return (_VPM_PluginHandlerFactoryStub)_o;
        if(_o instanceof VPM_PluginHandlerFactory)
            return (VPM_PluginHandlerFactory)_o;
        // _is_a may ask the remote object, so this branch can involve a remote call.
        if(_o._is_a(id()))
        {
            _VPM_PluginHandlerFactoryStub _s = new _VPM_PluginHandlerFactoryStub();
            // The new stub shares the original object's delegate, so both refer to the same remote
            // object.
            _s._set_delegate(((ObjectImpl)_o)._get_delegate());
            return _s;
        } else
        {
            // Raised when the object reports that it does not support this interface.
            throw new BAD_PARAM();
        }
    }
}
