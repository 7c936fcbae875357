/*
 * Checked exception that carries an int category code, read back by getType, alongside its
 * message.
 */
package com.lanvebex.catweb.base.settings;

public class SettingException extends Exception
{
	public static final int	UnknownSetting		= 0;
	public static final int	BadSettingType		= 1;
	public static final int	SettingCorrupted	= 2;
	public static final int	SettingLocked		= 3;

	private int	type;

	/**
	 * Leaves the message null and type at 0, so getType reports UnknownSetting.
	 */
	public SettingException()
	{
	}

	public SettingException(String msg, int type)
	{
		super(msg);
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
