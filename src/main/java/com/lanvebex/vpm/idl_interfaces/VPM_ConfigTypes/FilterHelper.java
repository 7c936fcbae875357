/*
 * Converts Filter values to and from CORBA streams and Any values, and builds the struct type code
 * that describes them. The type code nests the sequence type from FilterValueSeqHelper. read and
 * write pass the single COs field to that helper, so all three must describe the same member
 * layout.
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
 * Helper class for : Filter
**/
public class FilterHelper {
		/**
		 * Built lazily by type() on first use and reused by every later call.
		 */
		private static TypeCode _type = null;

		public static void insert(Any any, Filter filter) {
			// Wraps the struct in a FilterHolder so the Any can call its _write and _type when
			// needed.
			any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterHolder(filter));
		}
		public static Filter extract(Any any) {
			// Rejects an Any whose type code does not equal the Filter struct type before any
			// bytes are read.
			if (!any.type().equal(type())) throw new BAD_TYPECODE(
				"Error inserting/extracting value from typecode.");
			return read(any.create_input_stream());
		}
		public static TypeCode type() {
			if (_type == null) {
				StructMember members[] = new StructMember[1];
				members[0] = new StructMember( "COs", com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueSeqHelper.type(), null);
				// The struct is registered under the repository id returned by id(), with the one
				// COs member defined above.
				_type = ORB.init().create_struct_tc(
					com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterHelper.id(),"Filter", members);

			}
			return _type;
		}

		public static ORB _orb() {
			return ORB.init();
		}

		public static String id() {
			return "IDL:VPM_ConfigTypes/Filter:1.0";
		}

		public static Filter read( InputStream istream) {
			Filter value = new Filter();
			value.COs = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueSeqHelper.read(istream);
			return value;
		}

		public static void write(
			OutputStream ostream, Filter value
		) {
			// value must not be null, and its COs array must be set, because the sequence writer
			// reads that array's length.
			com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueSeqHelper.write(ostream,value.COs);
		}
}
