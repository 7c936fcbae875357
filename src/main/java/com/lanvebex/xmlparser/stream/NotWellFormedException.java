/*
 * Signals that a write would break the XML structure, after which IWriter treats the writer as
 * unusable. Like ConfigurationException, it keeps an optional cause in its own field and prints
 * that cause's trace first.
 */
package com.lanvebex.xmlparser.stream;

import java.io.PrintStream;
import java.io.PrintWriter;

public class NotWellFormedException extends Exception
{
	private Throwable _cause;

	public NotWellFormedException()
	{
		super();
	}

	public NotWellFormedException(String message)
	{
		super(message);
	}

	public NotWellFormedException(String message, Throwable cause)
	{
		super(message);
		// Only this constructor sets the cause, so getCause returns null after the other two.
		_cause = cause;
	}

	public Throwable getCause()
	{
		return _cause;
	}

	public void printStackTrace()
	{
		if ( null != _cause )
			_cause.printStackTrace();

		super.printStackTrace();
	}

	public void printStackTrace(PrintStream s)
	{
		if ( null != _cause )
			_cause.printStackTrace(s);

		super.printStackTrace(s);
	}

	public void printStackTrace(PrintWriter s)
	{
		if ( null != _cause )
			_cause.printStackTrace(s);

		super.printStackTrace(s);
	}
}
