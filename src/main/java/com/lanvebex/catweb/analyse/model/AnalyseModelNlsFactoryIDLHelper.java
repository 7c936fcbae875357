/*
 * Static helpers that marshal and look up AnalyseModelNlsFactoryIDL object references. insert and
 * extract place a reference in an Any or take it out, checking it against the interface TypeCode
 * that type() caches, while read and write move it on portable streams. read, extract and each
 * bind overload return only what narrow gives back, that is null, the object itself, or a new stub
 * over the object's delegate.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.ORB;

public class AnalyseModelNlsFactoryIDLHelper
{
    /**
     * Cached TypeCode for this interface; null until the first type() call.
     */
    private static org.omg.CORBA.TypeCode _type;


    public static void insert (org.omg.CORBA.Any any, AnalyseModelNlsFactoryIDL val)
    {
        any.insert_Object(val, type());
    }


    public static AnalyseModelNlsFactoryIDL extract (org.omg.CORBA.Any any)
    {
        // Guards against reading an Any of another type: a TypeCode mismatch raises BAD_TYPECODE,
        // and no data is decoded.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }


    public static org.omg.CORBA.TypeCode type ()
    {
        // Created once from id() and the interface name through the singleton ORB; later calls,
        // including the Holder's _type, get the same instance.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "AnalyseModelNlsFactoryIDL");
        return _type;
    }


    public static org.omg.CORBA.ORB _orb ()
    {
        return ORB.init();
    }


    public static String id ()
    {
        return "IDL:AnalyseModelNlsFactoryIDL:1.0";
    }


    public static AnalyseModelNlsFactoryIDL read (org.omg.CORBA.portable.InputStream _in)
    {
        return narrow( _in.read_Object() );
    }


    public static void write (org.omg.CORBA.portable.OutputStream _out, AnalyseModelNlsFactoryIDL val)
    {
        _out.write_Object( val );
    }


    /**
     * Every bind overload hands the object name, the interface name and the stub's interface list
     * to the bind call. Overloads without a host argument pass null for it, and those given an orb
     * pass it along too.
     */
    public static final AnalyseModelNlsFactoryIDL bind ( String obj, String host)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsFactoryIDL", "AnalyseModelNlsFactoryIDL", host),
            _AnalyseModelNlsFactoryIDLStub._interfaces));
    }


    public static final AnalyseModelNlsFactoryIDL bind (String obj, String host, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsFactoryIDL", "AnalyseModelNlsFactoryIDL", host),
            _AnalyseModelNlsFactoryIDLStub._interfaces, orb));
    }


    public static final AnalyseModelNlsFactoryIDL bind (String obj)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsFactoryIDL", "AnalyseModelNlsFactoryIDL", null),
            _AnalyseModelNlsFactoryIDLStub._interfaces));
    }


    public static final AnalyseModelNlsFactoryIDL bind (String obj, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsFactoryIDL", "AnalyseModelNlsFactoryIDL", null),
            _AnalyseModelNlsFactoryIDLStub._interfaces, orb));
    }


    /**
     * Tries the cheap cases first: null gives null, and an existing stub or implementation is
     * returned as it is. Only then does it ask the object through _is_a whether it supports id(),
     * a remote call for remote objects. On true, a new stub adopts the object's delegate;
     * otherwise BAD_PARAM is thrown.
     */
    public static AnalyseModelNlsFactoryIDL narrow (org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;
        if (obj instanceof _AnalyseModelNlsFactoryIDLStub)
            return (_AnalyseModelNlsFactoryIDLStub) obj ;
        if (obj instanceof AnalyseModelNlsFactoryIDL)
            return (AnalyseModelNlsFactoryIDL) obj ;
        if (obj._is_a(id()))
        {
            _AnalyseModelNlsFactoryIDLStub stub = new _AnalyseModelNlsFactoryIDLStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
