/*
 * Marshals CATTreeModelFactoryIDL references through CORBA streams and Any values, binds named
 * server objects, and narrows generic references to this interface. Each reference-returning path
 * goes through narrow, which gives back null, the object itself when it already fits, or a fresh
 * stub sharing the source's delegate. The lazily created TypeCode is cached statically and shared
 * by insert, extract and CATTreeModelFactoryIDLHolder.
 */
package com.lanvebex.catweb.tree.model;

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
 *Helper class generated from the IDL file
 */
public class CATTreeModelFactoryIDLHelper {
	
	/**
	 * Filled on the first type() call and returned unchanged by every later call.
	 */
	private static TypeCode _type;

	public static void insert(Any any, CATTreeModelFactoryIDL value) {
		any.insert_Object(value, type());
	}

	/**
	 * Throws BAD_TYPECODE for an Any of any other type before its stream is read.
	 */
	public static CATTreeModelFactoryIDL extract(Any any) {
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
		if (_type == null) {
			ORB orb = ORB.init();
			_type = orb.create_interface_tc(id(), "CATTreeModelFactoryIDL");
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	/**
	 * Repository id held in the TypeCode and checked by _is_a in narrow.
	 */
	public static String id() {
		return "IDL:CATTreeModelFactoryIDL:1.0";
	}

	public static CATTreeModelFactoryIDL read(InputStream in) {
		return narrow(in.read_Object());
	}

	public static void write(OutputStream out, CATTreeModelFactoryIDL value) {
		out.write_Object(value);
	}

	/**
	 * Looks up the name with a null marker, binds through the stub's interface list, and narrows
	 * the result; the other three overloads add an ORB, a marker name or both.
	 */
	public static final CATTreeModelFactoryIDL bind(String markerOrName) {
		String ref = BaseObject.objref_from_markerserver(markerOrName, "CATTreeModelFactoryIDL",
				"CATTreeModelFactoryIDL", null);
		org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATTreeModelFactoryIDLStub._interfaces);
		return narrow(obj);
	}

	public static final CATTreeModelFactoryIDL bind(String markerOrName, ORB orb) {
		String ref = BaseObject.objref_from_markerserver(markerOrName, "CATTreeModelFactoryIDL",
				"CATTreeModelFactoryIDL", null);
		org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATTreeModelFactoryIDLStub._interfaces, orb);
		return narrow(obj);
	}

	public static final CATTreeModelFactoryIDL bind(String serverName, String markerName) {
		String ref = BaseObject.objref_from_markerserver(serverName, "CATTreeModelFactoryIDL",
				"CATTreeModelFactoryIDL", markerName);
		org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATTreeModelFactoryIDLStub._interfaces);
		return narrow(obj);
	}

	public static final CATTreeModelFactoryIDL bind(String serverName, String markerName, ORB orb) {
		String ref = BaseObject.objref_from_markerserver(serverName, "CATTreeModelFactoryIDL",
				"CATTreeModelFactoryIDL", markerName);
		org.omg.CORBA.Object obj = BaseObject.__bind(ref, _CATTreeModelFactoryIDLStub._interfaces, orb);
		return narrow(obj);
	}

	/**
	 * Local checks run first; _is_a is used only when obj is neither a stub nor a local
	 * implementation.
	 */
	public static CATTreeModelFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
		if (obj == null) {
			return null;
		}

		if (obj instanceof _CATTreeModelFactoryIDLStub) {
			return (_CATTreeModelFactoryIDLStub) obj;
		}

		if (obj instanceof CATTreeModelFactoryIDL) {
			return (CATTreeModelFactoryIDL) obj;
		}

		// The new stub shares obj's delegate, so calls reach the same object; obj must be an
		// ObjectImpl for the cast.
		if (obj._is_a(id())) {
			_CATTreeModelFactoryIDLStub stub = new _CATTreeModelFactoryIDLStub();
			stub._set_delegate(( (ObjectImpl) obj)._get_delegate());
			return stub;
		}

		// Reached when the object denies supporting this repository id.
		throw new BAD_PARAM();
	}
}
