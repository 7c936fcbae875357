package com.lanvebex.catweb.base.catlet.model;

/**
 * <b>Role : </b>SettingException is thrown when there is a problem
 * to read informations in a setting.
 * <p>
 */
public class SettingException extends Exception
{

    /**
	 * Constructs an instance.
	 */
    public SettingException()
    {
    }
    /**
	 * Constructs an instance with an error message.
     * @param s the error message
	 */
    public SettingException(String s)
    {
        // The message is passed on to Exception unchanged.
        super(s);
    }
}
