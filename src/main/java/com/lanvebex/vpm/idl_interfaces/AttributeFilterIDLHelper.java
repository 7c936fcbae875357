/*
 * Marshals a single AttributeFilterIDL as a CORBA struct of five members. type() builds the struct
 * typecode once. read and write stream the members in that same order: attribute, operator string,
 * operand list, short line number and octet-sequence UUID. insert and extract wrap these calls in
 * an Any through AttributeFilterIDLHolder.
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

public class AttributeFilterIDLHelper {

	private static TypeCode _type;

	// insert method
	public static void insert(Any a, AttributeFilterIDL value) {
		a.insert_Streamable(new AttributeFilterIDLHolder(value));
	}

	// extract method
	public static AttributeFilterIDL extract(Any a) {
		if ( !a.type().equal(type()) )	{
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// typecode method
	public static TypeCode type() {
		if ( _type == null ) {
			// Member order here must match the order used by read and write, or typecode checks
			// and decoding go out of step.
			StructMember[] mbrs = new StructMember[5];
			mbrs[0] = new StructMember("filterAttribute", TYP_AttributeHelper.type(), null);
			mbrs[1] = new StructMember("filterOperator", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			mbrs[2] = new StructMember("listOfOperand", TYP_ListOfOperandHelper.type(), null);
			mbrs[3] = new StructMember("line", ORB.init().get_primitive_tc(TCKind.tk_short), null);
			mbrs[4] = new StructMember("UUID", OctetSeqHelper.type(), null);
			_type = ORB.init().create_struct_tc(AttributeFilterIDLHelper.id(), "AttributeFilterIDL", mbrs);
		}
		return _type;
	}

	// orb method
	public static ORB _orb() {
		return ORB.init();
	}

	// id method
	public static String id() {
		return "IDL:AttributeFilterIDL:1.0";
	}

	// read method
	public static AttributeFilterIDL read(InputStream _in) {
		// Fields are read in declaration order, and each read moves the stream to the start of the
		// next field, so swapping two lines would misread the stream.
		AttributeFilterIDL result = new AttributeFilterIDL();
		result.filterAttribute = TYP_AttributeHelper.read(_in);
		result.filterOperator = _in.read_string();
		result.listOfOperand = TYP_ListOfOperandHelper.read(_in);
		result.line = _in.read_short();
		result.UUID = OctetSeqHelper.read(_in);
		return result;
	}

	// write method
	public static void write(OutputStream _out, AttributeFilterIDL _s) {
		// Writes mirror read field for field; _s must be non-null.
		TYP_AttributeHelper.write(_out, _s.filterAttribute);
		_out.write_string(_s.filterOperator);
		TYP_ListOfOperandHelper.write(_out, _s.listOfOperand);
		_out.write_short(_s.line);
		OctetSeqHelper.write(_out, _s.UUID);
	}
}
