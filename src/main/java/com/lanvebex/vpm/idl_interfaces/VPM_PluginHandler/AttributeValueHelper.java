/*
 * Converts AttributeValue structs, a name string paired with an Any, to and from CORBA streams and
 * Anys. type() caches a struct TypeCode whose members are name then value, which matches the order
 * in which read and write move the fields, so reordering either side breaks decoding. insert goes
 * through AttributeValueHolder, and extract checks the TypeCode first and then calls read on the
 * Any's stream.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Java helper class : AttributeValueHelper
 */

public class AttributeValueHelper {
	public static void insert(Any a, AttributeValue s) {
		AttributeValueHolder sh = new AttributeValueHolder(s);
		a.insert_Streamable(sh);
	}

	public static AttributeValue extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			StructMember _members[] = new StructMember[2];
			_members[0] = new StructMember();
			_members[0].name = "name";
			_members[0].type = ORB.init().get_primitive_tc(TCKind.tk_string);
			_members[1] = new StructMember();
			_members[1].name = "value";
			_members[1].type = ORB.init().get_primitive_tc(TCKind.tk_any);
			_type = ORB.init().create_struct_tc(id(),"AttributeValue",_members);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_PluginHandler/AttributeValue:1.0";
	}

	public static AttributeValue read(InputStream is) {
		// read always returns a new struct, filled from the stream in field order: first the name
		// string, then the Any.
		AttributeValue s = new AttributeValue();
		s.name = is.read_string();
		s.value = is.read_any();
		return s;
	}

	public static void write(OutputStream os, AttributeValue s) {
		os.write_string(s.name);
		os.write_any(s.value);
	}

}
