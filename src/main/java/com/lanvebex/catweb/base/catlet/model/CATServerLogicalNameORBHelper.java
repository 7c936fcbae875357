/*
 * Moves CATServerLogicalNameORB references between CORBA Any values, portable streams and
 * name-based binds. Each route that produces a reference passes through narrow. Narrow keeps
 * references that are already of the right Java type, and wraps any other reference that passes
 * the repository ID check in a fresh stub sharing its delegate. The TypeCode is created once and
 * then shared by insert, extract and the Holder.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;

public class CATServerLogicalNameORBHelper
{
    /**
     * Lazily filled TypeCode cache, null before the first type() call.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, CATServerLogicalNameORB value)
    {
        any.insert_Object(value, type());
    }

    public static CATServerLogicalNameORB extract(org.omg.CORBA.Any any)
    {
        // The Any's TypeCode must equal this interface's TypeCode, or BAD_TYPECODE is thrown and
        // nothing is read.
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    /**
     * The first call creates the interface TypeCode from id() and the interface name, and later
     * calls return the cached one.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "CATServerLogicalNameORB");

        return _type;
    }

    /**
     * The no-argument ORB.init() returns the singleton ORB, so no ORB has to be passed in.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Repository ID used both inside the TypeCode and as the argument to _is_a in narrow.
     */
    public static String id()
    {
        return "IDL:CATServerLogicalNameORB:1.0";
    }

    public static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB read(org.omg.CORBA.portable.InputStream input)
    {
        return narrow(input.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream output,
                             com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB objref)
    {
        output.write_Object(objref);
    }

    /**
     * Turns the name and a null host into a reference, binds it with the stub's _interfaces list
     * and narrows it; the overloads below pass a host, an ORB or both.
     */
    public final static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB bind(java.lang.String name)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATServerLogicalNameORB","CATServerLogicalNameORB",null),com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub._interfaces));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB bind(java.lang.String name, org.omg.CORBA.ORB orb)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATServerLogicalNameORB","CATServerLogicalNameORB",null),com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub._interfaces,orb));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB bind(java.lang.String name, java.lang.String host)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATServerLogicalNameORB","CATServerLogicalNameORB",host),com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub._interfaces));
    }

    public final static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB bind(java.lang.String name, java.lang.String host, org.omg.CORBA.ORB orb)
    {
      return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(name,"CATServerLogicalNameORB","CATServerLogicalNameORB",host),com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub._interfaces,orb));
    }

    public static com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB narrow(org.omg.CORBA.Object objref)
        throws org.omg.CORBA.BAD_PARAM
    {
        // Null in gives null out, and an object whose _is_a test fails gives BAD_PARAM.
        if (objref == null)
            return null;

        if (objref instanceof com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub)
            return (com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub) objref;

        if (objref instanceof com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB)
            return (com.lanvebex.catweb.base.catlet.model.CATServerLogicalNameORB) objref;

        // Only objects not already of a known Java type get here; _is_a on a remote object can
        // mean a call to the server.
        if (objref._is_a(id())) {
            com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub stub;

            // The fresh stub takes over the original delegate, so it talks to the same remote
            // object.
            stub = new com.lanvebex.catweb.base.catlet.model._CATServerLogicalNameORBStub();

            ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(
                        ((org.omg.CORBA.portable.ObjectImpl)objref)._get_delegate());

            return stub;
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
