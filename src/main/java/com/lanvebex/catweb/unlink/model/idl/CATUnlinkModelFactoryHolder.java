/*
 * Boxes one CATUnlinkModelFactory reference as a Streamable, delegating marshalling and type code
 * to CATUnlinkModelFactoryHelper, so callers can read or replace value in place.
 */
package com.lanvebex.catweb.unlink.model.idl;

/** Holder for CATUnlinkModelFactory references.
 */
public final class CATUnlinkModelFactoryHolder implements org.omg.CORBA.portable.Streamable
{
    public CATUnlinkModelFactory value;

    public CATUnlinkModelFactoryHolder() {}

    public CATUnlinkModelFactoryHolder(CATUnlinkModelFactory value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream is) {
	// Read narrows the incoming reference: a null reference leaves value null, and one not of this
	// interface throws BAD_PARAM.
	value = CATUnlinkModelFactoryHelper.read(is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream os) {
	CATUnlinkModelFactoryHelper.write(os,value);
    }

    public org.omg.CORBA.TypeCode _type() {
	return CATUnlinkModelFactoryHelper.type();
    }

}
