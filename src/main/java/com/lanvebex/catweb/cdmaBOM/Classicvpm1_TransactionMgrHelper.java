/*
 * Carries Classicvpm1_TransactionMgr references across CORBA: into and out of an Any, onto and off
 * a stream, and from a server through bind. Inbound references from extract, read and every bind
 * are untyped until narrow types them or throws. insert, extract and the Holder class share one
 * TypeCode that type() builds on first use and keeps in _type.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_TransactionMgrHelper
{

    /**
     * Cached TypeCode; null until type() runs for the first time.
     */
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, Classicvpm1_TransactionMgr val)
    {
        any.insert_Object(val, Classicvpm1_TransactionMgrHelper.type());
    }
    
    public static Classicvpm1_TransactionMgr extract(Any any)
    {
        // Only an Any whose TypeCode equals this interface's is read; otherwise BAD_TYPECODE is
        // thrown.
        if(!any.type().equal(Classicvpm1_TransactionMgrHelper.type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return Classicvpm1_TransactionMgrHelper.read(any.create_input_stream());
    }
    
    public static TypeCode type()
    {
        // Built once from the singleton ORB given by ORB.init(), so repeated calls return the same
        // TypeCode.
        if(_type == null)
            _type = ORB.init().create_interface_tc(Classicvpm1_TransactionMgrHelper.id(), "Classicvpm1_TransactionMgr");
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }
    
    public static String id()
    {
        // Repository id that type() and narrow's _is_a check rely on; it must match what the
        // server reports.
        return "IDL:Classicvpm1_TransactionMgr:1.0";
    }
    
    public static Classicvpm1_TransactionMgr read(InputStream stream)
    {
        // Read as a generic object and handed to narrow, so a reference of the wrong interface
        // ends in BAD_PARAM.
        org.omg.CORBA.Object object = stream.read_Object();
        return Classicvpm1_TransactionMgrHelper.narrow(object);
    }
    
    public static void write(OutputStream stream, Classicvpm1_TransactionMgr value)
    {
        stream.write_Object(value);
    }
    
    public static final Classicvpm1_TransactionMgr bind(String markerServer)
    {
        // With no host, null is passed for it; the interface name is given as both name arguments.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_TransactionMgr", "Classicvpm1_TransactionMgr", null);
        // The moniker is resolved with the stub's _interfaces list; overloads without an ORB
        // parameter call __bind without one.
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_TransactionMgrStub._interfaces);
        return Classicvpm1_TransactionMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_TransactionMgr bind(String markerServer, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_TransactionMgr", "Classicvpm1_TransactionMgr", null);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_TransactionMgrStub._interfaces, orb);
        return Classicvpm1_TransactionMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_TransactionMgr bind(String markerServer, String host)
    {
        // Same as the first overload except that the caller's host goes into the moniker.
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_TransactionMgr", "Classicvpm1_TransactionMgr", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_TransactionMgrStub._interfaces);
        return Classicvpm1_TransactionMgrHelper.narrow(obj);
    }
    
    public static final Classicvpm1_TransactionMgr bind(String markerServer, String host, org.omg.CORBA.ORB orb)
    {
        String moniker = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_TransactionMgr", "Classicvpm1_TransactionMgr", host);
        org.omg.CORBA.Object obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(moniker, _Classicvpm1_TransactionMgrStub._interfaces, orb);
        return Classicvpm1_TransactionMgrHelper.narrow(obj);
    }
    
    public static Classicvpm1_TransactionMgr narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if(obj == null)
            return null;
        // A stub or local implementation is returned without any remote query.
        if(obj instanceof _Classicvpm1_TransactionMgrStub)
            return (_Classicvpm1_TransactionMgrStub)obj;
        if(obj instanceof Classicvpm1_TransactionMgr)
            return (Classicvpm1_TransactionMgr)obj;
        // Otherwise _is_a, which may ask the remote side, must confirm the repository id. A new
        // stub then takes obj's delegate, so both share one connection to the remote object; obj
        // must be an ObjectImpl for the cast.
        if(obj._is_a(Classicvpm1_TransactionMgrHelper.id()))
        {
            _Classicvpm1_TransactionMgrStub copy = new _Classicvpm1_TransactionMgrStub();
            copy._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return copy;
        }
        // Thrown when no type matched and _is_a returned false.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
