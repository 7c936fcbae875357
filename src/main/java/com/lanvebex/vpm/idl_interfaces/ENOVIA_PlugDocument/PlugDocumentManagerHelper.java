/*
 * Marshals PlugDocumentManager object references and obtains them from the ORB. insert and write
 * pass the reference as an object; read and extract go through narrow. The bind overloads get a
 * reference through BaseObject and then narrow it. narrow is the one place where a generic
 * reference becomes a PlugDocumentManager, and it wraps foreign references in a
 * _PlugDocumentManagerStub. type() caches an interface type code keyed by id().
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PlugDocumentManagerHelper
{
    private static TypeCode _type = null;
    public PlugDocumentManagerHelper()
    {
    }

    public static void insert(Any any, PlugDocumentManager plugdocumentmanager)
    {
        any.insert_Object(plugdocumentmanager, type());
    }

    public static PlugDocumentManager extract(Any any)
    {
        // An Any whose type code differs is refused with BAD_TYPECODE, so its contents are never
        // read as a reference.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "PlugDocumentManager");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVIA_PlugDocument/PlugDocumentManager:1.0";
    }

    public static PlugDocumentManager read(InputStream inputstream)
    {
        // read_Object returns a generic reference, so the result goes through narrow; a nil
        // reference comes back as null.
        return narrow(inputstream.read_Object());
    }

    public static void write(OutputStream outputstream, PlugDocumentManager plugdocumentmanager)
    {
        outputstream.write_Object(plugdocumentmanager);
    }

    public static final PlugDocumentManager bind()
    {
        // Differs from the next overload only in passing no ORB to __bind.
        org.omg.CORBA.Object obj = BaseObject.__bind(":\\:ENOVIA_PlugDocument_PlugDocumentManager:::IR:ENOVIA_PlugDocument_PlugDocumentManager", _PlugDocumentManagerStub._interfaces);
        return narrow(obj);
    }

    public static final PlugDocumentManager bind(ORB orb)
    {
        org.omg.CORBA.Object obj = BaseObject.__bind(":\\:ENOVIA_PlugDocument_PlugDocumentManager:::IR:ENOVIA_PlugDocument_PlugDocumentManager", _PlugDocumentManagerStub._interfaces, orb);
        return narrow(obj);
    }

    public static final PlugDocumentManager bind(String marker)
    {
        // objref_from_markerserver turns the caller's marker into the string that is handed to
        // __bind. The host is null here, and the overloads that take a host pass it instead.
        marker = BaseObject.objref_from_markerserver(marker, "ENOVIA_PlugDocument_PlugDocumentManager", "ENOVIA_PlugDocument_PlugDocumentManager", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(marker, _PlugDocumentManagerStub._interfaces);
        return narrow(obj);
    }

    public static final PlugDocumentManager bind(String marker, ORB orb)
    {
        marker = BaseObject.objref_from_markerserver(marker, "ENOVIA_PlugDocument_PlugDocumentManager", "ENOVIA_PlugDocument_PlugDocumentManager", null);
        org.omg.CORBA.Object obj = BaseObject.__bind(marker, _PlugDocumentManagerStub._interfaces, orb);
        return narrow(obj);
    }

    public static final PlugDocumentManager bind(String marker, String host)
    {
        marker = BaseObject.objref_from_markerserver(marker, "ENOVIA_PlugDocument_PlugDocumentManager", "ENOVIA_PlugDocument_PlugDocumentManager", host);
        org.omg.CORBA.Object obj = BaseObject.__bind(marker, _PlugDocumentManagerStub._interfaces);
        return narrow(obj);
    }

    public static final PlugDocumentManager bind(String marker, String host, ORB orb)
    {
        marker = BaseObject.objref_from_markerserver(marker, "ENOVIA_PlugDocument_PlugDocumentManager", "ENOVIA_PlugDocument_PlugDocumentManager", host);
        org.omg.CORBA.Object obj = BaseObject.__bind(marker, _PlugDocumentManagerStub._interfaces, orb);
        return narrow(obj);
    }

    public static PlugDocumentManager narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // A null reference is returned as null rather than rejected, so reading a nil reference
        // gives null.
        if(obj == null)
            return null;
        // A stub or a local implementation already implements the interface, so it is returned as
        // is without asking the remote side.
        if(obj instanceof _PlugDocumentManagerStub)
            return (PlugDocumentManager)obj;
        if(obj instanceof PlugDocumentManager)
            return (PlugDocumentManager)obj;
        // _is_a asks whether the object supports id(). If it does, a new stub is given the same
        // delegate, so calls through the stub reach the same object.
        if(obj._is_a(id()))
        {
            _PlugDocumentManagerStub _plugdocumentmanagerstub = new _PlugDocumentManagerStub();
            _plugdocumentmanagerstub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return _plugdocumentmanagerstub;
        } else
        {
            // Any other reference does not support the interface and is rejected with BAD_PARAM.
            throw new BAD_PARAM();
        }
    }
}
