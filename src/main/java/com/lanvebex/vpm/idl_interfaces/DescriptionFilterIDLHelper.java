/*
 * Marshals a DescriptionFilterIDL as a CORBA struct holding an object name string followed by a
 * list of AttributeFilterIDL. The struct typecode is built once and cached, extract checks it
 * before reading, and TYP_ListOfAttributeFilterIDLHelper handles the list member.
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

public class DescriptionFilterIDLHelper  {

	private static TypeCode _type;

	// insert method
	public static void insert(Any a, DescriptionFilterIDL value) {
		a.insert_Streamable(new DescriptionFilterIDLHolder(value));
	}

	// extract method
	public static DescriptionFilterIDL extract(Any a) {
		// An Any that holds another type throws BAD_TYPECODE instead of being decoded.
		if ( !a.type().equal(type()) )	{
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// typecode method
	public static TypeCode type() {
		if ( _type == null ) {
			// Two members, in the same order that read and write use: the name first, then the
			// filter list.
			StructMember[] mbrs = new StructMember[2];
			mbrs[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			mbrs[1] = new StructMember("description", TYP_ListOfAttributeFilterIDLHelper.type(), null);
			_type = ORB.init().create_struct_tc(DescriptionFilterIDLHelper.id(), "DescriptionFilterIDL", mbrs);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	// id method
	public static String id() {
		return "IDL:DescriptionFilterIDL:1.0";
	}

	// read method
	public static DescriptionFilterIDL read(InputStream _in) {
		DescriptionFilterIDL result = new DescriptionFilterIDL();
		// The name must be read before the list because write emits it first.
		result.name = _in.read_string();
		result.description = TYP_ListOfAttributeFilterIDLHelper.read(_in);
		return result;
	}

	// write method
	public static void write(OutputStream _out, DescriptionFilterIDL _s) {
		_out.write_string(_s.name);
		TYP_ListOfAttributeFilterIDLHelper.write(_out, _s.description);
	}
}
