/*
 * Moves Classicvpm1_ServicesAFactory references between Java and CORBA form: into and out of an
 * Any, onto and off a stream, and from a server through bind. Every inbound route, whether
 * extract, read or any bind, finishes in narrow, which either returns a typed reference or throws.
 * The interface TypeCode is built lazily and shared in _type by insert, extract and the Holder
 * class.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_ServicesAFactoryHelper
{

    /**
     * Lazily filled TypeCode; null only before the first type() call.
     */
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, Classicvpm1_ServicesAFactory val)
    {
        any.insert_Object(val, Classicvpm1_ServicesAFactoryHelper.type());
    }
    
    public static Classicvpm1_ServicesAFactory extract(Any any)
    {
        // A TypeCode that does not equal this interface's causes BAD_TYPECODE, and nothing is read
        // from the Any.
        if(!any.type().equal(Classicvpm1_ServicesAFactoryHelper.type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return Classicvpm1_ServicesAFactoryHelper.read(any.create_input_stream());
    }
    
    public static TypeCode type()
    {
        // Made on first call with the singleton ORB from ORB.init() and kept, so every caller gets
        // the same TypeCode.
        if(_type == null)
            _type = ORB.init().create_interface_tc(Classicvpm1_ServicesAFactoryHelper.id(), "Classicvpm1_ServicesAFactory");
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        // Repository id that both the TypeCode and the _is_a check in narrow use; the server has
        // to report the same string.
        return "IDL:Classicvpm1_ServicesAFactory:1.0";
    }
    
    public static Classicvpm1_ServicesAFactory read(InputStream stream)
    {
        // Read as a plain CORBA object first; narrow then decides whether it is a factory
        // reference.
        org.omg.CORBA.Object object = stream.read_Object();
        return Classicvpm1_ServicesAFactoryHelper.narrow(object);
    }
    
    public static void write(OutputStream stream, Classicvpm1_ServicesAFactory value)
    {
        stream.write_Object(value);
    }
    
    public static final Classicvpm1_ServicesAFactory bind(String markerServer)
    {
        // No host is given, so null is passed; the interface name is supplied for both name
        // arguments.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactory", "Classicvpm1_ServicesAFactory", null);
        // Binding uses the stub's _interfaces list; only the overloads that take an ORB pass one
        // on to __bind.
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryStub._interfaces);
        return Classicvpm1_ServicesAFactoryHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactory bind(String markerServer, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactory", "Classicvpm1_ServicesAFactory", null);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryStub._interfaces, orb);
        return Classicvpm1_ServicesAFactoryHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactory bind(String markerServer, String host)
    {
        // Same moniker as the host-less overloads except that the caller's host string is
        // included.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactory", "Classicvpm1_ServicesAFactory", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryStub._interfaces);
        return Classicvpm1_ServicesAFactoryHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ServicesAFactory bind(String markerServer, String host, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ServicesAFactory", "Classicvpm1_ServicesAFactory", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ServicesAFactoryStub._interfaces, orb);
        return Classicvpm1_ServicesAFactoryHelper.narrow(obj);
    }
    
    public static Classicvpm1_ServicesAFactory narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        // An existing stub or a local implementation needs no check and is returned directly.
        if(obj instanceof _Classicvpm1_ServicesAFactoryStub)
            return (_Classicvpm1_ServicesAFactoryStub)obj;
        if(obj instanceof Classicvpm1_ServicesAFactory)
            return (Classicvpm1_ServicesAFactory)obj;
        // For other references _is_a decides, possibly by asking the remote side. A match gets a
        // new stub sharing obj's delegate, so calls go to the same remote object; the cast
        // requires obj to be an ObjectImpl.
        if(obj._is_a(Classicvpm1_ServicesAFactoryHelper.id()))
        {
            _Classicvpm1_ServicesAFactoryStub copy = new _Classicvpm1_ServicesAFactoryStub();
            copy._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return copy;
        }
        // Reached only when the type is unknown and _is_a answered false.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
