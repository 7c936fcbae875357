/*
 * Gives each session its own registry that assigns small integer root codes to folder categories
 * and records which root code each object type is filed under. Categories get codes in the order
 * they are declared, and types point at those codes. getInstance must be used to reach the
 * registry so that all callers in one session share the same tables. Every method is synchronized,
 * because a session's instance may be used from several threads.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * Classification of the favorites folders of a session: each category of folder ("myhistory",
 * "mysearch", "mysession", "mynetwork", "userdefault" ...) gets a root code, and each type of object
 * may be declared under a category, so that its objects are filed in the folder of that root.
 */
public class FolderClassificationUtils
{
	/**
	 * Maps each session to its registry. Because getInstance is synchronized on the class, the
	 * lookup and the insert happen as one step.
	 */
	private static final Hashtable _instances = new Hashtable();

	/** category name -> Integer root code */
	private final Hashtable _categories = new Hashtable();
	/** type name -> Integer root code */
	private final Hashtable _types = new Hashtable();

	public static synchronized FolderClassificationUtils getInstance(CATSession iSession)
	{
		// A Hashtable cannot take a null key, so every call with a null session shares one
		// registry stored under the class object.
		Object key = iSession == null ? (Object) FolderClassificationUtils.class : iSession;
		FolderClassificationUtils utils = (FolderClassificationUtils) _instances.get(key);
		if (utils == null)
		{
			utils = new FolderClassificationUtils();
			_instances.put(key, utils);
		}
		return utils;
	}

	/** Declares the category when new and returns its root code. */
	public synchronized int declareCategory(String iCategory)
	{
		Integer code = (Integer) _categories.get(iCategory);
		if (code == null)
		{
			// Codes are dense and follow the declaration order: the first category gets 0 and the
			// next gets 1. Declaring "myhistory" again returns its existing 0. Nothing removes a
			// category, so size() never repeats a code.
			code = Integer.valueOf(_categories.size());
			_categories.put(iCategory, code);
		}
		return code.intValue();
	}

	/**
	 * Files the type under the root code given (a negative code leaves the type where it was
	 * declared before) and returns the root code of the type, -1 if it has none.
	 */
	public synchronized int declareType(String iType, int iRoot)
	{
		// A negative code only reads the current filing. For example, declareType("Part", -1)
		// returns -1 if "Part" was never filed, or its earlier code otherwise.
		if (iRoot >= 0)
			_types.put(iType, Integer.valueOf(iRoot));
		return getRootForType(iType);
	}

	/** Returns the root code of the category, -1 if it is not declared. */
	public synchronized int getRootForCategory(String iCategory)
	{
		// The null guard is needed because Hashtable.get throws on a null key.
		Integer code = iCategory == null ? null : (Integer) _categories.get(iCategory);
		return code == null ? -1 : code.intValue();
	}

	/** Returns the root code under which the type is filed, -1 if none. */
	public synchronized int getRootForType(String iType)
	{
		Integer code = iType == null ? null : (Integer) _types.get(iType);
		return code == null ? -1 : code.intValue();
	}
}
