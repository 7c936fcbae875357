/*
 * Wraps a CATIAViewerORB in the public value field so it can serve as an out argument, as in
 * getActiveViewer and item. Reading and writing go through CATIAViewerORBHelper, so a value read
 * back has been narrowed.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAViewerORBHolder implements
		org.omg.CORBA.portable.Streamable {
	public CATIAViewerORB value;

	public CATIAViewerORBHolder() {
	}

	public CATIAViewerORBHolder(CATIAViewerORB value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream _in) {
		value = CATIAViewerORBHelper.read(_in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream _out) {
		CATIAViewerORBHelper.write(_out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return CATIAViewerORBHelper.type();
	}
}
