/*
 * Carries a WorkbookORB array in a public field as a CORBA Streamable. The _read, _write and _type
 * methods all delegate to WorkbookListORBHelper, which defines the sequence format and typecode.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// WorkbookListORBHolder

/**
 * Streamable holder for IDL type <tt>WorkbookListORB: 1.0</tt>.
 */
public final class WorkbookListORBHolder
	implements org.omg.CORBA.portable.Streamable
{
	//--------------------------------------------------------------------------
	// Public member data

	public WorkbookORB[] value;

	//--------------------------------------------------------------------------
	// Public constructor

	public WorkbookListORBHolder()
	{
	}

	//--------------------------------------------------------------------------
	// Public specific constructor

	public WorkbookListORBHolder(WorkbookORB[] value)
	{
		// The array reference is kept as given, so changes the caller makes to it before writing
		// are sent.
		this.value = value;
	}

	//--------------------------------------------------------------------------
	// Public methods

	public void _read(org.omg.CORBA.portable.InputStream strm)
	{
		// The old array is replaced by a new one sized from the stream's header count.
		value = WorkbookListORBHelper.read(strm);
	}

	public void _write(org.omg.CORBA.portable.OutputStream strm)
	{
		// A null value makes the helper throw NullPointerException on its length.
		WorkbookListORBHelper.write(strm, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return WorkbookListORBHelper.type();
	}
}
