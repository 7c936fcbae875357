/*
 * Streamable wrapper that lets an AssemblyBranchVPMIDL travel in an Any or as an out parameter,
 * handing reading, writing and the TypeCode to AssemblyBranchVPMIDLHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class AssemblyBranchVPMIDLHolder implements org.omg.CORBA.portable.Streamable
{
	public AssemblyBranchVPMIDL value;

	/**
	 * The default value has null path and model_compid; _read replaces it as a whole.
	 */
	public AssemblyBranchVPMIDLHolder() {
		value = new AssemblyBranchVPMIDL();
	}

	public AssemblyBranchVPMIDLHolder(AssemblyBranchVPMIDL s) {
		value = s;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = AssemblyBranchVPMIDLHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		AssemblyBranchVPMIDLHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return AssemblyBranchVPMIDLHelper.type();
	}
}
