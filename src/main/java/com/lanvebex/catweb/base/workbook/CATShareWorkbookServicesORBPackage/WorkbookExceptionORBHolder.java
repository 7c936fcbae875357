/*
 * Holder that lets a WorkbookExceptionORB travel as a CORBA out or inout value and be streamed
 * into an Any. It forwards its TypeCode, reading and writing to WorkbookExceptionORBHelper.
 */
package com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * IDL Modules: module CATShareWorkbookServicesORB { ...
 **/
public final class WorkbookExceptionORBHolder implements Streamable {

	public WorkbookExceptionORB value;

	public WorkbookExceptionORBHolder() {
		// Starts with an empty exception whose reason is null until a value is set or read.
		value = new WorkbookExceptionORB();
	}

	public WorkbookExceptionORBHolder(WorkbookExceptionORB initialValue) {
		value = initialValue;
	}

	public TypeCode _type() {
		return WorkbookExceptionORBHelper.type();
	}

	public void _read(InputStream istream) {
		// Replaces value with a newly read instance instead of filling the existing one.
		value = WorkbookExceptionORBHelper.read(istream);
	}

	public void _write(OutputStream ostream) {
		WorkbookExceptionORBHelper.write(ostream,value);
	}

}
