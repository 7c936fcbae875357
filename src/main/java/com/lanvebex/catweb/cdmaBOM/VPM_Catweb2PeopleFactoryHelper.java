/*
 * Moves VPM_Catweb2PeopleFactory references in and out of CORBA Anys and portable streams, and
 * binds to one by marker. The incoming paths, extract through read and every bind overload, end in
 * narrow, which returns stubs and implementations unchanged and wraps any other reference in a new
 * _VPM_Catweb2PeopleFactoryStub once _is_a accepts the repository id. type() builds the interface
 * TypeCode once and caches it for insert, extract and the Holder.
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

public class VPM_Catweb2PeopleFactoryHelper
{
    public static void insert(Any any, VPM_Catweb2PeopleFactory that)
    {
        any.insert_Object(that, type());
    }

    public static VPM_Catweb2PeopleFactory extract(Any any)
    {
        // Only an Any typed as this interface is read; any other TypeCode raises BAD_TYPECODE.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // The first call creates the TypeCode from id() and the interface name; later calls return
        // the cached value.
        if(_type == null)
        {
            ORB orbTypeCode = ORB.init();
            _type = orbTypeCode.create_interface_tc(id(), "VPM_Catweb2PeopleFactory");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2PeopleFactory:1.0";
    }

    public static VPM_Catweb2PeopleFactory read(InputStream in)
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, VPM_Catweb2PeopleFactory that)
    {
        out.write_Object(that);
    }

    public static final VPM_Catweb2PeopleFactory bind(String marker)
    {
        // The marker and the interface name make the reference with a null server, which is bound
        // through the stub's _interfaces and then narrowed.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2PeopleFactory", "VPM_Catweb2PeopleFactory", null), _VPM_Catweb2PeopleFactoryStub._interfaces));
    }

    public static final VPM_Catweb2PeopleFactory bind(String marker, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2PeopleFactory", "VPM_Catweb2PeopleFactory", null), _VPM_Catweb2PeopleFactoryStub._interfaces, orb));
    }

    public static final VPM_Catweb2PeopleFactory bind(String marker, String server)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2PeopleFactory", "VPM_Catweb2PeopleFactory", server), _VPM_Catweb2PeopleFactoryStub._interfaces));
    }

    public static final VPM_Catweb2PeopleFactory bind(String marker, String server, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2PeopleFactory", "VPM_Catweb2PeopleFactory", server), _VPM_Catweb2PeopleFactoryStub._interfaces, orb));
    }

    public static VPM_Catweb2PeopleFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof _VPM_Catweb2PeopleFactoryStub)
            return (_VPM_Catweb2PeopleFactoryStub)obj;
        if(obj instanceof VPM_Catweb2PeopleFactory)
            return (VPM_Catweb2PeopleFactory)obj;
        // A reference that is neither a stub nor an implementation is asked _is_a for the
        // repository id; on yes its delegate moves into a fresh stub, and on no BAD_PARAM is
        // thrown.
        if(obj._is_a(id()))
        {
            _VPM_Catweb2PeopleFactoryStub stub = new _VPM_Catweb2PeopleFactoryStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
