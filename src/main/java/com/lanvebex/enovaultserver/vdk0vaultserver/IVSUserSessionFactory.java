/*
 * Creates, looks up, removes and tests for IVSUserSession objects keyed by a session OId byte
 * array. The longer createIVSUserSession overload also carries the vault host address, host name,
 * port and an inet-address flag, alongside the context OId, alias and cache-server flag.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

public interface IVSUserSessionFactory
{
	public abstract IVSUserSession createIVSUserSession(byte[] p_VSUserSessionOId, byte[] p_CATletContextOId, String p_VaultAliasName, boolean p_VaultCacheServer)
                                                                                      throws ENOVIVaultError;
	public abstract IVSUserSession createIVSUserSession(byte[] p_VSUserSessionOId, byte[] p_CATletContextOId, 
                        String p_VaultAliasName,	boolean p_VaultCacheServer, String p_VaultInetHostAddress, String p_VaultHostname, int p_InetHostPort, boolean p_InetAddr)
                                                                                      throws ENOVIVaultError;
	public abstract IVSUserSession getIVSUserSession(byte[] p_VSUserSessionOId)         throws ENOVIVaultError;
	public abstract void           removeIVSUserSession(byte[] p_VSUserSessionOId)      throws ENOVIVaultError;
	/**
	 * This removal overload also takes a community-scout flag and passes it to the implementation.
	 */
	public abstract void           removeIVSUserSession(byte[] p_VSUserSessionOId, boolean p_CommunityScoutTHR)
																				throws ENOVIVaultError;

	public abstract boolean        isUserSession(byte[] p_VSUserSessionOId) throws ENOVIVaultError;
}
