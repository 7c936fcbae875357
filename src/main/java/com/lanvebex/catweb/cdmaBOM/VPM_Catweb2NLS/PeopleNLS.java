/*
 * Declares the NlsString counterpart of the user and role operations, most of which return short
 * status codes.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

import com.lanvebex.catweb.base.util.NlsString;

public interface PeopleNLS extends org.omg.CORBA.Object
{
	public short askForUser();

	public NlsString[] getRoleList();

	public short loginWithRole(NlsString role);

	public short setUser(NlsString user);

	public short setPassword(NlsString password);
	
	Object _deref();
}
