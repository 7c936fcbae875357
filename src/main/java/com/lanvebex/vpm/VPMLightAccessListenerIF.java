/*
 * Declares the calls for unix-user login, listing and setting a role, logout, the
 * authentication-required check and turning an error code into text.
 */
package com.lanvebex.vpm;

import java.util.Vector;

public interface VPMLightAccessListenerIF
{
	public int setUnixUser(String strUserName, String userPwd, String strServer, String strUnixUser);
	public int getRoleList(String swito, String roleName, Vector roleList);
	public int setRole(String roleName);
	public int logout();

	public boolean getVPMAuthenticationRequired();
	public String getErrorMessage(int anErrorCode);
}
