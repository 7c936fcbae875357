/*
 * Converts QueryManager object references to and from CORBA Any values and marshal streams, and
 * obtains references by binding through a marker-server name. Every path that produces a typed
 * reference (read, extract or bind) ends in narrow, which either returns the object as it is or
 * builds a new stub sharing the source object's delegate. The interface type code is built on
 * first use and kept in a static field that insert, extract and QueryManagerHolder all share.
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

public class QueryManagerHelper
{
    public QueryManagerHelper()
    {
    }

    public static void insert(Any any, QueryManager _t)
    {
        // Stores the reference together with the interface type code, which extract later compares
        // against.
        any.insert_Object(_t, type());
    }

    public static QueryManager extract(Any any)
    {
        // The Any is accepted only when its type code equals this interface's code; otherwise
        // BAD_TYPECODE is thrown before any read, so a value of another type is never narrowed.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Built on the first call and then reused from the static field.
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "QueryManager");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/QueryManager:1.0";
    }

    public static QueryManager read(InputStream istream)
    {
        return narrow(istream.read_Object());
    }

    public static void write(OutputStream ostream, QueryManager _t)
    {
        ostream.write_Object(_t);
    }

    /**
     * All four bind overloads resolve the marker-server name with the same fixed name pair. They
     * differ only in whether they pass a host (null here) and an explicit ORB, and each narrows
     * the result.
     */
    public static final QueryManager bind(String markerServer)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "VPM_Catweb2Query_QueryManager", "VPM_Catweb2Query_QueryManager", null), _QueryManagerStub._interfaces));
    }

    public static final QueryManager bind(String markerServer, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "VPM_Catweb2Query_QueryManager", "VPM_Catweb2Query_QueryManager", null), _QueryManagerStub._interfaces, orb));
    }

    public static final QueryManager bind(String markerServer, String host)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "VPM_Catweb2Query_QueryManager", "VPM_Catweb2Query_QueryManager", host), _QueryManagerStub._interfaces));
    }

    public static final QueryManager bind(String markerServer, String host, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "VPM_Catweb2Query_QueryManager", "VPM_Catweb2Query_QueryManager", host), _QueryManagerStub._interfaces, orb));
    }

    public static QueryManager narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // A null reference is returned as null rather than reaching the remote _is_a check below.
        if(obj == null)
            return null;
        // Objects that already are stubs or local QueryManager implementations are returned
        // unchanged, so no remote _is_a call is made for them.
        if(obj instanceof _QueryManagerStub)
            return (_QueryManagerStub)obj;
        if(obj instanceof QueryManager)
            return (QueryManager)obj;
        // Only other references have their type asked remotely. On success a new stub takes over
        // the object's delegate; otherwise BAD_PARAM is thrown.
        if(obj._is_a(id()))
        {
            _QueryManagerStub stub = new _QueryManagerStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }

    /**
     * Cached interface type code; it stays null until type() first runs.
     */
    private static TypeCode _type;
}
