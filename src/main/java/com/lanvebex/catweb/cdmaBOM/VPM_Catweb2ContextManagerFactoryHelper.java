/*
 * Converts VPM_Catweb2ContextManagerFactory references to and from CORBA transport forms: an Any
 * through insert and extract, a portable stream through read and write, and a marker lookup
 * through bind. read, extract and every bind overload pass their raw reference to narrow, which
 * decides whether it can be used directly or must be wrapped in a
 * _VPM_Catweb2ContextManagerFactoryStub. The lazily built TypeCode from type() is the shared check
 * used when an Any is inserted or extracted.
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

public class VPM_Catweb2ContextManagerFactoryHelper
{
    public static void insert(Any any, VPM_Catweb2ContextManagerFactory that)
    {
        any.insert_Object(that, type());
    }

    public static VPM_Catweb2ContextManagerFactory extract(Any any)
    {
        // The Any's TypeCode must equal this interface's TypeCode; on a mismatch BAD_TYPECODE is
        // thrown and nothing is read from the Any.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // Lazy creation keeps the default ORB from being touched until a TypeCode is first needed;
        // after that the cached _type is returned.
        if(_type == null)
        {
            ORB orbTypeCode = ORB.init();
            _type = orbTypeCode.create_interface_tc(id(), "VPM_Catweb2ContextManagerFactory");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2ContextManagerFactory:1.0";
    }

    public static VPM_Catweb2ContextManagerFactory read(InputStream in)
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, VPM_Catweb2ContextManagerFactory that)
    {
        out.write_Object(that);
    }

    public static final VPM_Catweb2ContextManagerFactory bind(String marker)
    {
        // Builds the reference from the marker with a null server, binds it against the stub's
        // _interfaces list, and narrows the bound result.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactory", "VPM_Catweb2ContextManagerFactory", null), _VPM_Catweb2ContextManagerFactoryStub._interfaces));
    }

    public static final VPM_Catweb2ContextManagerFactory bind(String marker, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactory", "VPM_Catweb2ContextManagerFactory", null), _VPM_Catweb2ContextManagerFactoryStub._interfaces, orb));
    }

    public static final VPM_Catweb2ContextManagerFactory bind(String marker, String server)
    {
        // Same as the single-argument bind, except that the given server is passed instead of
        // null.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactory", "VPM_Catweb2ContextManagerFactory", server), _VPM_Catweb2ContextManagerFactoryStub._interfaces));
    }

    public static final VPM_Catweb2ContextManagerFactory bind(String marker, String server, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactory", "VPM_Catweb2ContextManagerFactory", server), _VPM_Catweb2ContextManagerFactoryStub._interfaces, orb));
    }

    public static VPM_Catweb2ContextManagerFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        // A reference that is already a stub or an implementation of the interface is returned as
        // it stands, with no remote check.
        if(obj instanceof _VPM_Catweb2ContextManagerFactoryStub)
            return (_VPM_Catweb2ContextManagerFactoryStub)obj;
        if(obj instanceof VPM_Catweb2ContextManagerFactory)
            return (VPM_Catweb2ContextManagerFactory)obj;
        // For a plain reference, such as one read from a stream, _is_a tests the repository id; on
        // yes a new stub reuses the original's delegate, otherwise BAD_PARAM is thrown.
        if(obj._is_a(id()))
        {
            _VPM_Catweb2ContextManagerFactoryStub stub = new _VPM_Catweb2ContextManagerFactoryStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
