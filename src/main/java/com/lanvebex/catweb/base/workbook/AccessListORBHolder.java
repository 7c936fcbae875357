/*
 * Carries a String array in a public, mutable field so it can travel as a CORBA Streamable, for
 * example inside an Any. The _read, _write and _type methods all delegate to AccessListORBHelper,
 * which defines the wire format and typecode.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// AccessListORBHolder

/**
 * Streamable holder for IDL type <tt>AccessListORB:1.0</tt>.
 */
public final class AccessListORBHolder
	implements org.omg.CORBA.portable.Streamable
{
	//--------------------------------------------------------------------------
	// Public member data

	public String[] value;

	//--------------------------------------------------------------------------
	// Public constructor

	public AccessListORBHolder()
	{
	}

	//--------------------------------------------------------------------------
	// Public specific constructor

	public AccessListORBHolder(String[] value)
	{
		// The reference is stored, not copied, so later changes to the caller's array are what
		// gets written.
		this.value = value;
	}

	//--------------------------------------------------------------------------
	// Public methods

	public void _read(org.omg.CORBA.portable.InputStream strm)
	{
		// The old array is replaced by a newly allocated one sized from the stream's header.
		value = AccessListORBHelper.read(strm);
	}

	public void _write(org.omg.CORBA.portable.OutputStream strm)
	{
		AccessListORBHelper.write(strm, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return AccessListORBHelper.type();
	}
}
