/*
 * Holds the user name and password as plain mutable strings, set by the constructor or the setters
 * and returned unchanged; either may be null after the no-argument constructor.
 */
package com.lanvebex.pprgenericws;

/**
 * Credentials given to sessionLogin and getUserInformation: a user name and its password.
 */
public class UserNamePassword
{
	private String _userName;
	private String _userPassword;

	public UserNamePassword()
	{
	}

	public UserNamePassword(String iUserName, String iUserPassword)
	{
		_userName = iUserName;
		_userPassword = iUserPassword;
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String iUserName)
	{
		_userName = iUserName;
	}

	public String getUserPassword()
	{
		return _userPassword;
	}

	public void setUserPassword(String iUserPassword)
	{
		_userPassword = iUserPassword;
	}
}
