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
 * Helper for moving CATV4Scene2DFactoryIDL references through Anys and CORBA streams, binding by
 * name and narrowing generic references.
 */
public class CATV4Scene2DFactoryIDLHelper {
	private static TypeCode _type;

	public static void insert(Any any, CATV4Scene2DFactoryIDL t) {
		any.insert_Object(t, type());
	}

	public static CATV4Scene2DFactoryIDL extract(Any any) {
		// Extraction compares the Any's TypeCode with this interface's code, so an Any holding any
		// other type fails before its stream is read.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
		// The TypeCode is built once on first use and then cached; the check is unsynchronized, so
		// two threads may each build one, which is harmless because both are equal.
		if (_type == null)
			_type = ORB.init().create_interface_tc(id(), "CATV4Scene2DFactoryIDL");
		return _type;
	}

	/**
	 * Find the ORB for this service.
	 * 
	 * @return the ORB for this service.
	 */
	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		// Repository id that narrow checks with _is_a and that type() embeds; it must match the id
		// the server registers for this interface.
		return "IDL:CATV4Scene2DFactoryIDL:1.0";
	}

	/**
	 * Read this object from the network.
	 * 
	 * @param i
	 *            the input stream.
	 * @return the object read from the network.
	 */
	public static CATV4Scene2DFactoryIDL read(InputStream i) {
		// The reference read off the stream goes through narrow, so a null reference comes back as
		// null and a foreign type raises BAD_PARAM.
		return narrow(i.read_Object());
	}

	/**
	 * Write this object
	 * 
	 * @param o
	 *            the output stream.
	 * @param s
	 *            the value to be written to the stream.
	 */
	public static void write(OutputStream o, CATV4Scene2DFactoryIDL s) {
		o.write_Object(s);
	}

	/**
	 * Create a CATV4Scene2DFactoryIDL object reference representing the object
	 * with the supplied name.
	 * 
	 * @return A CATV4Scene2DFactoryIDL object reference.
	 */
	public static final CATV4Scene2DFactoryIDL bind(String name) {
		// The null host leaves the location to the binding layer; the interface name is given
		// twice, once as the marker type and once as the server name.
		return (narrow(BaseObject.__bind(
				BaseObject.objref_from_markerserver(name, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL", null),
				_CATV4Scene2DFactoryIDLStub._interfaces)));
	}

	/**
	 * Create a CATV4Scene2DFactoryIDL reference representing the object with the
	 * supplied name. The object is found using the supplied ORB instance.
	 * 
	 * @return A CATV4Scene2DFactoryIDL object reference.
	 */
	public static final CATV4Scene2DFactoryIDL bind(String name, ORB orb) {
		return (narrow(BaseObject.__bind(
				BaseObject.objref_from_markerserver(name, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL", null),
				_CATV4Scene2DFactoryIDLStub._interfaces, orb)));
	}

	/**
	 * Create a CATV4Scene2DFactoryIDL reference representing the object with the
	 * supplied name. The object is located in the named host.
	 * 
	 * @return A CATV4Scene2DFactoryIDL object reference.
	 */
	public static final CATV4Scene2DFactoryIDL bind(String name, String host) {
		return (narrow(BaseObject.__bind(
				BaseObject.objref_from_markerserver(name, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL", host),
				_CATV4Scene2DFactoryIDLStub._interfaces)));
	}

	/**
	 * Create a CATV4Scene2DFactoryIDL reference representing the object with the
	 * supplied name. The object is found using the supplied ORB instance and is
	 * located in the named host.
	 * 
	 * @return A CATV4Scene2DFactoryIDL object reference.
	 */
	public static final CATV4Scene2DFactoryIDL bind(String name, String host, ORB orb) {
		return (narrow(BaseObject.__bind(
				BaseObject.objref_from_markerserver(name, "CATV4Scene2DFactoryIDL", "CATV4Scene2DFactoryIDL", host),
				_CATV4Scene2DFactoryIDLStub._interfaces, orb)));
	}

	/**
	 * Narrow a CORBA object to a CATV4Scene2DFactoryIDL object. If the object is
	 * not of this type, the BAD_PARAM CORBA system exception is thrown.
	 * 
	 * @param o
	 *            the CORBA object to narrow.
	 * @return the narrowed object.
	 */
	public static CATV4Scene2DFactoryIDL narrow(org.omg.CORBA.Object o) throws BAD_PARAM {
		if (o == null)
			return null;
		// A reference that is already a stub or an implementation of the interface is returned
		// unchanged, avoiding a remote _is_a call.
		if (o instanceof _CATV4Scene2DFactoryIDLStub)
			return (CATV4Scene2DFactoryIDL) o;
		if (o instanceof CATV4Scene2DFactoryIDL)
			return (CATV4Scene2DFactoryIDL) o;
		// Otherwise the remote object is asked whether it supports the id; if so, a new stub
		// shares the original delegate, so both talk to the same object.
		if (o._is_a(id())) {
			_CATV4Scene2DFactoryIDLStub s = new _CATV4Scene2DFactoryIDLStub();
			s._set_delegate(((ObjectImpl) o)._get_delegate());
			return s;
		}
		// Reached only when the object is not null and denies supporting this interface.
		throw new BAD_PARAM();
	}

}
