/*
 * Streamable wrapper that FilterValueHelper.insert places in an Any around one FilterValue; the
 * encoding and the type code come from FilterValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : FilterValue
 */
public final class FilterValueHolder implements Streamable {
	/**
	 * Actual value
	 */
	public FilterValue value;

	/**
	 * Default constructor
	 */
	public FilterValueHolder() {
		// The default value has a null COname and null effValues until it is set or read.
		value = new FilterValue();
	}

	/** 
	 * Constructor from value 
	 */
	public FilterValueHolder(FilterValue initialValue) {
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Decodes a new FilterValue from the stream and replaces whatever value held before.
		value = FilterValueHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		FilterValueHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return FilterValueHelper.type();
	}
}
