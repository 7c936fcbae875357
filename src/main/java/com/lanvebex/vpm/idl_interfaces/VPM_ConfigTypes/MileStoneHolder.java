/*
 * Streamable wrapper that MileStoneHelper.insert places in an Any around one MileStone; the
 * encoding and the type code come from MileStoneHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : MileStone
 */
public final class MileStoneHolder implements Streamable {
	/**
	 * Actual value
	 */
	public MileStone value;

	/**
	 * Default constructor
	 */
	public MileStoneHolder() {
		// The default value has a null Name and both bounds at 0 until it is set or read.
		value = new MileStone();
	}

	/** 
	 * Constructor from value 
	 */
	public MileStoneHolder(MileStone initialValue) {
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Replaces value with a newly decoded MileStone.
		value = MileStoneHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		MileStoneHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return MileStoneHelper.type();
	}
}
