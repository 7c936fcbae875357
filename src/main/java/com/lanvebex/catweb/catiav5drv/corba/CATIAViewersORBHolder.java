/*
 * Holds one CATIAViewersORB in value so it can be passed as a Streamable, for example to
 * getViewers. _read overwrites value with the helper's narrowed result, and _write and _type defer
 * to CATIAViewersORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAViewersORBHolder implements
		org.omg.CORBA.portable.Streamable {
	public CATIAViewersORB value;

	public CATIAViewersORBHolder() {
	}

	public CATIAViewersORBHolder(CATIAViewersORB value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		value = CATIAViewersORBHelper.read(_in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		CATIAViewersORBHelper.write(_out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return CATIAViewersORBHelper.type();
	}
}
