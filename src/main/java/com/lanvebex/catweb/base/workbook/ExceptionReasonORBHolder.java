/*
 * Carries an ExceptionReasonORB in a public field as a CORBA Streamable. The _read, _write and
 * _type methods all delegate to ExceptionReasonORBHelper, which defines the wire format and
 * typecode.
 */
package com.lanvebex.catweb.base.workbook;

//------------------------------------------------------------------------------
//
// ExceptionReasonORBHolder

/**
 * Streamable holder for IDL type <tt>ExceptionReasonORB</tt>.
 */
public final class ExceptionReasonORBHolder
	implements org.omg.CORBA.portable.Streamable
{
	//--------------------------------------------------------------------------
	// Public member data

	public ExceptionReasonORB value;

	//--------------------------------------------------------------------------
	// Public constructor

	public ExceptionReasonORBHolder()
	{
	}

	//--------------------------------------------------------------------------
	// Public specific constructor

	public ExceptionReasonORBHolder(ExceptionReasonORB value)
	{
		// Any instance can be stored here, including IT_ENUM_MAX.
		this.value = value;
	}

	//--------------------------------------------------------------------------
	// Public methods

	public void _read(org.omg.CORBA.portable.InputStream strm)
	{
		// Undeclared wire values arrive as IT_ENUM_MAX through from_int, not as an exception.
		value = ExceptionReasonORBHelper.read(strm);
	}

	public void _write(org.omg.CORBA.portable.OutputStream strm)
	{
		// The value must be non-null, because the helper calls value() on it.
		ExceptionReasonORBHelper.write(strm, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return ExceptionReasonORBHelper.type();
	}
}
