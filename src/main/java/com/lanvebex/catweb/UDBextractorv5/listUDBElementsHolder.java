/*
 * Carries an elementUDBType array through an out parameter or an Any. The ORB calls _read to fill
 * value from a reply and _write to send it; both delegate to listUDBElementsHelper, and _type
 * reports the alias TypeCode.
 */
package com.lanvebex.catweb.UDBextractorv5;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the UDB elements returned by getUDBFromCATPathElement; null until set or read.
 */
public final class listUDBElementsHolder implements Streamable
{
	public elementUDBType[] value;

	public listUDBElementsHolder()
	{
	}

	public listUDBElementsHolder( elementUDBType[] initial )
	{
		value = initial;
	}

	public void _read( InputStream i )
	{
		value = listUDBElementsHelper.read( i );
	}

	public void _write( OutputStream o )
	{
		listUDBElementsHelper.write( o, value );
	}

	public TypeCode _type()
	{
		return listUDBElementsHelper.type();
	}
}
