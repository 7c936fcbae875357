/*
 * Supplies the CORBA helper operations for CATBaseDispatchORB references: an interface TypeCode,
 * Any insertion and extraction, stream read and write, binding to a server, and narrowing. read()
 * and every bind overload pass their raw reference through narrow(). narrow() returns an already
 * typed reference as it is; otherwise it checks the reference with _is_a and wraps its delegate in
 * a new _CATBaseDispatchORBStub. The four bind overloads differ only in whether an instance name
 * and an explicit ORB are supplied.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper class for : CATBaseDispatchORB.
 */
public class CATBaseDispatchORBHelper
{
    private static TypeCode _type;

    public static void insert(Any a, CATBaseDispatchORB that)
    {
        // The reference goes into the Any directly, tagged with this interface TypeCode, without a
        // holder.
        a.insert_Object(that, type());
    }

    public static CATBaseDispatchORB extract(Any a)
    {
        // An Any of any other type raises BAD_TYPECODE before its stream is opened.
        if( !a.type().equal(type()) )
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.") ;
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATBaseDispatchORB");
        return _type;
    }

    public static ORB _orb()
    {
        // Returns ORB.init() on each call; nothing is cached here.
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CATBaseDispatchORB:1.0";
    }

    public static CATBaseDispatchORB read(InputStream _in)
    {
        // The raw reference from the stream is narrowed, so one that fails the _is_a check raises
        // BAD_PARAM.
        return narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, CATBaseDispatchORB _s)
    {
        _out.write_Object(_s);
    }

    public static final CATBaseDispatchORB bind(String server)
    {
        // No instance name: null is passed as the instance when the reference is built from the
        // server name, and the bound result is narrowed.
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseDispatchORB"
                                        ,
                                        "CATBaseDispatchORB"
                                        ,
                                        (String) null
                                       ),
                                        _CATBaseDispatchORBStub._interfaces
        ));
    }

    /**
     * Same lookup as bind(server), but the given ORB is passed to __bind.
     */
    public static final CATBaseDispatchORB bind(String server,org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseDispatchORB"
                                        ,
                                        "CATBaseDispatchORB"
                                        ,
                                        (String) null
                                       ),
                                        _CATBaseDispatchORBStub._interfaces
                                        , orb
        ));
    }

    /**
     * Same lookup, with the caller's instance name in place of null.
     */
    public static final CATBaseDispatchORB bind(String server,String instance)
    {
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseDispatchORB"
                                        ,
                                        "CATBaseDispatchORB"
                                        ,
                                        instance
                                       ),
                                        _CATBaseDispatchORBStub._interfaces
        ));
    }

    /**
     * Named instance together with an explicit ORB.
     */
    public static final CATBaseDispatchORB bind(String server,String instance,org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseDispatchORB"
                                        ,
                                        "CATBaseDispatchORB"
                                        ,
                                        instance
                                       ),
                                        _CATBaseDispatchORBStub._interfaces
                                        , orb
        ));
    }

    public static CATBaseDispatchORB narrow(org.omg.CORBA.Object raw) throws BAD_PARAM
    {
        // Null passes through as null. The local instanceof tests run before _is_a, so an already
        // typed reference is returned without querying the object.
        if(raw == null)
            return null;
        if(raw instanceof _CATBaseDispatchORBStub)
            return (_CATBaseDispatchORBStub)raw;
        if(raw instanceof CATBaseDispatchORB)
            return (CATBaseDispatchORB)raw;
        // A reference that does not report this repository id is refused rather than wrapped.
        if (!raw._is_a(id()))
            throw new BAD_PARAM();

        // The new stub shares raw's delegate, so both reach the same object; the cast expects raw
        // to be an ObjectImpl.
        _CATBaseDispatchORBStub stub = new _CATBaseDispatchORBStub();
        stub._set_delegate(((ObjectImpl)raw)._get_delegate());
        return stub;
    }
}// class CATBaseDispatchORBHelper
