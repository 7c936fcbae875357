/*
 * Marshals CATTreeModelNlsIDL references and looks them up by marker server. insert writes into an
 * Any under the cached interface TypeCode, and extract reads back only when the Any's TypeCode
 * matches. Stream reads, extracts and the bind overloads all return through narrow. The TypeCode
 * is cached in _type on the first call to type().
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class CATTreeModelNlsIDLHelper
{
    /**
     * Shared by every caller once type() has set it; it starts as null.
     */
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, CATTreeModelNlsIDL that)
    {
        a.insert_Object(that, type());
    }

    public static CATTreeModelNlsIDL extract(org.omg.CORBA.Any a)
    {
        // If the TypeCode does not match, BAD_TYPECODE is thrown and the Any's content is left
        // unread.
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
	    // Building the TypeCode needs an ORB, so the singleton from ORB.init() is used here.
	    _type = ORB.init().create_interface_tc(id(), "CATTreeModelNlsIDL");
	}
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }
  
    public static String id()
    {
        return "IDL:CATTreeModelNlsIDL:1.0";
    }

    public static CATTreeModelNlsIDL read(org.omg.CORBA.portable.InputStream _is)
    {
        // The stream holds an untyped object reference; narrow converts it to the interface or
        // throws BAD_PARAM.
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CATTreeModelNlsIDL that)
    {
        _os.write_Object(that);
    }

    public final static CATTreeModelNlsIDL bind( String _markerServer )
    {
        // __bind gets the reference found for _markerServer with a null host, and the stub's
        // _interfaces as the ids to expect.
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsIDL",
                        "CATTreeModelNlsIDL",
                        null
                        ),
                    _CATTreeModelNlsIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelNlsIDL bind( String _markerServer,
            ORB _oc )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsIDL",
                        "CATTreeModelNlsIDL",
                        null
                        ),
                    _CATTreeModelNlsIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public final static CATTreeModelNlsIDL bind( String _markerServer,
            String _host )
    {
        // Same lookup, with _host in place of the null host.
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsIDL",
                        "CATTreeModelNlsIDL",
                        _host
                        ),
                    _CATTreeModelNlsIDLStub._interfaces
                    )
                );
    }

    public final static CATTreeModelNlsIDL bind( String _markerServer,
            String _host,
            ORB _oc )
    {
        return narrow(
                BaseObject.__bind(
                    BaseObject.objref_from_markerserver(_markerServer,
                        "CATTreeModelNlsIDL",
                        "CATTreeModelNlsIDL",
                        _host
                        ),
                    _CATTreeModelNlsIDLStub._interfaces,
                    _oc
                    )
                );
    }

    public static CATTreeModelNlsIDL narrow(org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference, a stub or a local implementation is returned directly, so no remote
        // _is_a call is needed for those.
        if (that == null)
	{
	    return null;
	}   
        else if (that instanceof _CATTreeModelNlsIDLStub)
	{
	    return (_CATTreeModelNlsIDLStub) that;
	}
        else if (that instanceof CATTreeModelNlsIDL)
	{
	    return (CATTreeModelNlsIDL) that;
	}
        else if (that._is_a(id()))
	{
	    // For a foreign reference that passes _is_a, a new stub is wrapped around the existing
	    // delegate, so calls still reach the same remote object.
	    _CATTreeModelNlsIDLStub result = new _CATTreeModelNlsIDLStub();
	    result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
	    return result;
	}
    	else
	{
            throw new org.omg.CORBA.BAD_PARAM();
	}                
    }

};
