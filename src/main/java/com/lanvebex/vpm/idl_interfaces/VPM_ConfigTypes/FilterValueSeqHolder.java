/*
 * Streamable wrapper that FilterValueSeqHelper.insert places in an Any around a FilterValue array;
 * the encoding and the type code come from FilterValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : FilterValueSeq
 */
public final class FilterValueSeqHolder implements Streamable {
	/**
	 * Actual value
	 */
	public FilterValue[] value;

	/**
	 * Default constructor
	 */
	public FilterValueSeqHolder() {
	}

	/** 
	 * Constructor from value 
	 */
	public FilterValueSeqHolder(FilterValue[] initialValue) {
		// Keeps the caller's array itself. The no-argument constructor leaves value null, so value
		// must be set before _write, which reads its length.
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Replaces value with the newly decoded array.
		value = FilterValueSeqHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		FilterValueSeqHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return FilterValueSeqHelper.type();
	}
}
