/*
 * Handles Classicvpm1_ServicesAFactoryNLS references for CORBA: Any insertion and extraction,
 * stream reading and writing, and binding to a server. extract and read both take the reference in
 * untyped and rely on narrow to type it or throw, and each of the four bind overloads resolves a
 * moniker and then narrows too. The TypeCode is created once on demand and stored in _type for
 * insert, extract and the Holder class to share.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_ServicesAFactoryNLSHelper
{

    /**
     * Shared TypeCode, null until type() is first called.
     */
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, Classicvpm1_ServicesAFactoryNLS val)
    {
        any.insert_Object(val, Classicvpm1_ServicesAFactoryNLSHelper.type());
    }
    
    public static Classicvpm1_ServicesAFactoryNLS extract(Any any)
    {
        // A mismatched TypeCode in the Any throws BAD_TYPECODE at once; on a match the reference
        // is read from the Any's input stream.
        if(!any.type().equal(Classicvpm1_ServicesAFactoryNLSHelper.type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return Classicvpm1_ServicesAFactoryNLSHelper.read(any.create_input_stream());
    }
    
    public static TypeCode type()
    {
        // Created from the singleton ORB returned by ORB.init() on first use, then reused for
        // every later call.
        if(_type == null)
            _type = ORB.init().create_interface_tc(Classicvpm1_ServicesAFactoryNLSHelper.id(), "Classicvpm1_ServicesAFactoryNLS");
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        // Repository id used in the TypeCode and in narrow's _is_a check; it must equal the id the
        // server reports.
        return "IDL:Classicvpm1_ServicesAFactoryNLS:1.0";
    }
    
    public static Classicvpm1_ServicesAFactoryNLS read(InputStream stream)
    {
        // Taken off the stream as an untyped object; narrow turns it into this interface or throws
        // BAD_PARAM.
        org.omg.CORBA.Object object = stream.read_Object();
        return Classicvpm1_ServicesAFactoryNLSHelper.narrow(object);
    }
    
    public static void write(OutputStream stream, Classicvpm1_ServicesAFactoryNLS value)
    {
        stream.write_Object(value);
    }
    
    public static final Classicvpm1_ServicesAFactoryNLS bind(String markerServer)
    {
        // With no host argument the moniker is built with null host; the interface name is given
        // for both name parameters.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactoryNLS", "Classicvpm1_ServicesAFactoryNLS", null);
        // __bind resolves the moniker against the stub's _interfaces list; only overloads taking
        // an ORB pass it along.
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryNLSStub._interfaces);
        return Classicvpm1_ServicesAFactoryNLSHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactoryNLS bind(String markerServer, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactoryNLS", "Classicvpm1_ServicesAFactoryNLS", null);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryNLSStub._interfaces, orb);
        return Classicvpm1_ServicesAFactoryNLSHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactoryNLS bind(String markerServer, String host)
    {
        // Differs from the first overload only in giving the caller's host to the moniker.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactoryNLS", "Classicvpm1_ServicesAFactoryNLS", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryNLSStub._interfaces);
        return Classicvpm1_ServicesAFactoryNLSHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactoryNLS bind(String markerServer, String host, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactoryNLS", "Classicvpm1_ServicesAFactoryNLS", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryNLSStub._interfaces, orb);
        return Classicvpm1_ServicesAFactoryNLSHelper.narrow(obj);
    }
    
    public static Classicvpm1_ServicesAFactoryNLS narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        // Objects already of the stub or interface type are returned unchanged without contacting
        // anything.
        if(obj instanceof _Classicvpm1_ServicesAFactoryNLSStub)
            return (_Classicvpm1_ServicesAFactoryNLSStub)obj;
        if(obj instanceof Classicvpm1_ServicesAFactoryNLS)
            return (Classicvpm1_ServicesAFactoryNLS)obj;
        // Otherwise _is_a, which may query the remote side, must confirm the repository id. A new
        // stub then shares obj's delegate and so reaches the same remote object; obj must be an
        // ObjectImpl or the cast throws ClassCastException.
        if(obj._is_a(Classicvpm1_ServicesAFactoryNLSHelper.id()))
        {
            _Classicvpm1_ServicesAFactoryNLSStub copy = new _Classicvpm1_ServicesAFactoryNLSStub();
            copy._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return copy;
        }
        // The reference matched no type and failed _is_a, so it is rejected.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
