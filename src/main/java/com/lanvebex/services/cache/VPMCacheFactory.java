/*
 * Caches PELeaf objects by type name, one cache per CATSession, stored as the session property
 * "VPMCacheSession". The public static methods are the only entry points: each fetches or lazily
 * creates the session's instance, then reads, writes or clears its table. All are synchronized on
 * the class, so calls from every session take turns. After close, the next call builds a fresh
 * empty cache.
 */
package com.lanvebex.services.cache;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;

public class VPMCacheFactory
{
//##################################################
// ATTRIBUTES.
//##################################################
	private Hashtable _CacheSession = null;
	private static VPMCacheFactory _factory = null;
//##################################################
// CONSTRUCTOR
//##################################################
	private VPMCacheFactory(CATSession session)
	{
		_CacheSession = new Hashtable(10);
	}
//##################################################
// STATIC METHODS
//##################################################
	/**
	 * Private method.
	 * Return cache session.
	 */
	private static synchronized VPMCacheFactory getVPMCache(CATSession session)
	{
		VPMCacheFactory currentCache = (VPMCacheFactory)session.getProperty("VPMCacheSession"); //$NON-NLS-1$
		// The instance is also rebuilt when it exists but close has already nulled its table.
		if (currentCache==null || currentCache._CacheSession==null)
		{
			currentCache = new VPMCacheFactory(session) ;
			session.setProperty("VPMCacheSession",currentCache); //$NON-NLS-1$
		}

		return currentCache;
	}
	/**
	 * Private method.
	 * Return in parameter, BO.
	 */
	private PELeaf getNode( String typename)
	{
		PELeaf bo = null;
		// An unknown type name yields null.
		bo = (PELeaf)_CacheSession.get(typename);
		return  bo;
	}
	/**
	 * Private method.
	 * Set in parameter, BO.
	 */
	private void  setNode(String typename, PELeaf bo)
	{
		// Hashtable rejects a null key or value with NullPointerException, so typename and bo must
		// both be non-null.
		_CacheSession.put(typename,bo);
	}
	/**
	 * Clear the cache and release it.
	 */
	private void  clearCache()
	{
		_CacheSession.clear();
		_CacheSession = null;
	}
//---------------------------------------------------------------------------------------------------
// STATIC PUBLIC METHODS
//---------------------------------------------------------------------------------------------------
	/**
	 * insert or update a node in the cache of the catsession object.
	 * @param current session of driver
	 */
	public static synchronized void declareNode(CATSession session, PELeaf bo, String typename)
	{
		VPMCacheFactory cache = getVPMCache(session);
		cache.setNode(typename,bo);
	}
	/**
	 * retrieve a node from the cache of the catsession object.
	 * @param current session of driver
	 */
	public static synchronized PELeaf retrieveNode(CATSession session, String typename)
	{
		VPMCacheFactory cache = getVPMCache(session);
		return cache.getNode(typename);
	}
	/**
	 * Clear cache in the current session.
	 * @param current session of driver
	 */
	public static synchronized void close(CATSession session)
	{
		// Closing a session that has no cache yet creates one only to clear it.
		VPMCacheFactory cache = getVPMCache(session);
		cache.clearCache();
	}
}
