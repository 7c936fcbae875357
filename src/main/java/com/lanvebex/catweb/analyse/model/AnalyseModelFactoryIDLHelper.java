/*
 * Static helpers that marshal and look up AnalyseModelFactoryIDL object references. insert and
 * extract carry a reference inside an Any tagged with the TypeCode from type(), and read and write
 * carry it over portable streams. read, extract and every bind overload end in narrow, so each
 * reference they return is null, the object itself, or a stub that shares its delegate.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.ORB;

public class AnalyseModelFactoryIDLHelper
{
    /**
     * Cached interface TypeCode; null until type() first runs, then reused by every caller,
     * including the Holder class.
     */
    private static org.omg.CORBA.TypeCode _type;


    public static void insert (org.omg.CORBA.Any any, AnalyseModelFactoryIDL val)
    {
        any.insert_Object(val, type());
    }


    public static AnalyseModelFactoryIDL extract (org.omg.CORBA.Any any)
    {
        // The TypeCode check comes before any read, so an Any holding some other type raises
        // BAD_TYPECODE instead of being decoded as this interface.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }


    public static org.omg.CORBA.TypeCode type ()
    {
        // Built lazily from id() and the interface name through the singleton ORB that the
        // no-argument ORB.init() returns; each later call returns the cached object.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "AnalyseModelFactoryIDL");
        return _type;
    }


    public static org.omg.CORBA.ORB _orb ()
    {
        return ORB.init();
    }


    public static String id ()
    {
        return "IDL:AnalyseModelFactoryIDL:1.0";
    }


    public static AnalyseModelFactoryIDL read (org.omg.CORBA.portable.InputStream _in)
    {
        return narrow( _in.read_Object() );
    }


    public static void write (org.omg.CORBA.portable.OutputStream _out, AnalyseModelFactoryIDL val)
    {
        _out.write_Object( val );
    }


    /**
     * obj and host name the object for the bind call, together with the stub's interface list. The
     * single-argument and (obj, orb) overloads pass null in place of host, and the overloads that
     * take orb hand it on to the bind call.
     */
    public static final AnalyseModelFactoryIDL bind ( String obj, String host)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelFactoryIDL", "AnalyseModelFactoryIDL", host),
            _AnalyseModelFactoryIDLStub._interfaces));
    }


    public static final AnalyseModelFactoryIDL bind (String obj, String host, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelFactoryIDL", "AnalyseModelFactoryIDL", host),
            _AnalyseModelFactoryIDLStub._interfaces, orb));
    }


    public static final AnalyseModelFactoryIDL bind (String obj)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelFactoryIDL", "AnalyseModelFactoryIDL", null),
            _AnalyseModelFactoryIDLStub._interfaces));
    }


    public static final AnalyseModelFactoryIDL bind (String obj, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelFactoryIDL", "AnalyseModelFactoryIDL", null),
            _AnalyseModelFactoryIDLStub._interfaces, orb));
    }


    /**
     * Returns null for null, and returns the argument unchanged when it is already a stub or an
     * implementation of the interface. Otherwise, if the object answers _is_a(id()) with true, a
     * fresh stub takes over its delegate so calls go through the same ORB connection. Any other
     * object raises BAD_PARAM.
     */
    public static AnalyseModelFactoryIDL narrow (org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;
        if (obj instanceof _AnalyseModelFactoryIDLStub)
            return (_AnalyseModelFactoryIDLStub) obj ;
        if (obj instanceof AnalyseModelFactoryIDL)
            return (AnalyseModelFactoryIDL) obj ;
        if (obj._is_a(id()))
        {
            _AnalyseModelFactoryIDLStub stub = new _AnalyseModelFactoryIDLStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
