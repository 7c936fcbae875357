/*
 * Carries a CATShareWorkbookServicesORB object reference as a CORBA Streamable. Reading, writing
 * and the typecode all go through CATShareWorkbookServicesORBHelper, so the rules for narrowing
 * incoming references live there.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// CATShareWorkbookServicesORBHolder

/**
 * Streamable holder for IDL interface type <tt>CATShareWorkbookServicesORB</tt>.
 */
public final class CATShareWorkbookServicesORBHolder
	implements org.omg.CORBA.portable.Streamable
{
	//--------------------------------------------------------------------------
	// Public member data

	public CATShareWorkbookServicesORB value;

	//--------------------------------------------------------------------------
	// Public constructor

	public CATShareWorkbookServicesORBHolder()
	{
	}

	//--------------------------------------------------------------------------
	// Public specific constructor

	public CATShareWorkbookServicesORBHolder(CATShareWorkbookServicesORB value)
	{
		this.value = value;
	}

	//--------------------------------------------------------------------------
	// Public methods

	public void _read(org.omg.CORBA.portable.InputStream strm)
	{
		// The helper narrows the reference it reads: a nil reference yields null, and an object
		// that fails the _is_a check throws BAD_PARAM.
		value = CATShareWorkbookServicesORBHelper.read(strm);
	}

	public void _write(org.omg.CORBA.portable.OutputStream strm)
	{
		// Only the object reference goes on the stream, not any state of the object behind it.
		CATShareWorkbookServicesORBHelper.write(strm, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATShareWorkbookServicesORBHelper.type();
	}
}
