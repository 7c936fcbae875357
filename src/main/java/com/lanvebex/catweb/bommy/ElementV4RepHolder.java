/*
 * Holds an ElementV4Rep for out or inout arguments, and hands streaming and TypeCode to
 * ElementV4RepHelper.
 */
package com.lanvebex.catweb.bommy;

public final class ElementV4RepHolder
	implements
		org.omg.CORBA.portable.Streamable
{
	public ElementV4Rep value;
	public ElementV4RepHolder()
	{
		// Starts with an empty ElementV4Rep whose fields are all zero, so value is not null after
		// default construction.
		value = new ElementV4Rep();
	}
	public ElementV4RepHolder(ElementV4Rep __arg)
	{
		value = __arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// _read puts a new object in value rather than filling the old one, so earlier references
		// to the old value do not see the update.
		value = ElementV4RepHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ElementV4RepHelper.write(out, value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return ElementV4RepHelper.type();
	}
}
