/*
 * Converts ModificationDomain structs to and from CORBA streams and Any values, and builds their
 * struct type code. The struct's only member, COs, is encoded entirely by
 * COModificationDomainSeqHelper, which also supplies the nested sequence type code.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : ModificationDomain
**/
public class ModificationDomainHelper {
	/**
	 * Cached type code; it stays null until the first type() call builds it.
	 */
	private static TypeCode _type = null;

	public static void insert(Any any, ModificationDomain value) {
		// Wraps the struct in a ModificationDomainHolder so the Any can marshal it on demand.
		any.insert_Streamable(new ModificationDomainHolder(value));
	}
	public static ModificationDomain extract(Any any) {
		// An Any carrying any other type code raises BAD_TYPECODE before anything is read.
		if (!any.type().equal(type())) throw new BAD_TYPECODE(
			"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}
	public static TypeCode type() {
		if (_type == null) {
			StructMember members[] = new StructMember[1];
			// The sequence type code of COModificationDomainSeqHelper becomes the type of the
			// single COs member.
			members[0] = new StructMember( "COs", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomainSeqHelper.type(), null);
			_type = ORB.init().create_struct_tc( ModificationDomainHelper.id(),"ModificationDomain", members);

		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/ModificationDomain:1.0";
	}

	public static ModificationDomain read( InputStream args) {
		ModificationDomain aStruct = new ModificationDomain();
		// Each call builds a fresh struct, and its COs array comes straight from the sequence
		// reader.
		aStruct.COs = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomainSeqHelper.read( args);
		return aStruct;
	}

	public static void write(
		OutputStream args,
		ModificationDomain aStruct) {
		// aStruct must be non-null; its COs array is handed unchanged to the sequence writer.
		com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.COModificationDomainSeqHelper.write( args, aStruct.COs);
	}
}
