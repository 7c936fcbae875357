/*
 * Converts Query object references to and from CORBA streams and Anys, and obtains them by binding
 * to a named server object. read turns a raw reference into a Query through narrow, which either
 * returns an existing Query or, after an _is_a check against id(), wraps the reference's delegate
 * in a _QueryStub. The four bind overloads differ only in whether a host and an ORB are passed;
 * each builds a reference from the marker name, binds it with _QueryStub._interfaces and narrows
 * the result.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class QueryHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, Query that)
    {
        // Unlike the struct helpers, this stores the reference itself under the interface TypeCode
        // instead of going through a Streamable holder.
        a.insert_Object(that, type());
    }

    public static Query extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // An interface TypeCode needs only the repository id and the name.
            _type = ORB.init().create_interface_tc(id(), "Query");
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/Query:1.0";
    }

    public static Query read(InputStream in)
    {
        // A null reference from the stream comes back as null through narrow.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, Query that)
    {
        out.write_Object(that);
    }

    public static final Query bind(String markername)
    {
        return QueryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername, "VPM_Catweb2Query_Query", "VPM_Catweb2Query_Query", null), _QueryStub._interfaces));
    }
    public static final Query bind(String markername, ORB orbwrapper)
    {
        return QueryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername, "VPM_Catweb2Query_Query", "VPM_Catweb2Query_Query", null), _QueryStub._interfaces, orbwrapper));
    }
    /**
     * The host is passed on to the marker lookup; the overloads without a host pass null in its
     * place.
     */
    public static final Query bind(String markername, String host)
    {
        return QueryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername, "VPM_Catweb2Query_Query", "VPM_Catweb2Query_Query", host), _QueryStub._interfaces));
    }
    public static final Query bind(String markername, String host, ORB orbwrapper)
    {
        return QueryHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markername, "VPM_Catweb2Query_Query", "VPM_Catweb2Query_Query", host), _QueryStub._interfaces, orbwrapper));
    }

    public static Query narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        else if(obj instanceof _QueryStub)
            return (Query)obj;
        else if(obj instanceof Query)
            return (Query)obj;
        else if(!obj._is_a(id()))
            throw new BAD_PARAM();
        else
        {
            // The new stub shares the original delegate, so calls through it reach the same remote
            // object.
            _QueryStub stub = new _QueryStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        }
    }
}
