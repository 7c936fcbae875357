/*
 * Carries one CATIAViewer3DORB in the public value field so that it can travel as a Streamable.
 * _read replaces value through the helper's read and narrow, and _write and _type delegate to the
 * same helper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAViewer3DORBHolder implements
		org.omg.CORBA.portable.Streamable {
	public CATIAViewer3DORB value;

	public CATIAViewer3DORBHolder() {
	}

	public CATIAViewer3DORBHolder(CATIAViewer3DORB value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		value = CATIAViewer3DORBHelper.read(_in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		CATIAViewer3DORBHelper.write(_out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return CATIAViewer3DORBHelper.type();
	}
}
