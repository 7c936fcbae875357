/*
 * Declares remote user and role operations, most of which return short status codes.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

public interface People extends org.omg.CORBA.Object {
    public short askForUser();

	public String[] getRoleList();

	public short loginWithRole(String role);

	public short setUser(String user);

	public short setPassword(String password);
	Object _deref();
}
