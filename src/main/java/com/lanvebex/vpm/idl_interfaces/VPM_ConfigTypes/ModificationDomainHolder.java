/*
 * Streamable wrapper that ModificationDomainHelper.insert places in an Any around one
 * ModificationDomain; the encoding and the type code come from ModificationDomainHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : ModificationDomain
 */
public final class ModificationDomainHolder implements Streamable {
	/**
	 * Actual value
	 */
	public ModificationDomain value;

	/**
	 * Default constructor
	 */
	public ModificationDomainHolder() {
		// The default value is an empty ModificationDomain whose COs array stays null until it is
		// set or read.
		value = new ModificationDomain();
	}

	/** 
	 * Constructor from value 
	 */
	public ModificationDomainHolder(ModificationDomain initialValue) {
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Replaces value with a newly decoded ModificationDomain instead of filling in the current
		// one.
		value = ModificationDomainHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		ModificationDomainHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return ModificationDomainHelper.type();
	}
}
