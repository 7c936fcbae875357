/*
 * Keeps named settings in one static, in-memory store shared by every instance, arranged as level,
 * then repository, then key. The constructor turns the setting path into an ordered list of levels
 * and picks one write level and a read order. Every getter goes through read, which returns the
 * value from the first read level that has the key. Every setter goes through write, which touches
 * the write level only. setInt and setBoolean store text that getInt and getBoolean parse back,
 * while setXML stores byte arrays that only getXML accepts.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Access to the setting repositories: named sets of values, kept per level. The levels come
 * from the environment variable CATUserSettingPath, separated by ';' ("Administrator;%USER%"
 * when unset); %USER% stands for the user of the current session. An administrator setting
 * reads and writes the first level only. A user setting writes the last level and reads from
 * the last level back to the first, so a user value hides the administrator one.
 * All settings of the server share the store, and a value set is seen at once by every reader.
 */
public class CATSetting
{
	/** level name -> repository name -> (key -> value: String or byte[]) */
	private static Hashtable _levels = new Hashtable();

	/**
	 * Levels searched by read and getAttributes, highest priority first; an administrator setting
	 * holds only its one level.
	 */
	private final String[] _readLevels;
	private final String _writeLevel;

	/**
	 * A setting of a repository, as listed by getAttributes.
	 */
	public static class CATAttribute
	{
		/** The key of the setting. */
		public String _name;

		CATAttribute(String name)
		{
			_name = name;
		}
	}

	/**
	 * Opens the settings.
	 * @param env the environment giving the setting path; may be null.
	 * @param iAdmin true for the administrator level, false for the user level.
	 */
	public CATSetting(CATEnvironment env, boolean iAdmin) throws CATSettingException
	{
		String path = (env == null) ? null : env.getValue("CATUserSettingPath", null);
		if (path == null)
			path = "Administrator;%USER%";
		CATSession session = CATSession.getCurrentSession();
		// With no session or no user ID, %USER% becomes "Anonymous", so all such callers share one
		// user level.
		String user = (session == null || session.getUserID() == null) ? "Anonymous" : session.getUserID();
		Vector levels = new Vector();
		StringTokenizer tokens = new StringTokenizer(path, ";");
		while (tokens.hasMoreTokens())
		{
			String level = tokens.nextToken().trim();
			// Only the first %USER% of a level is replaced, and 6 is the length of "%USER%".
			// Example: the path "Administrator;%USER%" with user "bob" gives the levels
			// Administrator and bob.
			int var = level.indexOf("%USER%");
			if (var >= 0)
				level = level.substring(0, var) + user + level.substring(var + 6);
			// StringTokenizer already skips empty tokens, but a token of spaces only trims to
			// nothing and is dropped here.
			if (level.length() > 0)
				levels.addElement(level);
		}
		// A path of only separators or spaces leaves no level, and a setting with nowhere to read
		// or write is refused.
		if (levels.isEmpty())
			throw new CATSettingException("No setting level in path \"" + path + "\"");
		if (iAdmin)
		{
			_writeLevel = (String) levels.firstElement();
			_readLevels = new String[] { _writeLevel };
		}
		else
		{
			// For the levels Administrator and bob, a user setting writes to bob and reads bob,
			// then Administrator.
			_writeLevel = (String) levels.lastElement();
			_readLevels = new String[levels.size()];
			for (int i = 0; i < _readLevels.length; i++)
				_readLevels[i] = (String) levels.elementAt(levels.size() - 1 - i);
		}
	}

	/**
	 * Finds the key map of one repository at one level. With create false it never changes the
	 * store and returns null when the level or repository is missing; with create true it builds
	 * both as needed. The map is a LinkedHashMap, so keys keep the order they were first put,
	 * which getAttributes relies on.
	 */
	private static Map repository(String level, String repository, boolean create)
	{
		synchronized (_levels)
		{
			Hashtable repositories = (Hashtable) _levels.get(level);
			if (repositories == null)
			{
				if (!create)
					return null;
				repositories = new Hashtable();
				_levels.put(level, repositories);
			}
			Map values = (Map) repositories.get(repository);
			if (values == null && create)
			{
				values = new LinkedHashMap();
				repositories.put(repository, values);
			}
			return values;
		}
	}

	private Object read(String repository, String key)
	{
		// This is the same lock as in repository and write, so a reader never sees a map while it
		// changes; Java locks are reentrant, so the nested lock in repository does not block.
		synchronized (_levels)
		{
			for (int i = 0; i < _readLevels.length; i++)
			{
				Map values = repository(_readLevels[i], repository, false);
				// containsKey decides the level; write never stores null, so a stored key always
				// has a value.
				if (values != null && values.containsKey(key))
					return values.get(key);
			}
			return null;
		}
	}

	/** Writes a value at the write level; a null value removes the setting. */
	private void write(String repository, String key, Object value)
	{
		synchronized (_levels)
		{
			// Removing touches only the write level: for a user setting, a value at a lower level
			// then shows through again.
			if (value == null)
			{
				Map values = repository(_writeLevel, repository, false);
				if (values != null)
					values.remove(key);
			}
			else
				repository(_writeLevel, repository, true).put(key, value);
		}
	}

	/**
	 * Lists the settings of a repository, in the order they were first set.
	 */
	public CATAttribute[] getAttributes(String repository) throws CATSettingException
	{
		Vector names = new Vector();
		synchronized (_levels)
		{
			// Levels are walked in read order and a name is kept where it first appears, so the
			// write level's names come first, then the new names of each lower level; duplicates
			// are found by a linear search.
			for (int i = 0; i < _readLevels.length; i++)
			{
				Map values = repository(_readLevels[i], repository, false);
				if (values == null)
					continue;
				for (Iterator it = values.keySet().iterator(); it.hasNext(); )
				{
					Object name = it.next();
					if (!names.contains(name))
						names.addElement(name);
				}
			}
		}
		CATAttribute[] attributes = new CATAttribute[names.size()];
		for (int i = 0; i < attributes.length; i++)
			attributes[i] = new CATAttribute((String) names.elementAt(i));
		return attributes;
	}

	public String getString(String repository, String key, String defaultValue) throws CATSettingException
	{
		Object value = read(repository, key);
		if (value == null)
			return defaultValue;
		// A value stored by setXML is a byte array and is refused here rather than turned into
		// text.
		if (!(value instanceof String))
			throw new CATSettingException("Setting " + repository + "." + key + " is not a string");
		return (String) value;
	}

	public int getInt(String repository, String key, int defaultValue) throws CATSettingException
	{
		String value = getString(repository, key, null);
		if (value == null)
			return defaultValue;
		try
		{
			// The value is trimmed first, so " 42 " gives 42; text such as "4x", or a number
			// beyond the int range, fails with a setting exception.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new CATSettingException("Setting " + repository + "." + key + " is not an integer: " + value);
		}
	}

	public boolean getBoolean(String repository, String key, boolean defaultValue) throws CATSettingException
	{
		String value = getString(repository, key, null);
		if (value == null)
			return defaultValue;
		// Only "true" and "false" are accepted, in any case; "yes" or "1" throws.
		if (value.equalsIgnoreCase("true"))
			return true;
		if (value.equalsIgnoreCase("false"))
			return false;
		throw new CATSettingException("Setting " + repository + "." + key + " is not a boolean: " + value);
	}

	/**
	 * Returns the bytes of a setting written by setXML, or the default when it is not set.
	 */
	public byte[] getXML(String repository, String key, byte[] defaultValue) throws CATSettingException
	{
		Object value = read(repository, key);
		if (value == null)
			return defaultValue;
		if (!(value instanceof byte[]))
			throw new CATSettingException("Setting " + repository + "." + key + " is not a binary value");
		// A copy is returned so the caller cannot change the stored bytes.
		return ((byte[]) value).clone();
	}

	/**
	 * Sets a string setting; a null value removes it.
	 */
	public void setString(String repository, String key, String value) throws CATSettingException
	{
		write(repository, key, value);
	}

	/**
	 * Sets a string setting.
	 * @param iLock the lock state asked for the setting; this store keeps no locks.
	 */
	public void setString(String repository, String key, String value, int iLock) throws CATSettingException
	{
		setString(repository, key, value);
	}

	public void setInt(String repository, String key, int value) throws CATSettingException
	{
		// Stored as text, so a later getString of the value 42 returns "42".
		write(repository, key, Integer.toString(value));
	}

	/**
	 * Sets an integer setting.
	 * @param iLock the lock state asked for the setting; this store keeps no locks.
	 */
	public void setInt(String repository, String key, int value, int iLock) throws CATSettingException
	{
		setInt(repository, key, value);
	}

	/**
	 * Sets a boolean setting.
	 * @param iLock the lock state asked for the setting; this store keeps no locks.
	 */
	public void setBoolean(String repository, String key, boolean value, int iLock) throws CATSettingException
	{
		// These are the two strings getBoolean accepts.
		write(repository, key, value ? "true" : "false");
	}

	/**
	 * Sets a binary setting; a null value removes it.
	 * @param iLock the lock state asked for the setting; this store keeps no locks.
	 */
	public void setXML(String repository, String key, byte[] value, int iLock) throws CATSettingException
	{
		// The array is copied so later changes by the caller do not reach the store.
		write(repository, key, (value == null) ? null : value.clone());
	}

	/**
	 * Removes a setting from the level this setting writes.
	 */
	public void delete(String repository, String key) throws CATSettingException
	{
		write(repository, key, null);
	}

	/**
	 * Ends a series of changes to a repository. The store is shared, so the changes are
	 * already seen by every reader and there is nothing more to write.
	 */
	public void saveRepo(String repository) throws CATSettingException
	{
	}
}
