/*
 * Boxes one CATUnlinkModel reference as a Streamable; reading, writing and the type code all go
 * through CATUnlinkModelHelper.
 */
package com.lanvebex.catweb.unlink.model.idl;

/** Holder for CATUnlinkModel references. */
public final class CATUnlinkModelHolder implements org.omg.CORBA.portable.Streamable
{
    public CATUnlinkModel value;

    public CATUnlinkModelHolder() {}

    public CATUnlinkModelHolder(CATUnlinkModel value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream is) {
	// Read narrows the reference, so null stays null and a reference of another interface throws
	// BAD_PARAM.
	value = CATUnlinkModelHelper.read(is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream os) {
	CATUnlinkModelHelper.write(os,value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return CATUnlinkModelHelper.type();
    }

}
