/*
 * Converts AttributeValue arrays to and from the unbounded CORBA sequence AttributeValueSeq. Its
 * TypeCode nests the struct TypeCode from AttributeValueHelper. read and write hand each element
 * to AttributeValueHelper, between the shared header call and the closing array_marshal(false)
 * call. extract rejects an Any of any other TypeCode with BAD_TYPECODE.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Java helper class : AttributeValueSeqHelper
 */

public class AttributeValueSeqHelper {
	public static void insert(Any a, AttributeValue[] s) {
		AttributeValueSeqHolder sh = new AttributeValueSeqHolder(s);
		a.insert_Streamable(sh);
	}

	public static AttributeValue[] extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			TypeCode anon = AttributeValueHelper.type();
			_type = ORB.init().create_sequence_tc(0,anon);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_PluginHandler/AttributeValueSeq:1.0";
	}

	public static AttributeValue[] read(InputStream is) {
		// The header supplies the element count; a count of 2, for example, allocates two slots
		// and makes the loop call AttributeValueHelper.read twice, reading a name and then an Any
		// each time.
		AttributeValue[] value = new AttributeValue[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
		for(int i = 0; i < value.length; i++) value[i] = AttributeValueHelper.read(is);
		 _OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(OutputStream os, AttributeValue[] value) {
		_OrbixWeb.MarshalBuffer(os).insert_array_header(type(),value.length);
		for(int i = 0; i < value.length; i++) {
			AttributeValueHelper.write(os,value[i]);
		}
		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
