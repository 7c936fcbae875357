/*
 * Streamable wrapper that carries a PrinterIDL in a public value field and delegates all
 * marshalling to PrinterIDLHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrinterIDLHolder
	implements Streamable
{
	public PrinterIDL value;

	public PrinterIDLHolder()
	{
		// The default is an empty struct with all three fields null, not a null value.
		value = new PrinterIDL();
	}

	public PrinterIDLHolder(PrinterIDL initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = PrinterIDLHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		PrinterIDLHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return PrinterIDLHelper.type();
	}

}
