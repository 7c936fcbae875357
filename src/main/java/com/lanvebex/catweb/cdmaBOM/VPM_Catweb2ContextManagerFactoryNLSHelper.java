/*
 * Marshals VPM_Catweb2ContextManagerFactoryNLS references for CORBA by three routes: insert and
 * extract wrap them in an Any, read and write put them on portable streams, and the bind overloads
 * obtain one from a marker, optionally on a named server and ORB. Every incoming reference passes
 * through narrow, which keeps stubs and implementations as they are and builds a new stub for any
 * other reference that confirms the repository id. type() creates the matching interface TypeCode
 * on first use and caches it for the Any paths and the Holder.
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

public class VPM_Catweb2ContextManagerFactoryNLSHelper
{
    public static void insert(Any any, VPM_Catweb2ContextManagerFactoryNLS that)
    {
        any.insert_Object(that, type());
    }

    public static VPM_Catweb2ContextManagerFactoryNLS extract(Any any)
    {
        // Extraction checks the Any's TypeCode against type(); for example, an Any holding a
        // VPM_Catweb2PeopleFactory fails this test and raises BAD_TYPECODE.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // Creates the TypeCode from the repository id and interface name only on the first call;
        // every later call returns the cached _type.
        if(_type == null)
        {
            ORB orbTypeCode = ORB.init();
            _type = orbTypeCode.create_interface_tc(id(), "VPM_Catweb2ContextManagerFactoryNLS");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2ContextManagerFactoryNLS:1.0";
    }

    public static VPM_Catweb2ContextManagerFactoryNLS read(InputStream in)
    {
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, VPM_Catweb2ContextManagerFactoryNLS that)
    {
        out.write_Object(that);
    }

    public static final VPM_Catweb2ContextManagerFactoryNLS bind(String marker)
    {
        // The interface name is passed twice along with the marker and a null server to build the
        // reference, which __bind binds against the stub's _interfaces list before narrow checks
        // its type.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactoryNLS", "VPM_Catweb2ContextManagerFactoryNLS", null), _VPM_Catweb2ContextManagerFactoryNLSStub._interfaces));
    }

    public static final VPM_Catweb2ContextManagerFactoryNLS bind(String marker, ORB orb)
    {
        // Identical to the single-argument form except that the given ORB is passed on to __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactoryNLS", "VPM_Catweb2ContextManagerFactoryNLS", null), _VPM_Catweb2ContextManagerFactoryNLSStub._interfaces, orb));
    }

    public static final VPM_Catweb2ContextManagerFactoryNLS bind(String marker, String server)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactoryNLS", "VPM_Catweb2ContextManagerFactoryNLS", server), _VPM_Catweb2ContextManagerFactoryNLSStub._interfaces));
    }

    public static final VPM_Catweb2ContextManagerFactoryNLS bind(String marker, String server, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker, "VPM_Catweb2ContextManagerFactoryNLS", "VPM_Catweb2ContextManagerFactoryNLS", server), _VPM_Catweb2ContextManagerFactoryNLSStub._interfaces, orb));
    }

    public static VPM_Catweb2ContextManagerFactoryNLS narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // A null reference yields null rather than an exception, so read on a stream holding a
        // null reference returns null.
        if(obj == null)
            return null;
        if(obj instanceof _VPM_Catweb2ContextManagerFactoryNLSStub)
            return (_VPM_Catweb2ContextManagerFactoryNLSStub)obj;
        if(obj instanceof VPM_Catweb2ContextManagerFactoryNLS)
            return (VPM_Catweb2ContextManagerFactoryNLS)obj;
        // When neither cast applies, _is_a asks the reference about the repository id; a confirmed
        // reference is wrapped in a new stub that shares its delegate, and any other reference
        // raises BAD_PARAM.
        if(obj._is_a(id()))
        {
            _VPM_Catweb2ContextManagerFactoryNLSStub stub = new _VPM_Catweb2ContextManagerFactoryNLSStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
