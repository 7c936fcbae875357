/*
 * Signals a configuration failure, such as Factory.createInstance failing to instantiate its
 * implementation class. It keeps the underlying cause in its own field, and each print method
 * writes the cause's trace before its own.
 */
package com.lanvebex.xmlparser.stream;

import java.io.PrintStream;
import java.io.PrintWriter;

public class ConfigurationException extends Exception
{
	private Throwable _cause;

	public ConfigurationException()
	{
		super();
	}

	public ConfigurationException(String message)
	{
		super(message);
	}

	public ConfigurationException(String message, Throwable cause)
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
