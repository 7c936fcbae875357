/*
 * Marshals the Change struct: id as a CORBA long, operation and op as strings, then six BaseObject
 * structs (obj1, obj2, obj3, cv, optionalModification, optionalAction) through BaseObjectHelper.
 * type() builds the nine-member struct typecode once and caches it. read and write follow the same
 * member order, and extract only decodes an Any whose typecode equals type().
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ChangeHelper {
	private static TypeCode _type;

	public static void insert(Any _a, Change _s) {
		_a.insert_Streamable(new ChangeHolder(_s));
	}

	public static Change extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			// Member indexes 0 to 8 fix the wire order that read and write repeat line for line.
			StructMember[] mb = new StructMember[9];
			mb[0] = new StructMember("id", ORB.init().get_primitive_tc(
					TCKind.tk_long), null);
			mb[1] = new StructMember("operation", ORB.init()
					.get_primitive_tc(TCKind.tk_string), null);
			mb[2] = new StructMember("op", ORB.init().get_primitive_tc(
					TCKind.tk_string), null);
			// All six BaseObject members reuse the one cached BaseObjectHelper typecode.
			mb[3] = new StructMember("obj1", BaseObjectHelper.type(), null);
			mb[4] = new StructMember("obj2", BaseObjectHelper.type(), null);
			mb[5] = new StructMember("obj3", BaseObjectHelper.type(), null);
			mb[6] = new StructMember("cv", BaseObjectHelper.type(), null);
			mb[7] = new StructMember("optionalModification", BaseObjectHelper
					.type(), null);
			mb[8] = new StructMember("optionalAction", BaseObjectHelper.type(),
					null);
			_type = ORB.init().create_struct_tc(id(), "Change", mb);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:Change:1.0";
	}

	public static Change read(InputStream _in) {
		Change _s = new Change();
		// A Change on the wire is one long and two strings, then six BaseObject structs, each of
		// three strings and an octet sequence.
		_s.id = _in.read_long();
		_s.operation = _in.read_string();
		_s.op = _in.read_string();
		_s.obj1 = BaseObjectHelper.read(_in);
		_s.obj2 = BaseObjectHelper.read(_in);
		_s.obj3 = BaseObjectHelper.read(_in);
		_s.cv = BaseObjectHelper.read(_in);
		_s.optionalModification = BaseObjectHelper.read(_in);
		_s.optionalAction = BaseObjectHelper.read(_in);
		return _s;
	}

	public static void write(OutputStream _out, Change _s) {
		// Every BaseObject member must be non-null, since BaseObjectHelper.write dereferences each
		// one. A Change from the no-arg constructor therefore fails here unless all six are set.
		_out.write_long(_s.id);
		_out.write_string(_s.operation);
		_out.write_string(_s.op);
		BaseObjectHelper.write(_out, _s.obj1);
		BaseObjectHelper.write(_out, _s.obj2);
		BaseObjectHelper.write(_out, _s.obj3);
		BaseObjectHelper.write(_out, _s.cv);
		BaseObjectHelper.write(_out, _s.optionalModification);
		BaseObjectHelper.write(_out, _s.optionalAction);
	}
}
