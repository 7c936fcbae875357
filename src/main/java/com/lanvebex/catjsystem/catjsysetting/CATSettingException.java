/*
 * Unchecked exception carrying only a message, for settings that cannot be read or written.
 */
package com.lanvebex.catjsystem.catjsysetting;

/**
 * Raised when a setting cannot be read or written as asked.
 */
public class CATSettingException extends RuntimeException
{
	public CATSettingException(String message)
	{
		super(message);
	}
}
