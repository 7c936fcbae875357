package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the access to the store of the collaborative workspaces. The implementation is the class
 * declared for the "Workspace" adapter under "PPRAdapter.Workspace.Access"; one instance is created
 * and kept for the client.
 */
public class PPRAccessFactory
{
	private static final String ADAPTER = "Workspace";
	private static PPRAccess _access = null;

	public static PPRAccess getAccess()
	{
		return getAccess(CATSession.getCurrentSession());
	}

	public static synchronized PPRAccess getAccess(CATSession iSession)
	{
		if (_access == null)
		{
			Object access = WSRegisterManager.getRegisterManager(iSession).createImplementationForAdapter(iSession, ADAPTER,
					"Access");
			if (!(access instanceof PPRAccess))
				throw new IllegalStateException("No workspace store access declared (PPRAdapter." + ADAPTER + ".Access)");
			_access = (PPRAccess) access;
		}
		return _access;
	}
}
