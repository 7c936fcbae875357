/*
 * Holder that carries a PeopleNLS value for CORBA streaming, handing reading, writing and the
 * TypeCode to PeopleNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

public final class PeopleNLSHolder  implements org.omg.CORBA.portable.Streamable
{
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLS value;

	/**
	 * value stays null until it is set or read, so calling _write on a fresh holder passes null to
	 * the helper.
	 */
	public PeopleNLSHolder ()
	{
	}

	public PeopleNLSHolder (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLS initialValue)
	{
		value = initialValue;
	}

	public void _read (org.omg.CORBA.portable.InputStream i)
	{
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLSHelper.read (i);
	}

	public void _write (org.omg.CORBA.portable.OutputStream o)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLSHelper.write (o,value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.PeopleNLSHelper.type ();
	}
}
