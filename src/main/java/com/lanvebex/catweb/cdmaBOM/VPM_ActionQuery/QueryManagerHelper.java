/*
 * Converts between CORBA object references and QueryManager. type() caches an interface TypeCode,
 * read() and write() stream references, and insert() and extract() go through an Any. Four bind()
 * overloads obtain a QueryManager from a marker string. Results from read() and bind() all pass
 * through narrow(), the only place here where a stub is created.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class QueryManagerHelper
{
    private static TypeCode _type;

    public static void insert(Any a, QueryManager that)
    {
        a.insert_Object(that, type());
    }

    public static QueryManager extract(Any a)
    {
        // An Any holding any other TypeCode, including a Query reference, is refused with
        // BAD_TYPECODE.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            {
                // This TypeCode carries only the repository id and name; it is built on the first
                // call and reused afterwards.
                _type = ORB.init().create_interface_tc(id(), "QueryManager");
            }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id() { return "IDL:VPM_ActionQuery/QueryManager:1.0"; }

    public static QueryManager read(InputStream _is)
    {
        return narrow(_is.read_Object());
    }

    public static void write(OutputStream _os, QueryManager that)
    {
        _os.write_Object(that);
    }

    public static final QueryManager bind(String _markerserver)
    {
        // Passes the interface name as both the second and third argument and null for the
        // instance, then binds against _QueryManagerStub._interfaces; the ORB overloads also hand
        // _orb to __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_QueryManager",
                "VPM_ActionQuery_QueryManager", null), _QueryManagerStub._interfaces));
    }

    public static final QueryManager bind(String _markerserver, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_QueryManager",
                "VPM_ActionQuery_QueryManager", null), _QueryManagerStub._interfaces, _orb));
    }

    public static final QueryManager bind(String _markerserver, String _instance)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_QueryManager",
                "VPM_ActionQuery_QueryManager", _instance), _QueryManagerStub._interfaces));
    }

    public static final QueryManager bind(String _markerserver, String _instance, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_QueryManager",
                "VPM_ActionQuery_QueryManager", _instance), _QueryManagerStub._interfaces, _orb));
    }

    public static QueryManager narrow(org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference maps to null, and a stub or local implementation is returned without an
        // _is_a check.
        if (that == null)
            return null;
        if (that instanceof _QueryManagerStub)
            return (_QueryManagerStub)that;
        if (that instanceof QueryManager)
            return (QueryManager)that;
        // Any other reference is asked _is_a with this interface's id. A yes wraps its delegate in
        // a fresh stub, and a no throws BAD_PARAM.
        if (that._is_a(id()))
            {
                _QueryManagerStub stub = new _QueryManagerStub();
                stub._set_delegate(((ObjectImpl)that)._get_delegate());
                return stub;
            }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
