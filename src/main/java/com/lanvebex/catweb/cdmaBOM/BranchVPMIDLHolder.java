/*
 * Streamable wrapper for a LinkedPartVPMIDL array that hands marshalling and the TypeCode to
 * BranchVPMIDLHelper; value stays null until it is set or read.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class BranchVPMIDLHolder implements org.omg.CORBA.portable.Streamable
{
	public LinkedPartVPMIDL value[];

	public BranchVPMIDLHolder() {
	}

	public BranchVPMIDLHolder(LinkedPartVPMIDL s[]) {
		value = s;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = BranchVPMIDLHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		BranchVPMIDLHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return BranchVPMIDLHelper.type();
	}
}
