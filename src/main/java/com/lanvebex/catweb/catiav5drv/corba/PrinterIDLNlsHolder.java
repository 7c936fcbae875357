/*
 * Streamable wrapper for a PrinterIDLNls whose read, write and TypeCode all come from
 * PrinterIDLNlsHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PrinterIDLNlsHolder
	implements Streamable
{
	public PrinterIDLNls value;

	public PrinterIDLNlsHolder()
	{
		value = new PrinterIDLNls();
	}

	public PrinterIDLNlsHolder(PrinterIDLNls initial)
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		// Replaces value with a freshly decoded object instead of filling the existing one.
		value = PrinterIDLNlsHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		PrinterIDLNlsHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return PrinterIDLNlsHelper.type();
	}

}
