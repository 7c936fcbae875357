/*
 * CORBA user exception that carries one reason value. clone copies the reason through the reason's
 * own clone, so the copy does not share it with the original. equals compares the reasons with
 * null handled: two exceptions are equal when both reasons are null or when this reason equals the
 * other's.
 */
package com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage;

/**
 * IDL Modules: module CATShareWorkbookServicesORB { ...
 **/
public final class WorkbookExceptionORB extends org.omg.CORBA.UserException implements java.lang.Cloneable {

	public com.lanvebex.catweb.base.workbook.ExceptionReasonORB reason;

	public WorkbookExceptionORB() {
	}

	public WorkbookExceptionORB(com.lanvebex.catweb.base.workbook.ExceptionReasonORB _reason) {
		reason = _reason;
	}

	public java.lang.Object clone() {
		try {
			WorkbookExceptionORB that = (WorkbookExceptionORB) super.clone();
			// deep copy of the reason
			that.reason = this.reason == null ? null : (com.lanvebex.catweb.base.workbook.ExceptionReasonORB)(this.reason.clone());
			return that;
		} catch (CloneNotSupportedException e) {
			// super.clone does not throw here because the class implements Cloneable, so the
			// checked exception is only rethrown as an Error.
			throw new Error(e.getMessage());
		}
	}

	public boolean equals(java.lang.Object that) {
		if (that == null || !(that instanceof WorkbookExceptionORB)) return false;
		WorkbookExceptionORB thatT = (WorkbookExceptionORB)that;
		if ((this.reason != null && !this.reason.equals(thatT.reason)) ||
			(this.reason == null && thatT.reason != null))
			return false;
		return true;
	}

}
