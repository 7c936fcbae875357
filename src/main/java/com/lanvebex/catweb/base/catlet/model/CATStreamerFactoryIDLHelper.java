/*
 * Carries CATStreamerFactoryIDL references between CORBA Any values, portable streams and
 * name-based binds. Every route that yields a reference runs through narrow. Narrow returns
 * objects that already have the Java type as they are, and wraps other objects that pass the
 * repository ID check in a new stub on the same delegate. A single TypeCode, built lazily, is
 * shared by insert, extract and the Holder.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;

public class CATStreamerFactoryIDLHelper
{
    /**
     * TypeCode cache, left null until type() is first called.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, CATStreamerFactoryIDL value)
    {
        any.insert_Object(value, type());
    }

    public static CATStreamerFactoryIDL extract(org.omg.CORBA.Any any)
    {
        // Only an Any tagged with this interface's TypeCode is read; any other raises
        // BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * Creates the TypeCode from id() and the interface name on first use, then returns the stored
     * instance.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "CATStreamerFactoryIDL");

        return _type;
    }

    /**
     * Uses the no-argument ORB.init(), which returns the singleton ORB.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Repository ID that the TypeCode embeds and that narrow passes to _is_a.
     */
    public static String id()
    {
        return "IDL:CATStreamerFactoryIDL:1.0";
    }

    public static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL read(org.omg.CORBA.portable.InputStream input)
    {
        return narrow(input.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream output,
                             com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL objref)
    {
        output.write_Object(objref);
    }

    /**
     * Derives a reference from the name with a null host, binds it with the stub's _interfaces
     * list and narrows it; the other overloads add a host, an ORB or both.
     */
    public final static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL bind(java.lang.String name)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATStreamerFactoryIDL","CATStreamerFactoryIDL",null),com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub._interfaces));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL bind(java.lang.String name, org.omg.CORBA.ORB orb)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATStreamerFactoryIDL","CATStreamerFactoryIDL",null),com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub._interfaces,orb));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL bind(java.lang.String name, java.lang.String host)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATStreamerFactoryIDL","CATStreamerFactoryIDL",host),com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub._interfaces));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL bind(java.lang.String name, java.lang.String host, org.omg.CORBA.ORB orb)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATStreamerFactoryIDL","CATStreamerFactoryIDL",host),com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub._interfaces,orb));
    }

    public static com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL narrow(org.omg.CORBA.Object objref)
        throws org.omg.CORBA.BAD_PARAM
    {
        // Returns null for null, and throws BAD_PARAM when the _is_a test fails.
        if (objref == null)
            return null;

        if (objref instanceof com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub)
            return (com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub) objref;

        if (objref instanceof com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL)
            return (com.lanvebex.catweb.base.catlet.model.CATStreamerFactoryIDL) objref;

        // Reached only for objects of no known Java type; on a remote object, _is_a can require a
        // call to the server.
        if (objref._is_a(id())) {
            com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub stub;

            // Giving the stub the original delegate makes it refer to the same remote object.
            stub = new com.lanvebex.catweb.base.catlet.model._CATStreamerFactoryIDLStub();

            ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(
                        ((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());

            return stub;
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
