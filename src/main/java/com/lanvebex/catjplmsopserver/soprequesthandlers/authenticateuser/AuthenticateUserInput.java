package com.lanvebex.catjplmsopserver.soprequesthandlers.authenticateuser;

import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;

public class AuthenticateUserInput extends XmlInputData {

	  /**
	   * Get user login.
	   *
	   * @return <br>       <code>string</code> the User login.
	   */
	  public String getUser ()
	  {
	    // May return null when the node is absent; AuthenticateUser treats null like an empty
	    // string.
	    return getStringValue("User");
	  }

	  /**
	   * Get password for login.
	   *
	   * @return <br>       <code>string</code> the password.
	   */
	  public String getPassword ()
	  {
	    return getStringValue("Password");
	  }

	  /**
	   * Get 3DEXP option.
	   *
	   * @return <br>       <code>string</code> the 3DEXP option.
	   */
	  public String get3DEXPOption ()
	  {
	    // Optional; null means the option was not sent.
	    return getStringValue("3DEXP");
	  }

	}
