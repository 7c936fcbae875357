/*
 * Wraps an FOEffectivity array as a Streamable so it can be passed through an Any or a CORBA
 * stream; reading, writing and the type code all come from FOEffectivitySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : FOEffectivitySeq
 */
public final class FOEffectivitySeqHolder implements Streamable {
	/**
	 * Actual value
	 */
	public FOEffectivity[] value;

	/**
	 * Default constructor
	 */
	public FOEffectivitySeqHolder() {
	}

	/** 
	 * Constructor from value 
	 */
	public FOEffectivitySeqHolder(FOEffectivity[] initialValue) {
		// The given array is stored as is. The no-argument constructor leaves value null, so value
		// must be set before _write.
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		value = FOEffectivitySeqHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		FOEffectivitySeqHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return FOEffectivitySeqHelper.type();
	}
}
