package com.lanvebex.catweb.projection;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * CORBA AXISORB description helper class.
 * This class allows the insertion and extraction of AXISORB
 * values to and from anys.
 */
public class AXISORBHelper{

	/**
	 * insert a AXISORB into an any
	 * @param a an any
	 * @param that the AXISORB
	 */

	public static void insert(Any a, AXISORB that) {
		a.insert_Streamable(new AXISORBHolder(that));
	}	

	/**
	 * extract a AXISORB from an any
	 * @param a an any
	 * @return the extracted AXISORB
	 */

	public static AXISORB extract(Any a) {
		// Extraction is only attempted when the any's TypeCode equals this struct's TypeCode, so a
		// value of another type fails here rather than being misread as six doubles' worth of
		// bytes.
		if(!a.type().equal(type()))	{
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	private static TypeCode _type;
	/**
	 * return the AXISORB TypeCode
	 * @return a TypeCode
	 */

	public static TypeCode type() {
		// The TypeCode is built lazily on first use and cached; the null check is unsynchronized,
		// so two threads may each build one, and either result is equivalent.
		if (_type == null) {

			// Member order must match the order read() and write() use: three doubles, then three
			// VECTORORB structs. Reordering either side alone breaks the wire layout.
			StructMember[] members = new StructMember[6];
			members[0]=new StructMember("xorigine", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			members[1]=new StructMember("yorigine", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			members[2]=new StructMember("zorigine", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			members[3]=new StructMember("v1",VECTORORBHelper.type(), null);
			members[4]=new StructMember("v2",VECTORORBHelper.type(), null);
			members[5]=new StructMember("v3",VECTORORBHelper.type(), null);
			_type = ORB.init().create_struct_tc(id(),"AXISORB",members);
		}
		return _type;
	}

	/**
	 * returns the local ORB instance
	 * @return the local ORB instance
	 *
	 */

	public static ORB _orb()
	{
		return ORB.init();
	}

	/**
	 * returns the ID
	 * @return the ID String
	 */

	public static String id() {return "IDL:AXISORB:1.0";
	}
	

	/**
	 * read AXISORB from a marshalled stream
	 * @param istream the input stream
	 * @return the readed AXISORB value
	 */

	public static AXISORB read(InputStream istream)	{
		// Fields are read in exactly the order write() emits them; the stream carries no names, so
		// order is the only contract.
		AXISORB value = new AXISORB();
		value.xorigine = istream.read_double();
		value.yorigine = istream.read_double();
		value.zorigine = istream.read_double();
		value.v1=VECTORORBHelper.read(istream);
		value.v2=VECTORORBHelper.read(istream);
		value.v3=VECTORORBHelper.read(istream);
		return value;
	}

	/**
	 * write AXISORB into a marshalled stream
	 * @param ostream the output stream
	 * @param value AXISORB value
	 */

	public static void write(OutputStream ostream,AXISORB value) {
		ostream.write_double(value.xorigine);
		ostream.write_double(value.yorigine);
		ostream.write_double(value.zorigine);
		// Each vector is written by VECTORORBHelper, so a null v1, v2 or v3 fails there rather
		// than being sent as empty.
		VECTORORBHelper.write(ostream,value.v1);
		VECTORORBHelper.write(ostream,value.v2);
		VECTORORBHelper.write(ostream,value.v3);
	}
}
