/*
 * Gives out the PPRAccess implementation for a session. The class is chosen by the adapter
 * registry and built at most once per session, then cached as a session property. Later calls for
 * that session get the same object until the property is removed.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the access to the store of the collaborative workspaces. The implementation is the class
 * declared for the "Workspace" adapter under "PPRAdapter.Workspace.Access"; one instance is created
 * for a session and kept in it under "PPRAccess_Session_Instance", which the configuration panel
 * removes to have the next access made anew.
 */
public class PPRAccessFactory
{
	private static final String ADAPTER = "Workspace";
	private static final String SESSION_INSTANCE = "PPRAccess_Session_Instance";

	public static PPRAccess getAccess()
	{
		// Uses the session bound to the current thread.
		return getAccess(CATSession.getCurrentSession());
	}

	public static synchronized PPRAccess getAccess(CATSession iSession)
	{
		// With no session there is nowhere to cache, so every call builds a new implementation.
		Object access = (iSession == null) ? null : iSession.getProperty(SESSION_INSTANCE);
		if (access == null)
		{
			access = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, ADAPTER,
					"Access");
			// A null result from the registry also fails this check, so callers never receive
			// null.
			if (!(access instanceof PPRAccess))
				throw new IllegalStateException("No workspace store access declared (PPRAdapter." + ADAPTER + ".Access)");
			if (iSession != null)
				iSession.setProperty(SESSION_INSTANCE, access);
		}
		return (PPRAccess) access;
	}
}
