/*
 * Streamable wrapper that carries a full interface description inside an Any;
 * FullInterfaceDescriptionHelper.insert creates it, and _read, _write and _type delegate to that
 * helper.
 */
package org.omg.CORBA.InterfaceDefPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class FullInterfaceDescriptionHolder
    implements Streamable
{
    public FullInterfaceDescription value;

    public FullInterfaceDescriptionHolder() 
    {
        // A fresh holder has an empty description with null strings and arrays until _read fills
        // it.
        value = new FullInterfaceDescription();
    }

    public FullInterfaceDescriptionHolder (final FullInterfaceDescription _initialValue)
    {
	value = _initialValue;
    }

    public void _read (final InputStream in)
    {
	value = FullInterfaceDescriptionHelper.read(in);
    }

    public void _write(final OutputStream out)
    {
	FullInterfaceDescriptionHelper.write( out, value );
    }

    public TypeCode _type()
    {
	return FullInterfaceDescriptionHelper.type();
    }
}
