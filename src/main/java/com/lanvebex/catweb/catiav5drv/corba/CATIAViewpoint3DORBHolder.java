/*
 * Holds a CATIAViewpoint3DORB in value as a Streamable so it can be marshalled as an argument.
 * _read replaces value with the narrowed result of CATIAViewpoint3DORBHelper.read, and _write and
 * _type also use that helper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAViewpoint3DORBHolder implements
		org.omg.CORBA.portable.Streamable {
	public CATIAViewpoint3DORB value;

	public CATIAViewpoint3DORBHolder() {
	}

	public CATIAViewpoint3DORBHolder(CATIAViewpoint3DORB value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		value = CATIAViewpoint3DORBHelper.read(_in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		CATIAViewpoint3DORBHelper.write(_out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return CATIAViewpoint3DORBHelper.type();
	}
}
