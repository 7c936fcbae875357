/*
 * Converts between CORBA object references and the Query interface. type() caches an interface
 * TypeCode, read() and write() stream references, and insert() and extract() move them through an
 * Any. The bind() overloads locate a server object. Both read() and bind() turn an untyped
 * reference into a Query through narrow().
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

public class QueryHelper
{
    private static TypeCode _type;

    public static void insert(Any a, Query that)
    {
        // Unlike the struct helpers, this puts the object reference into the Any directly with
        // this interface's TypeCode instead of going through a holder.
        a.insert_Object(that, type());
    }

    public static Query extract(Any a)
    {
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            {
                _type = ORB.init().create_interface_tc(id(), "Query");
            }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id() { return "IDL:VPM_ActionQuery/Query:1.0"; }

    public static Query read(InputStream _is)
    {
        return narrow(_is.read_Object());
    }

    public static void write(OutputStream _os, Query that)
    {
        _os.write_Object(that);
    }

    public static final Query bind(String _markerserver)
    {
        // Builds a reference from the marker-server string, the interface name given twice and a
        // null instance. It binds that reference with __bind against _QueryStub._interfaces and
        // then narrows it. The other overloads add an instance name, an ORB, or both.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_Query",
                "VPM_ActionQuery_Query", null), _QueryStub._interfaces));
    }

    public static final Query bind(String _markerserver, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_Query",
                "VPM_ActionQuery_Query", null), _QueryStub._interfaces, _orb));
    }

    public static final Query bind(String _markerserver, String _instance)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_Query",
                "VPM_ActionQuery_Query", _instance), _QueryStub._interfaces));
    }

    public static final Query bind(String _markerserver, String _instance, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(_markerserver, "VPM_ActionQuery_Query",
                "VPM_ActionQuery_Query", _instance), _QueryStub._interfaces, _orb));
    }

    public static Query narrow(org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
    {
        // null passes through, and an existing stub or any other Query implementation is returned
        // as is; _is_a is consulted only when neither applies.
        if (that == null)
            return null;
        if (that instanceof _QueryStub)
            return (_QueryStub)that;
        if (that instanceof Query)
            return (Query)that;
        if (that._is_a(id()))
            {
                _QueryStub stub = new _QueryStub();
                // The new stub shares the original reference's delegate, so both reach the same
                // object; this cast requires that to be an ObjectImpl.
                stub._set_delegate(((ObjectImpl)that)._get_delegate());
                return stub;
            }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
