/*
 * Converts CWPViewIDL object references to and from CORBA Any values and portable streams, and
 * builds the interface TypeCode for repository id IDL:CWPViewIDL:1.0. Every path that yields a
 * CWPViewIDL ends in narrow: read, and all four bind overloads. Narrow returns existing stubs or
 * CWPViewIDL instances unchanged, and wraps any other reference that passes _is_a in a new stub.
 * The TypeCode is built once and cached in a static field shared by insert, extract and
 * CWPViewIDLHolder.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CWPViewIDLHelper
{
    /**
     * Starts null and is filled by type() on its first call; every later call returns the same
     * TypeCode.
     */
    private static TypeCode _type;

    public static void insert(Any any, CWPViewIDL value)
    {
        any.insert_Object(value,type());
    }

    public static CWPViewIDL extract(Any any)
    {
        // An Any whose TypeCode differs from this interface's is rejected with BAD_TYPECODE before
        // any stream is created.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            _type = ORB.init().create_interface_tc(id(), "CWPViewIDL");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CWPViewIDL:1.0";
    }

    public static CWPViewIDL read(InputStream _in)
    {
        return(narrow(_in.read_Object()));
    }

    public static void write(OutputStream _out, CWPViewIDL _ob)
    {
        _out.write_Object(_ob);
    }

    /**
     * The four bind overloads differ only in whether a manager (null here) and an explicit ORB are
     * passed. Each one resolves a reference through BaseObject using the interface name and the
     * stub's interface list, then narrows it.
     */
    public static final CWPViewIDL bind(String obj)
    {		
        return CWPViewIDLHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj,"CWPViewIDL","CWPViewIDL",null),
                _CWPViewIDLStub._interfaces));
    }

    public static final CWPViewIDL bind(String obj,ORB orb)
    {
        return CWPViewIDLHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj,"CWPViewIDL","CWPViewIDL",null),
                _CWPViewIDLStub._interfaces,orb));
    }

    public static final CWPViewIDL bind(String host,String manager)
    {
        return CWPViewIDLHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host,"CWPViewIDL","CWPViewIDL",manager),
                _CWPViewIDLStub._interfaces));
    }

    public static final CWPViewIDL bind(String host,String manager,ORB orb)
    {
        return CWPViewIDLHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host,"CWPViewIDL","CWPViewIDL",manager),
                _CWPViewIDLStub._interfaces,orb));
    }

    /**
     * Narrow method to convert other CORBA objects to CWPViewIDL objects.
     */
    public static CWPViewIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        // The local instanceof checks run before _is_a, which may have to ask the remote object. A
        // null reference comes back as null, and a reference of another type raises BAD_PARAM.
        if (obj == null)
            return null;
        else if (obj instanceof _CWPViewIDLStub)
            return (_CWPViewIDLStub) obj;
        else if(obj instanceof CWPViewIDL)
            return (CWPViewIDL)obj;
        else if(obj._is_a(id()))
        {
            // The new stub takes over the original reference's delegate, so its calls reach the
            // same object without another bind.
            _CWPViewIDLStub stub = new _CWPViewIDLStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return(stub);
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
