/*
 * Gives clients their ways to obtain and pass QueryManager references. insert and extract go
 * through Any values tagged with the interface TypeCode, read and write move object references on
 * streams, and four bind overloads resolve a marker string with an optional address and ORB. read
 * and every bind route their result through narrow. That yields null, the same object when it
 * already is a QueryManager, or a new _QueryManagerStub over the source's delegate; any other
 * object raises BAD_PARAM.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
* Generated from IDL interface "QueryManager"
*/

public class QueryManagerHelper
{
    private static TypeCode _type = null;
    public static void insert(Any a, QueryManager that)
    {
        // Storing the interface TypeCode with the reference is what lets extract's equality check
        // accept it later.
        a.insert_Object(that, type());
    }
    public static QueryManager extract(Any a)
    {
        // An Any holding any other TypeCode, including the Query one, raises BAD_TYPECODE before
        // anything is read.
        if ( !a.type().equal(type()) )
            throw new BAD_TYPECODE
                ("Error inserting/extracting value from typecode.");
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }
    public static TypeCode type()
    {
        if (_type == null)
        {
            // Built once from id() and cached, so every call after the first returns the same
            // TypeCode.
            _type = ORB.init().create_interface_tc(id(), "QueryManager");
        }
        return _type;
    }
    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    public static String id()
    {
        return "IDL:VPM_PeopleOrgQuery/QueryManager:1.0";
    }
    public static QueryManager read(org.omg.CORBA.portable.InputStream in)
    {
        return narrow(in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, QueryManager  that)
    {
        out.write_Object(that);
    }
    public static final QueryManager bind(String markerStr)
    {
        // Passes the marker string, "VPM_PeopleOrgQuery_QueryManager" twice, and a null address to
        // objref_from_markerserver, then hands that reference and _QueryManagerStub._interfaces to
        // __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", null), _QueryManagerStub._interfaces));
    }
    public static final QueryManager bind(String markerStr, ORB __orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", null), _QueryManagerStub._interfaces, __orb));
    }
    public static final QueryManager bind(String markerStr, String addr)
    {
        // The only difference from the first overload is that addr is passed instead of null.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", addr), _QueryManagerStub._interfaces));
    }
    public static final QueryManager bind(String markerStr, String addr, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_QueryManager", "VPM_PeopleOrgQuery_QueryManager", addr), _QueryManagerStub._interfaces, orb));
    }
    /**
     * The local checks come first, so stubs and QueryManager implementations need no remote _is_a.
     * A reference that passes _is_a with this repository id gets a fresh stub sharing its
     * delegate, and the cast requires it to be an ObjectImpl.
     */
    public static QueryManager narrow(org.omg.CORBA.Object that)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (that == null)
            return null;
        if (that instanceof _QueryManagerStub)
		{
			return (_QueryManagerStub)that;
		}
		else if (that instanceof QueryManager)
		{
			return (QueryManager)that;
		}
		else 
		{
       		if (that._is_a(id())) 
			{
				_QueryManagerStub result = new _QueryManagerStub();
                result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
                return result;
            }
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
