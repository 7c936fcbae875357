/*
 * Marshals FilterValue structs to and from CORBA streams and Any values, and supplies their struct
 * type code. On the wire a FilterValue is the COname string followed by the effValues sequence,
 * which EffValueSeqHelper encodes. read, write and the member list in the type code all follow
 * that order, so changing one requires changing the other two.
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
 * Helper class for : FilterValue
**/
public class FilterValueHelper {
		/**
		 * Cached struct type code; it stays null until type() first runs.
		 */
		private static TypeCode _type = null;

		public static void insert(Any any, FilterValue filterValue) {
			any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueHolder(filterValue));
		}
		public static FilterValue extract(Any any) {
			// An Any carrying any other type code raises BAD_TYPECODE instead of being decoded.
			if (!any.type().equal(type())) throw new BAD_TYPECODE(
				"Error inserting/extracting value from typecode.");
			return read(any.create_input_stream());
		}
		public static TypeCode type() {
			if (_type == null) {
				StructMember members[] = new StructMember[2];
				// The member order here matches the order read and write use: COname first,
				// effValues second.
				members[0] = new StructMember( "COname", ORB.init().get_primitive_tc(TCKind.tk_string), null);
				members[1] = new StructMember( "effValues", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.EffValueSeqHelper.type(), null);        
				_type = ORB.init().create_struct_tc(
					com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueHelper.id(),"FilterValue", members);

			}
			return _type;
		}

		public static ORB _orb() {
			return ORB.init();
		}

		public static String id() {
			return "IDL:VPM_ConfigTypes/FilterValue:1.0";
		}

		public static FilterValue read( InputStream istream) {
            FilterValue value = new FilterValue();
            // Fields are read in the order write emitted them. For a value named "A" with two
            // EffValues, that is the string, then a sequence of two.
            value.COname = istream.read_string();
			value.effValues = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.EffValueSeqHelper.read(istream);
			return value;
		}
		public static void write(
			OutputStream ostream, FilterValue value
		) {
			// value and its effValues array must be non-null, since the sequence writer reads the
			// array's length.
			ostream.write_string( value.COname);
			com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.EffValueSeqHelper.write(ostream, value.effValues);
		}
}
