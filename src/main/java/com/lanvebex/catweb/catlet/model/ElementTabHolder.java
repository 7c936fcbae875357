/*
 * Streamable wrapper carrying an int[] that hands each read, write and TypeCode request to
 * ElementTabHelper.
 */
package com.lanvebex.catweb.catlet.model;

public final class ElementTabHolder implements org.omg.CORBA.portable.Streamable {

	public int[] value;

	/**
	 * Leaves value null, so _write before assignment throws NullPointerException in
	 * ElementTabHelper.write.
	 */
	public ElementTabHolder() {
	}

	public ElementTabHolder(int[] initial) {
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = ElementTabHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		ElementTabHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return ElementTabHelper.type();
	}
}
