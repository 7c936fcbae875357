/*
 * Converts viewer references to and from CORBA forms: Any values, stream data, and references
 * found by binding to a server. read and each bind overload end in narrow, which turns a plain
 * object reference into a CATWebViewer3DORB. The interface TypeCode is built once, from id and the
 * interface name, and cached in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
* Defines a viewer, an object to render geometry.
*/
public class CATWebViewer3DORBHelper
{
    private static TypeCode _type;
    public static void insert(Any any, CATWebViewer3DORB that)
    {
        any.insert_Object((org.omg.CORBA.Object) that, CATWebViewer3DORBHelper.type());
    }

    public static CATWebViewer3DORB extract(Any any)
    {
        // The Any must hold exactly this interface's TypeCode; any other content raises
        // BAD_TYPECODE before its stream is read.
        if (!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());

    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            _type = org.omg.CORBA.ORB.init().create_interface_tc(CATWebViewer3DORBHelper.id(), "CATWebViewer3DORB");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return _id;
    }

    private final static String _id = "IDL:CATWebViewer3DORB:1.0";
    /**
     * The reference read from the stream is narrowed, so a null reference yields null and one of
     * another interface raises BAD_PARAM.
     */
    public static CATWebViewer3DORB read(InputStream in)
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATWebViewer3DORB that)
    {
        out.write_Object((org.omg.CORBA.Object) that);
    }

    /**
     * Each overload resolves markerserver with the interface name and key, or null when no key is
     * given. It binds against the stub's interface list, on the given ORB if one is passed, and
     * narrows the result.
     */
    public static final CATWebViewer3DORB bind(String markerserver)
    {
        return CATWebViewer3DORBHelper.narrow(BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerserver, "CATWebViewer3DORB", "CATWebViewer3DORB", null), _CATWebViewer3DORBStub._interfaces));
    }

    public static final CATWebViewer3DORB bind(String markerserver, org.omg.CORBA.ORB orb)
    {
        return CATWebViewer3DORBHelper.narrow(BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerserver, "CATWebViewer3DORB", "CATWebViewer3DORB", null), _CATWebViewer3DORBStub._interfaces, orb));
    }

    public static final CATWebViewer3DORB bind(String markerserver, String key)
    {
        return CATWebViewer3DORBHelper.narrow(BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerserver, "CATWebViewer3DORB", "CATWebViewer3DORB", key), _CATWebViewer3DORBStub._interfaces));
    }

    public static final CATWebViewer3DORB bind(String markerserver, String key, org.omg.CORBA.ORB orb)
    {
        return CATWebViewer3DORBHelper.narrow(BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerserver, "CATWebViewer3DORB", "CATWebViewer3DORB", key), _CATWebViewer3DORBStub._interfaces, orb));
    }

    /**
     * An existing stub or local implementation is returned as is. Only otherwise is the object
     * asked whether it supports the repository id; if it does, a new stub shares its delegate.
     */
    public static CATWebViewer3DORB narrow(org.omg.CORBA.Object that) throws BAD_PARAM
    {
        if (that == null)
        {
            return null;
        }
        if (that instanceof _CATWebViewer3DORBStub)
        {
            return (_CATWebViewer3DORBStub) that;
        }
        if (that instanceof CATWebViewer3DORB)
        {
            return (CATWebViewer3DORB) that;
        }
        // This literal must stay equal to _id, or narrow and the TypeCode would name different
        // interfaces.
        if (that._is_a("IDL:CATWebViewer3DORB:1.0"))
        {
            _CATWebViewer3DORBStub stub = new _CATWebViewer3DORBStub();
            stub._set_delegate(((ObjectImpl) that)._get_delegate());
            return stub;
        }
        else
        {
            throw new BAD_PARAM();
        }
    }
}
