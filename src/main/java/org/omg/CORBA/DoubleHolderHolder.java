/*
 * Streams a DoubleHolder as a CORBA double, reading into and writing from its value field and
 * reporting the primitive double TypeCode.
 */
package org.omg.CORBA;

public final class DoubleHolderHolder implements org.omg.CORBA.portable.Streamable
{
	public DoubleHolder value;
	public DoubleHolderHolder()
	{
		value = new DoubleHolder();
	}

	public DoubleHolderHolder(DoubleHolder i)
	{
		value = i;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// Writes into the existing holder, so value must not be null; the no-argument constructor
		// makes sure of that.
		value.value = in.read_double();
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		out.write_double(value.value);
	}

	public TypeCode _type()
	{
		return ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
	}
}
