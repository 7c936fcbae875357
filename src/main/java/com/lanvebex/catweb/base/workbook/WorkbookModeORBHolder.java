/*
 * Carries a WorkbookModeORB in a public field as a CORBA Streamable. The _read, _write and _type
 * methods all delegate to WorkbookModeORBHelper, which marshals the mode as a long.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// WorkbookModeORBHolder

/**
 * Streamable holder for IDL type <tt>WorkbookModeORB</tt>.
 */
public final class WorkbookModeORBHolder
	implements org.omg.CORBA.portable.Streamable
{
	//--------------------------------------------------------------------------
	// Public member data

	public WorkbookModeORB value;

	//--------------------------------------------------------------------------
	// Public constructor

	public WorkbookModeORBHolder()
	{
	}

	//--------------------------------------------------------------------------
	// Public constructor

	public WorkbookModeORBHolder(WorkbookModeORB value)
	{
		this.value = value;
	}

	//--------------------------------------------------------------------------
	// Public methods

	public void _read(org.omg.CORBA.portable.InputStream strm)
	{
		// The helper reads a long and maps it through WorkbookModeORB.from_int, so any value other
		// than 0, 1 or 2 becomes IT_ENUM_MAX.
		value = WorkbookModeORBHelper.read(strm);
	}

	public void _write(org.omg.CORBA.portable.OutputStream strm)
	{
		// The value must be non-null, because the helper calls value() on it before writing the
		// long.
		WorkbookModeORBHelper.write(strm, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return WorkbookModeORBHelper.type();
	}
}
