/*
 * Declares the NlsString counterpart of the context operations: four list calls that each take or
 * return NlsString values, with a matching "last" call for each. Every call except getErrorMessage
 * can throw NLSinvalidEnvironment.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS.ContextManagerNLSPackage.NLSinvalidEnvironment;

public interface ContextManagerNLS extends org.omg.CORBA.Object
{
	public NlsString[] getDatabaseList() throws NLSinvalidEnvironment;

	public NlsString getLastDatabase() throws NLSinvalidEnvironment;

	public NlsString[] getProjectList(NlsString database) throws NLSinvalidEnvironment;

	public NlsString getLastProject() throws NLSinvalidEnvironment;

	public NlsString[] getEnvironmentList(NlsString project) throws NLSinvalidEnvironment;

	public NlsString getLastEnvironment() throws NLSinvalidEnvironment;

	public NlsString[] getObjectList(NlsString environment) throws NLSinvalidEnvironment;

	public NlsString getLastObject() throws NLSinvalidEnvironment;

	/**
	 * This is the only operation without a declared exception, so it stays callable after the
	 * others fail.
	 */
	public NlsString[] getErrorMessage();
	Object _deref();
}
