package com.lanvebex.catjsystem.catjsysetting;

/**
 * Raised when a setting cannot be read or written as asked.
 */
public class CATSettingException extends Exception
{
	public CATSettingException(String message)
	{
		super(message);
	}
}
