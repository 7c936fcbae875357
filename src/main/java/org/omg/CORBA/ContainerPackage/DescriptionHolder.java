/*
 * Streamable wrapper that DescriptionHelper.insert uses to place a Container description in an
 * Any; _read, _write and _type all delegate to DescriptionHelper.
 */
package org.omg.CORBA.ContainerPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class DescriptionHolder
    implements Streamable
{
    public Description value;

    public DescriptionHolder() 
    {
        // A fresh holder has an empty description whose fields stay null until _read replaces it.
        value = new Description();
    }

    public DescriptionHolder (final Description _initialValue)
    {
	value = _initialValue;
    }

    public void _read (final InputStream in)
    {
	value = DescriptionHelper.read(in);
    }

    public void _write(final OutputStream out)
    {
	DescriptionHelper.write( out, value );
    }

    public TypeCode _type()
    {
	return DescriptionHelper.type();
    }
}
