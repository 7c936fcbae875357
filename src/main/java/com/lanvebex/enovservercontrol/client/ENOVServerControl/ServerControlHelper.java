/*
 * Converts between ServerControl references and CORBA transport forms: packing into and out of Any
 * values, reading and writing on streams, and binding to a named server. The read and bind paths
 * end in narrow, which returns existing stubs or implementations unchanged and wraps other
 * matching objects in a new stub. The interface TypeCode is built once from id() and then reused
 * by insert, extract and the holder.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ServerControlHelper
{
    /**
     * Built lazily by type() and null until its first call.
     */
    private static TypeCode _type;

    public static void insert(Any any, ServerControl value)
    {
        any.insert_Object(value, type());
    }

    public static ServerControl extract(Any any)
    {
        // Checking the TypeCode first means an Any holding a different type fails with
        // BAD_TYPECODE instead of being read as an object reference.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "ServerControl");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVServerControl/ServerControl:1.0";
    }

    public static ServerControl read(InputStream stream)
    {
        return narrow(stream.read_Object());
    }

    public static void write(OutputStream stream, ServerControl value)
    {
        stream.write_Object(value);
    }

    public static final ServerControl bind(String markerServer)
    {
        // Resolves a reference from the marker-server string with no object name, then binds it
        // against the stub's interface list; the other overloads add only an object name, an
        // explicit ORB, or both.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVServerControl_ServerControl", "ENOVServerControl_ServerControl", null), _ServerControlStub._interfaces));
    }

    public static final ServerControl bind(String markerServer, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVServerControl_ServerControl", "ENOVServerControl_ServerControl", null), _ServerControlStub._interfaces, orb));
    }

    public static final ServerControl bind(String markerServer, String objectName)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVServerControl_ServerControl", "ENOVServerControl_ServerControl", objectName), _ServerControlStub._interfaces));
    }

    public static final ServerControl bind(String markerServer, String objectName, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "ENOVServerControl_ServerControl", "ENOVServerControl_ServerControl", objectName), _ServerControlStub._interfaces, orb));
    }

    public static ServerControl narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _ServerControlStub)
            return (_ServerControlStub)obj;
        if(obj instanceof ServerControl)
            return (ServerControl)obj;
        // An object of unknown class is accepted only if it reports this repository id; the new
        // stub takes over its delegate, so calls reach the same remote object.
        if(obj._is_a(id()))
        {
            _ServerControlStub stub = new _ServerControlStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            // Non-null objects that do not match the id are rejected rather than cast.
            throw new BAD_PARAM();
        }
    }
}
