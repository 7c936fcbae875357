/*
 * Gives ActionManager references their CORBA plumbing: an interface type code, Any insertion and
 * extraction, stream reading and writing, binding to a server, and narrowing. Every bind overload
 * and read pass their object reference through narrow, which returns an ActionManager or throws
 * BAD_PARAM. type() is built on first use and cached, as in the other helpers.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ActionManagerHelper{

		public static void insert(Any a,ActionManager s){

		a.insert_Object(s,type());

	}

			public static ActionManager extract(Any a){

		if(!a.type().equal(type()))

		throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

		org.omg.CORBA.portable.InputStream in

		= a.create_input_stream();

		return read(in);

	}

			private static TypeCode _type;

	public static TypeCode type(){

	if(_type == null){

	_type = ORB.init().create_interface_tc(id(),"ActionManager");

	}

	return _type;

	}

			public static ORB _orb(){

		return ORB.init();

	}

			public static String id() {

		return "IDL:VPM_Action/ActionManager:1.0";

		}

			public static ActionManager read(InputStream in)

	{

		return narrow(in.read_Object());

	}

			public static void write(OutputStream out,ActionManager s)

	{

		out.write_Object(s);

	}

		public final static ActionManager bind(

	String host

	)

	{

	// The bind overloads differ only in an optional marker, which is null when absent, and an
	// optional ORB; each resolves host with the name VPM_Action_ActionManager and binds using the
	// stub's interface list.
	return narrow(BaseObject.__bind(

	BaseObject.objref_from_markerserver(host,

	"VPM_Action_ActionManager",

	"VPM_Action_ActionManager",null),

	_ActionManagerStub._interfaces));

	}

			public final static ActionManager bind(

	String host

	,ORB orb

	)

	{

	return narrow(BaseObject.__bind(

	BaseObject.objref_from_markerserver(host,

	"VPM_Action_ActionManager",

	"VPM_Action_ActionManager",null),

	_ActionManagerStub._interfaces,orb));

	}

			public final static ActionManager bind(

	String host

	,String marker

	)

	{

	return narrow(BaseObject.__bind(

	BaseObject.objref_from_markerserver(host,

	"VPM_Action_ActionManager",

	"VPM_Action_ActionManager",marker),

	_ActionManagerStub._interfaces));

	}

			public final static ActionManager bind(

	String host

	,String marker

	,ORB orb

	)

	{

	return narrow(BaseObject.__bind(

	BaseObject.objref_from_markerserver(host,

	"VPM_Action_ActionManager",

	"VPM_Action_ActionManager",marker),

	_ActionManagerStub._interfaces,orb));

	}

			/**
			 * Null gives null, and an existing stub or local ActionManager is returned unchanged.
			 * Any other object that confirms through _is_a that it supports id() is wrapped in a
			 * new stub sharing its delegate, so calls reach the same remote object.
			 */
			public static ActionManager narrow(org.omg.CORBA.Object r) throws BAD_PARAM{

		if(r == null) return null;

		if(r instanceof _ActionManagerStub)

		return (_ActionManagerStub) r;

		if(r instanceof ActionManager)

		return (ActionManager) r;

		if(r._is_a(id())){

	_ActionManagerStub s = new _ActionManagerStub();

		s._set_delegate(((ObjectImpl) r)._get_delegate());

		return s;

	}else

		throw new BAD_PARAM();

	}



	}
