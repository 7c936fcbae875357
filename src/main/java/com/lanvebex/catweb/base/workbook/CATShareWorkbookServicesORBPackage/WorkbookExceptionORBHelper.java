/*
 * Static helper that converts WorkbookExceptionORB to and from CORBA streams and Any values, and
 * builds its TypeCode. write emits the repository id string and then the reason through the
 * reason's helper. read consumes that id without checking it and then reads the reason, so both
 * methods must keep the same field order. insert wraps the value in a Holder, and extract checks
 * the Any's TypeCode against type() before reading.
 */
package com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * IDL Modules: module CATShareWorkbookServicesORB { ...
 **/
public class WorkbookExceptionORBHelper {

	/**
	 * Built on the first call to type() and reused on later calls.
	 */
	private static TypeCode _type = null;

	public static void insert(Any a, WorkbookExceptionORB s) {
		a.insert_Streamable(new WorkbookExceptionORBHolder(s));
	}

	public static WorkbookExceptionORB extract(Any a) {
		// A mismatched TypeCode raises BAD_TYPECODE rather than reading the stream as this
		// exception.
		if (!a.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	public static TypeCode type() {
		if (_type == null) {

			StructMember[] fields = new StructMember[1];
			fields[0] = new StructMember(
				"reason",
				com.lanvebex.catweb.base.workbook.ExceptionReasonORBHelper.type(),
				null);
			// Creates an exception TypeCode through the ORB from ORB.init(), with a single member
			// named reason whose type comes from the reason helper.
			_type = ORB.init().create_exception_tc(id(), "WorkbookExceptionORB",fields);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:CATShareWorkbookServicesORB/WorkbookExceptionORB:1.0";
	}

	public static WorkbookExceptionORB read(InputStream istream) {
		WorkbookExceptionORB value = new WorkbookExceptionORB();
		// read and discard the repository ID
		istream.read_string();

		value.reason = com.lanvebex.catweb.base.workbook.ExceptionReasonORBHelper.read(istream);
		return value;
	}

	public static void write(OutputStream ostream, WorkbookExceptionORB value) {
		// write the repository ID
		ostream.write_string(id());

		com.lanvebex.catweb.base.workbook.ExceptionReasonORBHelper.write(ostream,value.reason);
	}

}
