/*
 * Streamable box for an NlsMileStoneValue array, used to place the array in an Any; all
 * marshalling and the type code come from NlsMileStoneValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsMileStoneValueSeqHolder implements Streamable
{	public NlsMileStoneValue[] value;

	/**
	 * value stays null until it is assigned or filled by _read.
	 */
	public NlsMileStoneValueSeqHolder()
	{	}

	public NlsMileStoneValueSeqHolder(NlsMileStoneValue[] value)
	{	this.value = value;
	}

	public void _read(InputStream i)
	{	value = NlsMileStoneValueSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{	NlsMileStoneValueSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{	return NlsMileStoneValueSeqHelper.type();
	}
}
