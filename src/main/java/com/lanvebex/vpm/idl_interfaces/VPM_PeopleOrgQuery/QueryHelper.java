/*
 * Gives clients their ways to obtain and pass Query references. insert and extract work through
 * Any values, read and write handle object references on streams, and each bind overload resolves
 * a marker string with an optional address or ORB. read and every bind end in narrow. Each of them
 * therefore returns null, an existing Query, or a _QueryStub that shares the source's delegate, or
 * else throws BAD_PARAM.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
* Generated from IDL interface "Query"
*/

public class QueryHelper
{
    private static TypeCode _type = null;
    public static void insert(Any a, Query that)
    {
        // The reference is stored together with the interface TypeCode, which is the value extract
        // later compares against.
        a.insert_Object(that, type());
    }
    public static Query extract(Any a)
    {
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
            // Interface TypeCode built once from the repository id and cached in _type.
            _type = ORB.init().create_interface_tc(id(), "Query");
        }
        return _type;
    }
    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    public static String id()
    {
        return "IDL:VPM_PeopleOrgQuery/Query:1.0";
    }
    public static Query read(org.omg.CORBA.portable.InputStream in)
    {
        return narrow(in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, Query  that)
    {
        out.write_Object(that);
    }
    public static final Query bind(String markerStr)
    {
        // The marker string, the name "VPM_PeopleOrgQuery_Query" passed twice, and a null address
        // go to objref_from_markerserver. __bind then receives that reference along with the
        // interface list of _QueryStub.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", null), _QueryStub._interfaces));
    }
    public static final Query bind(String markerStr, ORB __orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", null), _QueryStub._interfaces, __orb));
    }
    public static final Query bind(String markerStr, String addr)
    {
        // Same as the first overload, except that the caller's addr replaces the null address.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", addr), _QueryStub._interfaces));
    }
    public static final Query bind(String markerStr, String addr, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver
            (markerStr, "VPM_PeopleOrgQuery_Query", "VPM_PeopleOrgQuery_Query", addr), _QueryStub._interfaces, orb));
    }
    /**
     * Stubs and local Query implementations are returned as they are, with no remote check. Any
     * other object is asked _is_a with the repository id; if it answers yes, it is wrapped in a
     * new _QueryStub that reuses its delegate, which requires it to be an ObjectImpl.
     */
    public static Query narrow(org.omg.CORBA.Object that)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (that == null)
            return null;
        if (that instanceof _QueryStub)
		{
			return (_QueryStub)that;
		}
		else if (that instanceof Query)
		{
			return (Query)that;
		}
		else 
		{
       		if (that._is_a(id())) 
			{
				_QueryStub result = new _QueryStub();
                result._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
                return result;
            }
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
