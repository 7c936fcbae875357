/*
 * Holds a CATTreeModelFactoryIDL reference for out and inout parameters, with
 * CATTreeModelFactoryIDLHelper handling marshalling and the TypeCode.
 */
package com.lanvebex.catweb.tree.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *Holder class generated from the IDL file
 */
public final class CATTreeModelFactoryIDLHolder implements Streamable {

	/**
	 * Null unless assigned or read from a non-nil reference.
	 */
	public CATTreeModelFactoryIDL value;

	public CATTreeModelFactoryIDLHolder() {
	}

	public CATTreeModelFactoryIDLHolder(CATTreeModelFactoryIDL initialValue) {
		value = initialValue;
	}

	/**
	 * Replaces value with the narrowed reference; a BAD_PARAM from narrow leaves the old value in
	 * place.
	 */
	@Override
	public void _read(InputStream in) {
		value = CATTreeModelFactoryIDLHelper.read(in);
	}

	@Override
	public void _write(OutputStream out) {
		CATTreeModelFactoryIDLHelper.write(out, value);
	}

	@Override
	public TypeCode _type() {
		return CATTreeModelFactoryIDLHelper.type();
	}
}
