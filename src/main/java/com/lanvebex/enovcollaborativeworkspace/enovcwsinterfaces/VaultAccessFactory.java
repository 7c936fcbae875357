/*
 * Each getAccess call builds a new VaultCalls bound to the CATSession that is current at that
 * moment; nothing is cached between calls.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovcollaborativeworkspace.enovcwsvault.VaultCalls;

/**
 * Gives the access to the vaults of the workspace documents.
 */
public class VaultAccessFactory
{
	public static VaultAccess getAccess()
	{
		return new VaultCalls(CATSession.getCurrentSession());
	}
}
