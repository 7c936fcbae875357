/*
 * Converts CATTreeModelIDL references to and from the wire and Any values, and obtains them by
 * marker-server name through BaseObject. Every path that yields a reference (extract, read and all
 * four bind overloads) ends in narrow, so type checking and stub wrapping happen in one place. The
 * TypeCode is built once by type() from id() and cached, and insert, extract and the Holder all
 * use that cached value.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATTreeModelIDLHelper
{
    /**
     * Stays null until type() first runs, then holds the interface TypeCode for all later calls.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, CATTreeModelIDL that)
    {
        a.insert_Object(that, type());
    }

    public static CATTreeModelIDL extract(org.omg.CORBA.Any a)
    {
        // An Any whose TypeCode differs is rejected before its stream is read, so no mismatched
        // value ever reaches narrow.
        if (!a.type().equal(type()))
	{
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
        else
	{
	    return read(a.create_input_stream());
	}
    }
  
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null)
	{
	    // ORB.init() with no arguments returns the singleton ORB, which is enough to build an
	    // interface TypeCode from the repository id and name.
	    _type = ORB.init().create_interface_tc(id(), "CATTreeModelIDL");
	}
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }
  
    public static String id()
    {
        return "IDL:CATTreeModelIDL:1.0";
    }

    public static CATTreeModelIDL read(org.omg.CORBA.portable.InputStream _is)
    {
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CATTreeModelIDL that)
    {
        _os.write_Object(that);
    }

    public final static CATTreeModelIDL bind( String _markerServer )
    {
        // Passes null as the host, uses the default ORB, and gives __bind the stub's _interfaces
        // so it knows which repository ids the result must support.
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelIDL",
                        "CATTreeModelIDL",
                        null
                        ),
                    _CATTreeModelIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelIDL bind( String _markerServer,
            ORB _oc )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelIDL",
                        "CATTreeModelIDL",
                        null
                        ),
                    _CATTreeModelIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public final static CATTreeModelIDL bind( String _markerServer,
            String _host )
    {
        // Identical to the one-argument lookup except that _host replaces the null host; the
        // overloads taking _oc also hand that ORB to __bind.
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelIDL",
                        "CATTreeModelIDL",
                        _host
                        ),
                    _CATTreeModelIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelIDL bind( String _markerServer,
            String _host,
            ORB _oc )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelIDL",
                        "CATTreeModelIDL",
                        _host
                        ),
                    _CATTreeModelIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public static CATTreeModelIDL narrow(org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
    {
        // The cheap local checks come first: null is returned as null, and a reference that
        // already is a stub or implements the interface is returned as it is, without any remote
        // call.
        if (that == null)
	{
	    return null;
	}   
        else if (that instanceof _CATTreeModelIDLStub)
	{
	    return (_CATTreeModelIDLStub) that;
	}
        else if (that instanceof CATTreeModelIDL)
	{
	    return (CATTreeModelIDL) that;
	}
        else if (that._is_a(id()))
	{
	    _CATTreeModelIDLStub result = new _CATTreeModelIDLStub();
	    result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
	    return result;
	}
    	else
	{
            throw new org.omg.CORBA.BAD_PARAM();
	}                
    }

};
