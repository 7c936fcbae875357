/*
 * Singleton registry of service objects by name. findService returns a registered object, or
 * creates an instance of the class of that name with its no-argument constructor and caches it.
 * registerService adds an entry or, given null, removes one.
 */
package com.lanvebex.catjwsinfra;

import java.util.Hashtable;

/**
 * Finds the web services of the client by name. A service is either registered under its name, or
 * the name is that of its implementation class, which is created once and kept.
 */
public class CATServiceManager
{
	private static final CATServiceManager _instance = new CATServiceManager();

	/** service name -> service object */
	private final Hashtable _services = new Hashtable();

	public static CATServiceManager getInstance()
	{
		return _instance;
	}

	/** Registers the service object under the name, replacing the former one. */
	public void registerService(String iName, Object iService)
	{
		// A null service removes the entry, since Hashtable cannot hold null values.
		if (iService == null)
			_services.remove(iName);
		else
			_services.put(iName, iService);
	}

	/**
	 * Returns the service of the name: the registered one, else a new instance of the class of the
	 * name (kept for the next calls), else null.
	 */
	public synchronized Object findService(String iName)
	{
		if (iName == null)
			return null;
		// The name is trimmed before lookup and caching, so " a.B " and "a.B" reach the same
		// entry.
		String name = iName.trim();
		Object service = _services.get(name);
		if (service != null)
			return service;
		try
		{
			// Any failure is caught below and yields null: a missing class, no callable
			// no-argument constructor, or a constructor that throws. Nothing is cached in that
			// case, so the next call tries again.
			service = Class.forName(name).getDeclaredConstructor().newInstance();
			_services.put(name, service);
			return service;
		}
		catch (Exception e)
		{
			System.err.println("CATServiceManager: no service " + name + " (" + e + ")");
			return null;
		}
	}
}
