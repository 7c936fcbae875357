/*
 * Converts Classicvpm1_UuidMgrNLS references to and from CORBA streams and Any values, and turns
 * untyped references into typed ones. extract, read and each bind overload pass their reference
 * through narrow. narrow either returns the given object unchanged or builds a
 * _Classicvpm1_UuidMgrNLSStub sharing its delegate. The interface TypeCode is created lazily by
 * type() and cached in _type, and both insert and extract rely on that one TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public class Classicvpm1_UuidMgrNLSHelper
{
    
    //insert/extract
    public static void insert(org.omg.CORBA.Any a, Classicvpm1_UuidMgrNLS that)
    {
            // Stores the reference in the Any, tagged with this interface's TypeCode, so extract
            // can check it later.
            a.insert_Object(that, type());
    }

    public static Classicvpm1_UuidMgrNLS extract(org.omg.CORBA.Any a)
    {
            // The TypeCode is compared before reading. An Any carrying, say, a Classicvpm1_UuidMgr
            // reference is refused here with BAD_TYPECODE.
            if(!a.type().equal(type()))
                    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
            return read(a.create_input_stream());
    }
    
    
    //type
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
            // Created once on first use. Later calls return the same object.
            if(_type==null)
            {
                    _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "Classicvpm1_UuidMgrNLS");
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
            return "IDL:Classicvpm1_UuidMgrNLS:1.0";
    }

    
    //read, write
    public static Classicvpm1_UuidMgrNLS read(org.omg.CORBA.portable.InputStream _is)
    {
            // read_Object returns an untyped reference, which narrow converts or rejects with
            // BAD_PARAM.
            return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Classicvpm1_UuidMgrNLS _obj)
    {
            _os.write_Object(_obj);
    }
    
    
    //bind
    public final static Classicvpm1_UuidMgrNLS bind(String _objref)
    {
            // Builds a reference from _objref, the interface name and a null host via
            // objref_from_markerserver, binds it with the stub's _interfaces, and narrows the
            // result. The overloads below add a host and/or an ORB.
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgrNLS","Classicvpm1_UuidMgrNLS",null),_Classicvpm1_UuidMgrNLSStub._interfaces));
    }
    public final static Classicvpm1_UuidMgrNLS bind(String _objref, ORB orb)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgrNLS","Classicvpm1_UuidMgrNLS",null),_Classicvpm1_UuidMgrNLSStub._interfaces,orb));
    }
    public final static Classicvpm1_UuidMgrNLS bind(String _objref, String _host)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgrNLS","Classicvpm1_UuidMgrNLS",_host),_Classicvpm1_UuidMgrNLSStub._interfaces));
    }
    public final static Classicvpm1_UuidMgrNLS bind(String _objref, String _host, ORB orb)
    {
            return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(_objref,"Classicvpm1_UuidMgrNLS","Classicvpm1_UuidMgrNLS",_host),_Classicvpm1_UuidMgrNLSStub._interfaces,orb));
    }
    
    
    //narrow
    public static Classicvpm1_UuidMgrNLS narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
            // null maps to null, so a null reference in a stream reads back as null.
            if(obj == null)
                    return null;
            if(obj instanceof _Classicvpm1_UuidMgrNLSStub)
                    return (Classicvpm1_UuidMgrNLS) obj;
            if(obj instanceof Classicvpm1_UuidMgrNLS)
                    return (Classicvpm1_UuidMgrNLS) obj;
            // An object that is neither a stub nor a local implementation must answer _is_a for
            // id(), or BAD_PARAM is thrown.
            if(!obj._is_a(id()))
                    throw new BAD_PARAM();
            _Classicvpm1_UuidMgrNLSStub stub = new _Classicvpm1_UuidMgrNLSStub();
            // The stub reuses obj's delegate, so it reaches the same target as obj. obj must be an
            // ObjectImpl for the cast to succeed.
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
    }
}
