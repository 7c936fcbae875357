/*
 * Lazily creates one license manager and one license context per session and stores them as
 * session properties. getContext goes through getLM first, so a context always comes from the
 * session's own manager. Both creations run while holding the session's monitor, so concurrent
 * requests of one session get the same objects.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

/**
 * Gives the sessions their license manager and license context. The license manager takes its
 * license files from the install path (environment value CATInstallPath); the context of a
 * session is opened on first use and kept in the session.
 */
public class CATLicenseServer
{
	private static final String LM_PROPERTY = "CATLicenseServer.LM";
	private static final String CONTEXT_PROPERTY = "CATLicenseServer.Context";

	/** Returns the license manager of the session, or null for a null session. */
	public static CATLM getLM(CATSession iSession)
	{
		if (iSession == null)
			return null;
		synchronized (iSession)
		{
			CATLM lm = (CATLM) iSession.getProperty(LM_PROPERTY);
			if (lm == null)
			{
				// An unset install path is passed as an empty string, not null.
				lm = new CATLM(iSession.getEnv().getValue("CATInstallPath", ""));
				// initialize runs before the manager is stored, so no caller gets an uninitialized
				// one from the session.
				lm.initialize();
				iSession.setProperty(LM_PROPERTY, lm);
			}
			return lm;
		}
	}

	/** Returns the license context of the session, or null for a null session. */
	public static CATLMContext getContext(CATSession iSession)
	{
		CATLM lm = getLM(iSession);
		if (lm == null)
			return null;
		synchronized (iSession)
		{
			CATLMContext context = (CATLMContext) iSession.getProperty(CONTEXT_PROPERTY);
			if (context == null)
			{
				// The context is opened once and then kept in the session.
				context = lm.openContext();
				iSession.setProperty(CONTEXT_PROPERTY, context);
			}
			return context;
		}
	}
}
