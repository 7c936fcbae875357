/*
 * Streamable box for one NlsModification, which NlsModificationHelper.insert uses to place the
 * record in an Any; marshalling and the type code delegate to that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsModificationHolder implements Streamable
{	public NlsModification value;

	/**
	 * Starts with an empty record so value is non-null; its tag and array stay null until they are
	 * assigned or replaced by _read.
	 */
	public NlsModificationHolder()
	{	value = new NlsModification();
	}

	public NlsModificationHolder(NlsModification value)
	{	this.value = value;
	}

	public void _read(InputStream i)
	{	value = NlsModificationHelper.read(i);
	}

	public void _write(OutputStream o)
	{	NlsModificationHelper.write(o, value);
	}

	public TypeCode _type()
	{	return NlsModificationHelper.type();
	}
}
