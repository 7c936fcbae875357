/*
 * Streamable wrapper that MileStoneSeqHelper.insert places in an Any around a MileStone array; the
 * encoding and the type code come from MileStoneSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : MileStoneSeq
 */
public final class MileStoneSeqHolder implements Streamable {
	/**
	 * Actual value
	 */
	public MileStone[] value;

	/**
	 * Default constructor
	 */
	public MileStoneSeqHolder() {
	}

	/** 
	 * Constructor from value 
	 */
	public MileStoneSeqHolder(MileStone[] initialValue) {
		// Keeps the given array itself. With the no-argument constructor, value stays null and
		// must be set before _write.
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Replaces value with the newly decoded array.
		value = MileStoneSeqHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		MileStoneSeqHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return MileStoneSeqHelper.type();
	}
}
