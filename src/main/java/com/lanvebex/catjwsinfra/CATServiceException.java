/*
 * Service failure with an int code and an optional message, both mutable. getMessage builds the
 * text from whichever of the two is set, instead of passing either to the superclass.
 */
package com.lanvebex.catjwsinfra;

/**
 * Failure of a web service call: an error code and a message (or the message catalog of the
 * service).
 */
public class CATServiceException extends Exception
{
	private int _errorCode;
	private String _message;

	public CATServiceException()
	{
	}

	public CATServiceException(int iErrorCode)
	{
		_errorCode = iErrorCode;
	}

	public CATServiceException(int iErrorCode, String iMessage)
	{
		_errorCode = iErrorCode;
		_message = iMessage;
	}

	public int getErrorCode()
	{
		return _errorCode;
	}

	public void setErrorCode(int iErrorCode)
	{
		_errorCode = iErrorCode;
	}

	public void setMessage(String iMessage)
	{
		_message = iMessage;
	}

	public String getMessage()
	{
		if (_message == null)
			return _errorCode == 0 ? null : "Service error " + _errorCode;
		// Code 0 means no code. Null and 0 give null; null and 5 give "Service error 5"; "x" and 5
		// give "x (5)"; "x" and 0 give "x".
		return _errorCode == 0 ? _message : _message + " (" + _errorCode + ")";
	}
}
