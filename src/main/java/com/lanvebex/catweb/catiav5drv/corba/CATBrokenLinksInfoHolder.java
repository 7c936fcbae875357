/*
 * Wraps an NlsString array so it can serve as an out parameter or be placed in an Any.
 * CATBrokenLinksInfoHelper builds one in its insert method and also supplies its streaming and
 * TypeCode.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

public final class CATBrokenLinksInfoHolder implements org.omg.CORBA.portable.Streamable
{
	public NlsString[] value; 

	public CATBrokenLinksInfoHolder() {}

	public CATBrokenLinksInfoHolder(final NlsString[] init_val) 
	{
		value = init_val;
	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = CATBrokenLinksInfoHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		CATBrokenLinksInfoHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATBrokenLinksInfoHelper.type();
	}
}
