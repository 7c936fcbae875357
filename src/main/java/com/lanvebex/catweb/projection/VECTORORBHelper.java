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
 * CORBA Vecteur description helper class.
 * This class allows the insertion and extraction of VECTORORB
 * values to and from anys.
 */
public class VECTORORBHelper{

	/**
	 * insert a VECTORORB into an any
	 * @param a an any
	 * @param that the VECTORORB
	 */

	public static void insert(Any a, VECTORORB that){
		a.insert_Streamable(new VECTORORBHolder(that));
	}	

	/**
	 * extract a VECTORORB from an any
	 * @param a an any
	 * @return the extracted VECTORORB
	 */

	public static VECTORORB extract(Any a){
		// Anys holding another TypeCode are rejected before any bytes are read.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	private static TypeCode _type;

	/**
	 * return the VECTORORB TypeCode
	 * @return a TypeCode
	 */

	public static TypeCode type(){
		if (_type == null) {
			// Member order u, v, w is the wire order used by read() and write(); keep the three in
			// step.
			StructMember[] members = new StructMember[3];
			members[0]=new StructMember("u", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			members[1]=new StructMember("v", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			members[2]=new StructMember("w", ORB.init().get_primitive_tc(TCKind.tk_double),  null);
			_type = ORB.init().create_struct_tc(id(),"VECTORORB",members);
		}
		return _type;
	}

	/**
	 * returns the local ORB instance
	 * @return the local ORB instance
	 */

	public static ORB _orb(){
		return ORB.init();
	}

	/**
	 * returns the ID
	 * @return the ID String
	 */

	public static String id(){
		return "IDL:VECTORORB:1.0";
	}

	/**
	 * read VECTORORB from a marshalled stream
	 * @param istream the input stream
	 * @return the readed VECTORORB value
	 */

	public static VECTORORB read(InputStream istream){
		VECTORORB value = new VECTORORB();
		value.u = istream.read_double();
		value.v = istream.read_double();
		value.w = istream.read_double();
		return value;
	}

	/**
	 * write VECTORORB into a marshalled stream
	 * @param ostream the output stream
	 * @param value VECTORORB value
	 */

	public static void write(OutputStream ostream,VECTORORB value){
		// Three doubles are written with no header, so the struct's size is fixed at 24 bytes of
		// payload before alignment.
		ostream.write_double(value.u);
		ostream.write_double(value.v);
		ostream.write_double(value.w);
	}
}
