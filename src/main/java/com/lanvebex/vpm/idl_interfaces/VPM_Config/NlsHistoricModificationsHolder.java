/*
 * Streamable box for an NlsValidatedModification array, which
 * NlsHistoricModificationsHelper.insert uses to place the array in an Any; its read, write and
 * type code delegate to that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsHistoricModificationsHolder implements Streamable
{
	public NlsValidatedModification value[];

	/**
	 * Leaves value null; it must be assigned or read before _write is called.
	 */
	public NlsHistoricModificationsHolder()
	{	}

	public NlsHistoricModificationsHolder(NlsValidatedModification[] value)
	{	this.value = value;
	}

	public void _read(InputStream i)
	{	value = NlsHistoricModificationsHelper.read(i);
	}

	public void _write(OutputStream o)
	{	NlsHistoricModificationsHelper.write(o, value);
	}

	public TypeCode _type()
	{	return NlsHistoricModificationsHelper.type();
	}
}
