/*
 * Streamable wrapper that FilterHelper.insert places in an Any around one Filter; the encoding and
 * the type code come from FilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for : Filter
 */
public final class FilterHolder implements Streamable {
	/**
	 * Actual value
	 */
	public Filter value;

	/**
	 * Default constructor
	 */
	public FilterHolder() {
		// Starts with an empty Filter whose COs is still null, so value.COs must be set before
		// _write.
		value = new Filter();
	}

	/** 
	 * Constructor from value 
	 */
	public FilterHolder(Filter initialValue) {
		value = initialValue;
	}

	public void _read(
		InputStream istream
	) {
		// Replaces value with a newly decoded Filter rather than filling in the existing one.
		value = FilterHelper.read(istream);
	}

	public void _write(
		OutputStream ostream
	) {
		FilterHelper.write(ostream, value);
	}

	public TypeCode _type() {
		return FilterHelper.type();
	}
}
