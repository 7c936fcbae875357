/*
 * Turns generic CORBA object references into PluginHandler references and moves them through
 * streams and Anys. Both read and bind end in narrow. narrow accepts a matching local type
 * directly; otherwise, after an _is_a check, it wraps the reference's delegate in a new
 * _PluginHandlerStub. The bind overloads locate a server object either by a fixed marker string
 * or, given a host, by an object reference built with objref_from_markerserver, optionally with an
 * _inter_id and a specific ORB.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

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
 * Java helper class : PluginHandlerHelper
 */

public class PluginHandlerHelper {
	/**
	 * The reference is inserted as an object reference with this interface's TypeCode, not through
	 * a holder as in the sequence helpers.
	 */
	public static void insert(Any a, PluginHandler t) {
		a.insert_Object(t,type());
	}

	public static PluginHandler extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			_type = ORB.init().create_interface_tc(id(),"PluginHandler");
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_PluginHandler/PluginHandler:1.0";
	}

	/**
	 * A nil reference from the stream comes back as null, because narrow returns null for it.
	 */
	public static PluginHandler read(InputStream is) {
		return narrow(is.read_Object());
	}

	public static void write(OutputStream os, PluginHandler val) {
		os.write_Object(val);
	}

	public static final PluginHandler bind() {
		return narrow(BaseObject.__bind(":\\:"
			+"VPM_PluginHandler_PluginHandler:::"
			+"IR:VPM_PluginHandler_PluginHandler"
	, _PluginHandlerStub._interfaces ));
	}

	public static final PluginHandler bind(ORB _orb) {
		return narrow(BaseObject.__bind(":\\:"
			+"VPM_PluginHandler_PluginHandler:::"
			+"IR:VPM_PluginHandler_PluginHandler"
	, _PluginHandlerStub._interfaces , _orb));
	}

	/**
	 * The host forms pass null as the last objref_from_markerserver argument; the two-string forms
	 * pass _inter_id there instead.
	 */
	public static final PluginHandler bind(String _host) {
		return narrow(BaseObject.__bind(
					BaseObject.objref_from_markerserver(
						_host,
						"VPM_PluginHandler_PluginHandler",
						"VPM_PluginHandler_PluginHandler",
						null),
					_PluginHandlerStub._interfaces ));
	}

	public static final PluginHandler bind(String _host, ORB _orb) {
		return narrow(BaseObject.__bind(
					BaseObject.objref_from_markerserver(
						_host,
						"VPM_PluginHandler_PluginHandler",
						"VPM_PluginHandler_PluginHandler",
						null),
					_PluginHandlerStub._interfaces, _orb));
	}

	public static final PluginHandler bind(String _host,String _inter_id) {
		return narrow(BaseObject.__bind(
					BaseObject.objref_from_markerserver(
						_host,
						"VPM_PluginHandler_PluginHandler",
						"VPM_PluginHandler_PluginHandler",
						_inter_id),
					_PluginHandlerStub._interfaces ));
	}

	public static final PluginHandler bind(String _host,String _inter_id, ORB _orb) {
		return narrow(BaseObject.__bind(
					BaseObject.objref_from_markerserver(
						_host,
						"VPM_PluginHandler_PluginHandler",
						"VPM_PluginHandler_PluginHandler",
						_inter_id),
					_PluginHandlerStub._interfaces, _orb));
	}

	public static PluginHandler narrow(org.omg.CORBA.Object t) throws BAD_PARAM {
		if (t == null) return null;
		if (t instanceof _PluginHandlerStub) return (_PluginHandlerStub)t;
		if (t instanceof PluginHandler) return (PluginHandler)t;
		else if(t._is_a(id())){
			// The new stub shares the original reference's delegate, so calls on it go to the same
			// remote object without binding again.
			_PluginHandlerStub s = new _PluginHandlerStub();
			s._set_delegate(((ObjectImpl)t)._get_delegate());
			return s;
		}
		// This point is reached only when t is not a local PluginHandler and does not report the
		// PluginHandler repository id.
		throw new BAD_PARAM();
	}

}
