/*
 * Moves CATTreeModelNlsFactoryIDL references between streams, Any values and named lookups. The
 * bind overloads resolve a marker-server name, with an optional host and optional ORB, through
 * BaseObject, and then pass the raw reference to narrow. read and extract also end in narrow.
 * Because of that, every reference this helper returns is either null, an existing implementation
 * or a _CATTreeModelNlsFactoryIDLStub, and anything else causes BAD_PARAM. The interface TypeCode
 * is created lazily and kept in _type.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATTreeModelNlsFactoryIDLHelper
{
    /**
     * Lazily filled by type(); a null value means no TypeCode has been built yet.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, CATTreeModelNlsFactoryIDL that)
    {
        // The object is inserted under this interface's TypeCode, which is the same value extract
        // later checks for.
        a.insert_Object(that, type());
    }

    public static CATTreeModelNlsFactoryIDL extract(org.omg.CORBA.Any a)
    {
        // The TypeCode equality test keeps extract from reading an Any that holds some other type.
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
	    // The TypeCode is built only once: the repository id from id() and the name
	    // "CATTreeModelNlsFactoryIDL" go to the singleton ORB.
	    _type = ORB.init().create_interface_tc(id(), "CATTreeModelNlsFactoryIDL");
	}
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }
  
    public static String id()
    {
        return "IDL:CATTreeModelNlsFactoryIDL:1.0";
    }

    public static CATTreeModelNlsFactoryIDL read(org.omg.CORBA.portable.InputStream _is)
    {
        // read_Object yields an untyped reference, which narrow either types or rejects.
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CATTreeModelNlsFactoryIDL that)
    {
        _os.write_Object(that);
    }

    /**
     * Uses the default ORB with a null host; _CATTreeModelNlsFactoryIDLStub._interfaces lists the
     * ids __bind checks against.
     */
    public final static CATTreeModelNlsFactoryIDL bind( String _markerServer )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsFactoryIDL",
                        "CATTreeModelNlsFactoryIDL",
                        null
                        ),
                    _CATTreeModelNlsFactoryIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelNlsFactoryIDL bind( String _markerServer,
            ORB _oc )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsFactoryIDL",
                        "CATTreeModelNlsFactoryIDL",
                        null
                        ),
                    _CATTreeModelNlsFactoryIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public final static CATTreeModelNlsFactoryIDL bind( String _markerServer,
            String _host )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsFactoryIDL",
                        "CATTreeModelNlsFactoryIDL",
                        _host
                        ),
                    _CATTreeModelNlsFactoryIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelNlsFactoryIDL bind( String _markerServer,
            String _host,
            ORB _oc )
    {
        // This fullest overload passes both the host and the caller's ORB; the other three differ
        // only by passing null for the host or leaving out _oc.
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsFactoryIDL",
                        "CATTreeModelNlsFactoryIDL",
                        _host
                        ),
                    _CATTreeModelNlsFactoryIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public static CATTreeModelNlsFactoryIDL narrow(org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
    {
        // Order matters: null, stub and direct-implementation checks are all local, so the
        // possibly remote _is_a call is made only when none of them applies.
        if (that == null)
	{
	    return null;
	}   
        else if (that instanceof _CATTreeModelNlsFactoryIDLStub)
	{
	    return (_CATTreeModelNlsFactoryIDLStub) that;
	}
        else if (that instanceof CATTreeModelNlsFactoryIDL)
	{
	    return (CATTreeModelNlsFactoryIDL) that;
	}
        else if (that._is_a(id()))
	{
	    // The new stub reuses the incoming reference's delegate instead of opening a new
	    // connection to the object.
	    _CATTreeModelNlsFactoryIDLStub result = new _CATTreeModelNlsFactoryIDLStub();
	    result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
	    return result;
	}
    	else
	{
            throw new org.omg.CORBA.BAD_PARAM();
	}                
    }

};
