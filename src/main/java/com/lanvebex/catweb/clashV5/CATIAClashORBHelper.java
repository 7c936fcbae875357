/*
 * Converts CATIAClashORB references to and from Any values and streams, obtains them by marker and
 * optional host, and narrows generic references to the interface. The interface TypeCode is built
 * once and kept in _type. read and every bind overload end in narrow, so they share its handling
 * of null and of unsupported objects.
 */
package com.lanvebex.catweb.clashV5;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class CATIAClashORBHelper
{
	private static TypeCode _type;
	public static void insert(Any any, CATIAClashORB d)
	{
		any.insert_Object(d,type());
	}
	public static CATIAClashORB extract(Any any)
	{
		// An Any whose TypeCode differs from this interface's is rejected before any reading
		// starts.
		if (!any.type().equal(type()))
		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream in = any.create_input_stream();
		return read(in);
	}
	public static TypeCode type()
	{
		// Built from id() and the interface name on the first call, then reused from _type.
		if (_type == null)
		{
			ORB _orb = org.omg.CORBA.ORB.init();
			_type = _orb.create_interface_tc(id(), "CATIAClashORB") ;
		}
		return _type;
	}
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id()
	{
		return "IDL:CATIAClashORB:1.0";
	}
	public static CATIAClashORB read(org.omg.CORBA.portable.InputStream in)
	{
		return narrow(in.read_Object()); 
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, CATIAClashORB d)
	{
		out.write_Object(d);
	}
	public final static CATIAClashORB bind(String marker)
	{
		// A null host is passed in this overload. The reference is bound against the stub's
		// interface list before it is narrowed.
		org.omg.CORBA.Object _obj =
		BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATIAClashORB","CATIAClashORB",null),_CATIAClashORBStub._interfaces );
		return narrow(_obj);
	}
	public final static CATIAClashORB bind(String marker,org.omg.CORBA.ORB _orb)
	{
		org.omg.CORBA.Object _obj =
		BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATIAClashORB","CATIAClashORB",null),_CATIAClashORBStub._interfaces, _orb );
		return narrow(_obj);
	}
	public final static CATIAClashORB bind(String marker, String host)
	{
		org.omg.CORBA.Object _obj =
		BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATIAClashORB","CATIAClashORB",host),_CATIAClashORBStub._interfaces);
		return narrow(_obj);
	}
	public final static CATIAClashORB bind(String marker, String host,org.omg.CORBA.ORB _orb)
	{
		org.omg.CORBA.Object _obj =
		BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATIAClashORB","CATIAClashORB",host),_CATIAClashORBStub._interfaces, _orb );
		return narrow(_obj);
	}
	public static CATIAClashORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
	{
		// Null passes through. Existing stubs and implementations are returned unchanged. Any
		// other object that answers _is_a for id() is wrapped in a new stub sharing its delegate.
		// Everything else raises BAD_PARAM.
		if(obj==null)
		return null;
		else if(obj instanceof _CATIAClashORBStub)
		return (_CATIAClashORBStub)obj;
		else if(obj instanceof CATIAClashORB)
		return(CATIAClashORB)obj;
		else if(obj._is_a(id()))
		{
			_CATIAClashORBStub stub = new _CATIAClashORBStub();
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
			return stub;
		}
		else
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
