/*
 * Static helpers that marshal and look up AnalyseModelNlsIDL references. Values in an Any are
 * checked against the interface TypeCode that type() caches, and stream read and write carry raw
 * object references. Every path that returns a reference, including read, extract and all bind
 * overloads, ends in narrow, so callers receive null, the object itself or a stub.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.ORB;

public class AnalyseModelNlsIDLHelper
{
    /**
     * Interface TypeCode; null until type() first builds it.
     */
    private static org.omg.CORBA.TypeCode _type;


    public static void insert (org.omg.CORBA.Any any, AnalyseModelNlsIDL val)
    {
        any.insert_Object(val, type());
    }


    public static AnalyseModelNlsIDL extract (org.omg.CORBA.Any any)
    {
        // Mismatched TypeCodes raise BAD_TYPECODE here, so extract never decodes a value of some
        // other type as this interface.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }


    public static org.omg.CORBA.TypeCode type ()
    {
        // Built on first use from id() and the interface name by the singleton ORB, then reused on
        // every later call.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "AnalyseModelNlsIDL");
        return _type;
    }


    public static org.omg.CORBA.ORB _orb ()
    {
        return ORB.init();
    }


    public static String id ()
    {
        return "IDL:AnalyseModelNlsIDL:1.0";
    }


    public static AnalyseModelNlsIDL read (org.omg.CORBA.portable.InputStream _in)
    {
        return narrow( _in.read_Object() );
    }


    public static void write (org.omg.CORBA.portable.OutputStream _out, AnalyseModelNlsIDL val)
    {
        _out.write_Object( val );
    }


    /**
     * Resolves the name obj, optionally at host, into a reference through the bind call, then
     * narrows it. The overloads without a host use null for it, and the variants that take orb
     * give that ORB to the bind call.
     */
    public static final AnalyseModelNlsIDL bind ( String obj, String host)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsIDL", "AnalyseModelNlsIDL", host),
            _AnalyseModelNlsIDLStub._interfaces));
    }


    public static final AnalyseModelNlsIDL bind (String obj, String host, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsIDL", "AnalyseModelNlsIDL", host),
            _AnalyseModelNlsIDLStub._interfaces, orb));
    }


    public static final AnalyseModelNlsIDL bind (String obj)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsIDL", "AnalyseModelNlsIDL", null),
            _AnalyseModelNlsIDLStub._interfaces));
    }


    public static final AnalyseModelNlsIDL bind (String obj, ORB orb)
    {
        return narrow(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(obj, "AnalyseModelNlsIDL", "AnalyseModelNlsIDL", null),
            _AnalyseModelNlsIDLStub._interfaces, orb));
    }


    /**
     * null maps to null, and a stub or implementation passes through unchanged. Any other object
     * must confirm id() through _is_a; if it does, its delegate is moved into a fresh stub, and if
     * not, BAD_PARAM is raised.
     */
    public static AnalyseModelNlsIDL narrow (org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;
        if (obj instanceof _AnalyseModelNlsIDLStub)
            return (_AnalyseModelNlsIDLStub) obj ;
        if (obj instanceof AnalyseModelNlsIDL)
            return (AnalyseModelNlsIDL) obj ;
        if (obj._is_a(id()))
        {
            _AnalyseModelNlsIDLStub stub = new _AnalyseModelNlsIDLStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
