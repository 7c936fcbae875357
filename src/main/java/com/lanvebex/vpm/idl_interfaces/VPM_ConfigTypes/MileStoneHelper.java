/*
 * Marshals MileStone structs to and from CORBA streams and Any values, and builds their struct
 * type code. On the wire a MileStone is its Name string followed by From and To as two longs.
 * read, write and the member list in type() all keep that order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : MileStone
**/
public class MileStoneHelper {
	/**
	 * Struct type code built lazily on the first type() call and shared by every caller after
	 * that.
	 */
	private static TypeCode _type = null;

	public static void insert(Any any, MileStone value) {
		// Wraps the struct in a MileStoneHolder so the Any can marshal it.
		any.insert_Streamable(new MileStoneHolder(value));
	}
	public static MileStone extract(Any any) {
		// A type code mismatch throws BAD_TYPECODE instead of decoding the wrong struct.
		if (!any.type().equal(type())) throw new BAD_TYPECODE(
			"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}
	public static TypeCode type() {
		if (_type == null) {
			StructMember members[] = new StructMember[3];
			members[0] = new StructMember( "Name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			members[1] = new StructMember( "From", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			members[2] = new StructMember( "To", ORB.init().get_primitive_tc(TCKind.tk_long), null);
			_type = ORB.init().create_struct_tc( MileStoneHelper.id(),"MileStone", members);

		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/MileStone:1.0";
	}

	public static MileStone read( InputStream args) {
		MileStone aStruct = new MileStone();
		// For a stream holding "A", 1, 5, this yields Name "A", From 1 and To 5. Reading in any
		// other order would misassign or misparse the fields.
		aStruct.Name = args.read_string();
		aStruct.From = args.read_long();
		aStruct.To = args.read_long();
		return aStruct;
	}

	public static void write(
		OutputStream args,
		MileStone aStruct) {
		// aStruct must be non-null; its fields go out in the same order read takes them back.
		args.write_string( aStruct.Name);
		args.write_long( aStruct.From);
		args.write_long( aStruct.To);
	}
}
