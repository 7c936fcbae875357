/*
 * Supplies the CORBA helper operations for CATBaseUnknownORB references: an interface TypeCode,
 * Any insertion and extraction, stream read and write, four bind overloads and narrowing. Raw
 * references from read() and from bind all end in narrow(). narrow() returns an already typed
 * reference as it is; otherwise it verifies the reference with _is_a and wraps its delegate in a
 * new _CATBaseUnknownORBStub. The TypeCode is created once and kept in a static field.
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
 *	Helper class for : CATBaseUnknownORB.
 */
public class CATBaseUnknownORBHelper
{
    private static TypeCode _type;

    public static void insert(Any a, CATBaseUnknownORB that)
    {
        // The Any stores the object reference itself, tagged with this interface TypeCode.
        a.insert_Object(that, type());
    }

    public static CATBaseUnknownORB extract(Any a)
    {
        // Another type in the Any raises BAD_TYPECODE before any decoding.
        if( !a.type().equal(type()) )
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.") ;
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATBaseUnknownORB");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CATBaseUnknownORB:1.0";
    }

    public static CATBaseUnknownORB read(InputStream _in)
    {
        // Narrowing the stream's reference gives a typed result, and a reference that fails _is_a
        // raises BAD_PARAM.
        return narrow(_in.read_Object());
    }

    public static void write(OutputStream _out, CATBaseUnknownORB _s)
    {
        _out.write_Object(_s);
    }

    public static final CATBaseUnknownORB bind(String server)
    {
        // A null instance name is used when building the reference from the server name; the bound
        // result is narrowed.
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseUnknownORB"
                                        ,
                                        "CATBaseUnknownORB"
                                        ,
                                        (String) null
                                       ),
                                        _CATBaseUnknownORBStub._interfaces
        ));
    }

    public static final CATBaseUnknownORB bind(String server,org.omg.CORBA.ORB orb)
    {
        // As bind(server), with the caller's ORB passed to __bind.
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseUnknownORB"
                                        ,
                                        "CATBaseUnknownORB"
                                        ,
                                        (String) null
                                       ),
                                        _CATBaseUnknownORBStub._interfaces
                                        , orb
        ));
    }

    public static final CATBaseUnknownORB bind(String server,String instance)
    {
        // As bind(server), with the named instance instead of null.
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseUnknownORB"
                                        ,
                                        "CATBaseUnknownORB"
                                        ,
                                        instance
                                       ),
                                        _CATBaseUnknownORBStub._interfaces
        ));
    }

    public static final CATBaseUnknownORB bind(String server,String instance,org.omg.CORBA.ORB orb)
    {
        // Named instance and an explicit ORB together.
        return narrow(BaseObject.__bind(
                            BaseObject.objref_from_markerserver
                                       (server,
                                        "CATBaseUnknownORB"
                                        ,
                                        "CATBaseUnknownORB"
                                        ,
                                        instance
                                       ),
                                        _CATBaseUnknownORBStub._interfaces
                                        , orb
        ));
    }

    public static CATBaseUnknownORB narrow(org.omg.CORBA.Object raw) throws BAD_PARAM
    {
        // A null input returns null; the instanceof checks come next so that typed references skip
        // the _is_a query.
        if(raw == null)
            return null;
        if(raw instanceof _CATBaseUnknownORBStub)
            return (_CATBaseUnknownORBStub)raw;
        if(raw instanceof CATBaseUnknownORB)
            return (CATBaseUnknownORB)raw;
        // A reference that does not report this repository id raises BAD_PARAM.
        if (!raw._is_a(id()))
            throw new BAD_PARAM();

        // The new stub takes over raw's delegate, so calls go to the same object; raw must be an
        // ObjectImpl for the cast.
        _CATBaseUnknownORBStub stub = new _CATBaseUnknownORBStub();
        stub._set_delegate(((ObjectImpl)raw)._get_delegate());
        return stub;
    }
}// class CATBaseUnknownORBHelper
