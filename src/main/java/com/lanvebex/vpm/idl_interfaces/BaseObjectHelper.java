/*
 * Marshals the BaseObject struct: name, type and info as strings, then uid as an octet sequence
 * through OctetSeqHelper. type() builds the matching struct typecode once and caches it. extract
 * checks an Any against that typecode before calling read. The holder and sequence classes route
 * their work through read, write and type() here.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BaseObjectHelper {
	private static TypeCode _type;

	public static void insert(Any _a, BaseObject _s) {
		_a.insert_Streamable(new BaseObjectHolder(_s));
	}

	public static BaseObject extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			// The member index is the wire position; any change here must be made at the same
			// place in read and write.
			StructMember[] mb = new StructMember[4];
			mb[0] = new StructMember("name", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			mb[1] = new StructMember("type", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			mb[2] = new StructMember("info", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			mb[3] = new StructMember("uid", OctetSeqHelper.type(), null);
			_type = ORB.init().create_struct_tc(id(), "BaseObject", mb);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:BaseObject:1.0";
	}

	public static BaseObject read(InputStream _in) {
		// Fields are read in the typecode's member order, so moving one line here without matching
		// write shifts every later field in the stream.
		BaseObject _s = new BaseObject();
		_s.name = _in.read_string();
		_s.type = _in.read_string();
		_s.info = _in.read_string();
		_s.uid = OctetSeqHelper.read(_in);
		return _s;
	}

	public static void write(OutputStream _out, BaseObject _s) {
		// A null _s throws NullPointerException on the first field access, and nested structs that
		// reach this method with a null BaseObject fail the same way.
		_out.write_string(_s.name);
		_out.write_string(_s.type);
		_out.write_string(_s.info);
		OctetSeqHelper.write(_out, _s.uid);
	}
}
