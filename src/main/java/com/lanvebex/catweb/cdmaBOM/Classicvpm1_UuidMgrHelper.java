/*
 * Converts Classicvpm1_UuidMgr object references to and from CORBA streams and Any values, and
 * turns generic references into typed ones. extract, read and every bind overload end in narrow.
 * narrow returns null for null, returns the object itself if it already has the right type, and
 * otherwise wraps its delegate in a new stub. type() builds the interface TypeCode once and keeps
 * it in a static field, and insert and extract both use it.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class Classicvpm1_UuidMgrHelper
{
    
    //insert/extract
    public static void insert(org.omg.CORBA.Any a, Classicvpm1_UuidMgr that)
    {
            // The reference is tagged with this interface's TypeCode, which is what extract later
            // compares against.
            a.insert_Object(that, type());
    }

    public static Classicvpm1_UuidMgr extract(org.omg.CORBA.Any a)
    {
            // An Any holding any other type, such as a different interface, fails with
            // BAD_TYPECODE before anything is read from its stream.
            if(!a.type().equal(type()))
                    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
            return read(a.create_input_stream());
    }
    
    
    //type
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
            // Built on the first call and reused after that, so insert and extract compare against
            // the same cached TypeCode.
            if(_type==null)
            {
                    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "Classicvpm1_UuidMgr");
            }
            return _type;
    }
    
    
    //id
    public static org.omg.CORBA.ORB _orb()
    {
            return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
            return "IDL:Classicvpm1_UuidMgr:1.0";
    }

    
    //read, write
    public static Classicvpm1_UuidMgr read(org.omg.CORBA.portable.InputStream _is)
    {
            // read_Object yields an untyped reference, so narrow must convert it or throw
            // BAD_PARAM.
            return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Classicvpm1_UuidMgr _obj)
    {
            _os.write_Object(_obj);
    }
    
    
    //bind
    public final static Classicvpm1_UuidMgr bind(String _objref)
    {
            // Passes _objref, the interface name twice and a null host to
            // objref_from_markerserver, then gives the result and the stub's _interfaces to __bind
            // and narrows what comes back. The other overloads differ only in passing a host
            // and/or an ORB.
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgr","Classicvpm1_UuidMgr",null),_Classicvpm1_UuidMgrStub._interfaces));
    }
    public final static Classicvpm1_UuidMgr bind(String _objref, ORB orb)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgr","Classicvpm1_UuidMgr",null),_Classicvpm1_UuidMgrStub._interfaces,orb));
    }
    public final static Classicvpm1_UuidMgr bind(String _objref, String _host)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgr","Classicvpm1_UuidMgr",_host),_Classicvpm1_UuidMgrStub._interfaces));
    }
    public final static Classicvpm1_UuidMgr bind(String _objref, String _host, ORB orb)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgr","Classicvpm1_UuidMgr",_host),_Classicvpm1_UuidMgrStub._interfaces,orb));
    }
    
    
    //narrow
    public static Classicvpm1_UuidMgr narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
            // A null reference read from a stream comes back as null rather than an error.
            if(obj == null)
                    return null;
            if(obj instanceof _Classicvpm1_UuidMgrStub)
                    return (Classicvpm1_UuidMgr) obj;
            if(obj instanceof Classicvpm1_UuidMgr)
                    return (Classicvpm1_UuidMgr) obj;
            // Other objects get a remote _is_a check against id(). A mismatch means the target
            // does not support this interface.
            if(!obj._is_a(id()))
                    throw new BAD_PARAM();
            _Classicvpm1_UuidMgrStub stub = new _Classicvpm1_UuidMgrStub();
            // The new stub takes over obj's delegate, so calls on it go through the same delegate
            // as obj. The cast requires obj to be an ObjectImpl.
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
    }
}
