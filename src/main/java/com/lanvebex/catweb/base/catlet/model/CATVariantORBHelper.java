package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * CATVariantORB is carried as a plain CORBA any, so these methods nest an Any inside an Any or
 * stream.
 */
public class CATVariantORBHelper {

	private static TypeCode _type;

	/**
	 * Insert the supplied self-documenting data value into the supplied
	 * Any object.
	 * @param any the item to populate.
	 * @param t the self-documenting data value to insert.
	 */
	public static void insert(Any any, Any t) {
		// The value is stored as a nested any, so the outer Any's TypeCode becomes tk_any.
		any.insert_any(t);
	}

	/**
	 * Extract a self-documenting data value from the supplied Any.
	 * @param any the <b>Any</b> object to extract the data item from.
	 * @return the self-documenting data value held in this Any.
	 */
	public static Any extract(Any any) {
		// Because type() is the primitive any code, this accepts any Any that holds a nested any,
		// not just ones marked as CATVariantORB.
		if (!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(any.create_input_stream());
	}

	/**
	 * Return the TypeCode for the generic data (CATVariantORB).
	 * @return the TypeCode for the self-documenting data.
	 */
	public static TypeCode type() {
		if (_type == null)
			_type = ORB.init().get_primitive_tc(TCKind.tk_any);
		return _type;
	}

	/**
	 * Find the ORB for this service.
	 *
	 * @return the ORB for this service.
	 */
	public static ORB _orb() {
		return ORB.init();
	}

	/**
	 * Return the repository id for the CATVariantORB IDL type.
	 * @return the repository id for the CATVariantORB IDL type.
	 */
	public static String id() {
		return "IDL:CATVariantORB:1.0";
	}

	/**
	 * Read a self-documenting data value from the supplied InputStream stream.
	 * @param i the input stream to read from.
	 * @return the self-documenting data value held in this stream.
	 */
	public static Any read(InputStream i) {
		// Reads a full any from the stream, including its TypeCode, so the value describes its own
		// type.
		return i.read_any();
	}

	/**
	 * Write a self-documenting data value to the supplied OutputStream stream.
	 * @param o the output stream to write to.
	 * @param s the self-documenting value to be written to the stream.
	 */
	public static void write(OutputStream o, Any s) {
		o.write_any(s);
	}
}
