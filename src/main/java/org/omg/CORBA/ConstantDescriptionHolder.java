/*
 * Wraps a ConstantDescription so it can be streamed as a unit, handing _read, _write and _type to
 * ConstantDescriptionHelper.
 */
package org.omg.CORBA;

public final class ConstantDescriptionHolder implements org.omg.CORBA.portable.Streamable
{
	public ConstantDescription value;
	public ConstantDescriptionHolder()
	{
		value = new ConstantDescription();
	}

	public ConstantDescriptionHolder(ConstantDescription i)
	{
		value = i;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		// Replaces value with a newly read object rather than filling the existing one.
		value = ConstantDescriptionHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ConstantDescriptionHelper.write(out, value);
	}

	public TypeCode _type()
	{
		return ConstantDescriptionHelper.type();
	}
}
