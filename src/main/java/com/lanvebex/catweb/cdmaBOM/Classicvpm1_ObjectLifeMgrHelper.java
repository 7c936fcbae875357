/*
 * Converts Classicvpm1_ObjectLifeMgr references to and from CORBA stream and Any form, and obtains
 * them from a server. insert and write send a reference out; extract and read bring one in, and
 * both inbound paths end in narrow, which yields a typed reference or throws. Each bind overload
 * builds a moniker, resolves it to a generic object and narrows it in the same way. The TypeCode
 * used by insert, extract and the Holder class is built once and kept in _type.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_ObjectLifeMgrHelper
{

    /**
     * Cached interface TypeCode; it stays null until the first type() call fills it.
     */
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, Classicvpm1_ObjectLifeMgr val)
    {
        any.insert_Object(val, Classicvpm1_ObjectLifeMgrHelper.type());
    }
    
    public static Classicvpm1_ObjectLifeMgr extract(Any any)
    {
        // The Any must carry exactly this interface's TypeCode. Any other content is rejected with
        // BAD_TYPECODE before anything is read.
        if(!any.type().equal(Classicvpm1_ObjectLifeMgrHelper.type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return Classicvpm1_ObjectLifeMgrHelper.read(any.create_input_stream());
    }
    
    public static TypeCode type()
    {
        // Built on first use from the argument-less ORB.init(), which returns the singleton ORB,
        // so later calls reuse the same TypeCode object.
        if(_type == null)
            _type = ORB.init().create_interface_tc(Classicvpm1_ObjectLifeMgrHelper.id(), "Classicvpm1_ObjectLifeMgr");
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        // Repository id in IDL:name:version form; type() and narrow both depend on it, so it has
        // to match the id the server reports.
        return "IDL:Classicvpm1_ObjectLifeMgr:1.0";
    }
    
    public static Classicvpm1_ObjectLifeMgr read(InputStream stream)
    {
        // The reference is read untyped and then narrowed, so a reference of another interface on
        // the stream ends in BAD_PARAM.
        org.omg.CORBA.Object object = stream.read_Object();
        return Classicvpm1_ObjectLifeMgrHelper.narrow(object);
    }
    
    public static void write(OutputStream stream, Classicvpm1_ObjectLifeMgr value)
    {
        stream.write_Object(value);
    }
    
    public static final Classicvpm1_ObjectLifeMgr bind(String markerServer)
    {
        // Host is passed as null here and in the (markerServer, orb) overload; the interface name
        // fills both name arguments.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ObjectLifeMgr", "Classicvpm1_ObjectLifeMgr", null);
        // The stub's _interfaces list goes with the moniker; this overload and the (markerServer,
        // host) one pass no ORB, the other two pass the caller's.
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ObjectLifeMgrStub._interfaces);
        return Classicvpm1_ObjectLifeMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ObjectLifeMgr bind(String markerServer, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ObjectLifeMgr", "Classicvpm1_ObjectLifeMgr", null);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ObjectLifeMgrStub._interfaces, orb);
        return Classicvpm1_ObjectLifeMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ObjectLifeMgr bind(String markerServer, String host)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ObjectLifeMgr", "Classicvpm1_ObjectLifeMgr", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ObjectLifeMgrStub._interfaces);
        return Classicvpm1_ObjectLifeMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_ObjectLifeMgr bind(String markerServer, String host, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_ObjectLifeMgr", "Classicvpm1_ObjectLifeMgr", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_ObjectLifeMgrStub._interfaces, orb);
        return Classicvpm1_ObjectLifeMgrHelper.narrow(obj);
    }
    
    public static Classicvpm1_ObjectLifeMgr narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        // Stubs and local implementations are returned as they are, with no remote check.
        if(obj instanceof _Classicvpm1_ObjectLifeMgrStub)
            return (_Classicvpm1_ObjectLifeMgrStub)obj;
        if(obj instanceof Classicvpm1_ObjectLifeMgr)
            return (Classicvpm1_ObjectLifeMgr)obj;
        // _is_a may ask the remote object whether it supports this repository id. On yes, a new
        // stub is made that shares obj's delegate, so both reach the same remote object; obj must
        // be an ObjectImpl for the cast to succeed.
        if(obj._is_a(Classicvpm1_ObjectLifeMgrHelper.id()))
        {
            _Classicvpm1_ObjectLifeMgrStub copy = new _Classicvpm1_ObjectLifeMgrStub();
            copy._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return copy;
        }
        // Neither a known type nor confirmed by _is_a, so the reference is refused.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
