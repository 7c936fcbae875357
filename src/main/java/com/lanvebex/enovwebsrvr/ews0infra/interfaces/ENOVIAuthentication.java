package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/*
 *  This interface is responsible for authenticating a user, setting the role
 *  and the project.  This interface must conform to the new MultiLevel Security
 *  capability of the system.
 *  <br>
 *  The interface is also used to retrieve the authentication information from
 *  a cookie so that the same user never needs to logon twice.
 */

public interface ENOVIAuthentication {

	/*
	 *  Method to allow the authentication layer to "simple" authenticate against 
	 *  the target service.  This does not set a role, so the "logon" role must give
	 *  the user enough privilege to get a list of roles and a list of projects, if
	 *  relevant to the service.
	 */
	public ENOVILogonToken simpleAuthenticate(String userName, String password, 
			String service);
	
	/*
	 *  As before, but includes a proxy host.
	 */
	public ENOVILogonToken simpleAuthenticate(String userName, String password, 
			String service, String server);

	/*
	 *  As the previous one, but the caller specifies the locale.
	 */
	public ENOVILogonToken simpleAuthenticate(String userName, String password, 
			String service, String server, Locale locale);
	
	/*
	 *  This method authenticates the user and returns a token represented by 
	 *  a Hashtable.  It must include the minimum values needed to re-authenticate
	 *  the user if the token expires due to lapsed time.  It is up to the 
	 *  interface implementation to store or encrypt the password (encrypting would
	 *  be a good idea), but you can't store the password somewhere else without it!
	 */
	public ENOVILogonToken createToken(Hashtable loginInfo);
	
	/*
	 *  As before, but the caller specifies the locale.
	 */
	public ENOVILogonToken createToken(Hashtable loginInfo, Locale locale);

	/*
	 *  This method authenticates the user with a specific role and returns a 
	 *  token represented by a Hashtable.  It must include the minimum values 
	 *  needed to re-authenticate the user if the token expires due to lapsed time.  
	 *  It is up to the interface implementation to store or encrypt the password 
	 *  (encrypting would be a good idea), but you can't store the password somewhere 
	 *  else without it!
	 */
	public ENOVILogonToken authenticateUser(String userName, String password, String service, Locale locale)
		throws ENOVWebException;
	
	/*
	 *  Given a service logon token, returns a list of roles, and if relevant, a list of 
	 *  projects.
	 */
	public void getRoleAndProjectList(ENOVILogonToken logonToken, Vector roleList, Vector projectList);
	
	/*
	 *  Given the service credentials and a role, set the relevant role information.
	 */
	public void setUserRoleAndProject(String userRole, String project, ENOVILogonToken logonToken)
	throws ENOVWebException;
	
	/*
	 *  Given the service credentials and a role, set the relevant role information.
	 */
	public boolean setUserRoleAndProjectFor3DEXP(String userRole, String project, String organization, StringBuilder messageText, ENOVILogonToken logonToken)
	 throws ENOVWebException;
	
	/*
	 *  Given the service credentials and a role, set the relevant role information.
	 */
	public void setUserRole(String userRole, ENOVILogonToken logonToken)
	 throws ENOVWebException;
	
	/*
	 *  Given the UE role and project, we set the product list.
	 */
	public void setUserRoleAndProjectUE(String userRole, String project, ENOVILogonToken logonToken, StringBuilder userRoleText)
	throws ENOVWebException;
}
