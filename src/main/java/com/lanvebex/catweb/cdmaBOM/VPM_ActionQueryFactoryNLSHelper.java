/*
 * Moves VPM_ActionQueryFactoryNLS object references through CORBA: insert and extract carry them
 * in an Any, read and write carry them on portable streams, and the four bind overloads look one
 * up by marker. Every path that returns a reference ends in narrow, which hands back an existing
 * stub or implementation unchanged and otherwise wraps the reference in a new stub. type() builds
 * the interface TypeCode once and caches it; insert, extract and the Holder all rely on it.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_ActionQueryFactoryNLSHelper
{
    public static void insert(Any any, VPM_ActionQueryFactoryNLS that)
    {
        any.insert_Object(that, type());
    }

    public static VPM_ActionQueryFactoryNLS extract(Any any)
    {
        // Reading happens only when the Any's TypeCode equals this interface's, so an Any holding
        // any other type raises BAD_TYPECODE before narrow runs.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // The TypeCode is built on the first call and kept in _type, so later calls return that
        // same object.
        if(_type == null)
        {
            ORB orbTypeCode = ORB.init();
            _type = orbTypeCode.create_interface_tc(id(), "VPM_ActionQueryFactoryNLS");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ActionQueryFactoryNLS:1.0";
    }

    public static VPM_ActionQueryFactoryNLS read(InputStream in)
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, VPM_ActionQueryFactoryNLS that)
    {
        out.write_Object(that);
    }

    public static final VPM_ActionQueryFactoryNLS bind(String marker)
    {
        // The marker and the interface name build the reference with a null server, the stub's
        // _interfaces list goes to __bind, and the bound result is narrowed.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_ActionQueryFactoryNLS", "VPM_ActionQueryFactoryNLS", null), _VPM_ActionQueryFactoryNLSStub._interfaces));
    }

    public static final VPM_ActionQueryFactoryNLS bind(String marker, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_ActionQueryFactoryNLS", "VPM_ActionQueryFactoryNLS", null), _VPM_ActionQueryFactoryNLSStub._interfaces, orb));
    }

    public static final VPM_ActionQueryFactoryNLS bind(String marker, String server)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_ActionQueryFactoryNLS", "VPM_ActionQueryFactoryNLS", server), _VPM_ActionQueryFactoryNLSStub._interfaces));
    }

    public static final VPM_ActionQueryFactoryNLS bind(String marker, String server, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_ActionQueryFactoryNLS", "VPM_ActionQueryFactoryNLS", server), _VPM_ActionQueryFactoryNLSStub._interfaces, orb));
    }

    public static VPM_ActionQueryFactoryNLS narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _VPM_ActionQueryFactoryNLSStub)
            return (_VPM_ActionQueryFactoryNLSStub)obj;
        if(obj instanceof VPM_ActionQueryFactoryNLS)
            return (VPM_ActionQueryFactoryNLS)obj;
        // _is_a asks the reference whether it supports this repository id; on yes a fresh stub
        // takes over the original's delegate, which needs obj to be an ObjectImpl, and on no
        // BAD_PARAM is thrown.
        if(obj._is_a(id()))
        {
            _VPM_ActionQueryFactoryNLSStub stub = new _VPM_ActionQueryFactoryNLSStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
