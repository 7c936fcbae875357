/*
 * Keeps one CATIAViewpoint2DORB in the public value field so that it can be read from or written
 * to a CORBA stream as a Streamable. Every operation delegates to CATIAViewpoint2DORBHelper, so
 * _read stores the narrowed reference.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAViewpoint2DORBHolder implements
		org.omg.CORBA.portable.Streamable {
	public CATIAViewpoint2DORB value;

	public CATIAViewpoint2DORBHolder() {
	}

	public CATIAViewpoint2DORBHolder(CATIAViewpoint2DORB value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		value = CATIAViewpoint2DORBHelper.read(_in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		CATIAViewpoint2DORBHelper.write(_out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return CATIAViewpoint2DORBHelper.type();
	}
}
