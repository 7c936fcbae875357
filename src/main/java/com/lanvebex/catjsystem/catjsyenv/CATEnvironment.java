/*
 * Keeps environments by name in a static table. Each instance works on its own Properties copy,
 * loaded in the constructor and published back only by save.
 */
package com.lanvebex.catjsystem.catjsyenv;

import java.util.Hashtable;
import java.util.Properties;

/**
 * A named set of environment values (install path, servlet root URI, setting path...).
 * Creating an environment loads the values last saved under its name; changes stay in the
 * instance until save() makes them the values of that name for every later environment.
 */
public class CATEnvironment
{
	/** Saved environments, name to values. */
	private static Hashtable _saved = new Hashtable();

	private final String _name;
	private final Properties _values = new Properties();

	/**
	 * Opens the environment of the given name with the values saved under it, if any.
	 */
	public CATEnvironment(String name)
	{
		_name = name;
		synchronized (_saved)
		{
			Properties saved = (Properties) _saved.get(name);
			// Copying gives this instance its own values, so setValue changes nothing that other
			// environments see before save.
			if (saved != null)
				_values.putAll(saved);
		}
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Returns the value of the given variable, or the default when it is not set.
	 */
	public String getValue(String name, String defaultValue)
	{
		return _values.getProperty(name, defaultValue);
	}

	/**
	 * Sets a variable of this environment; a null value removes it.
	 */
	public void setValue(String name, String value)
	{
		if (value == null)
			_values.remove(name);
		else
			_values.setProperty(name, value);
	}

	/**
	 * Makes the values of this instance the saved values of its name.
	 */
	public void save()
	{
		// Saving a copy keeps later setValue calls on this instance out of the saved values until
		// the next save.
		Properties copy = new Properties();
		copy.putAll(_values);
		_saved.put(_name, copy);
	}
}
