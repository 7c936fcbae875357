/*
 * Creation-ordered list of a class's instances; only this package adds to it, through
 * ClassDef.createInstance.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

/**
 * The instances of a replica class, in the order they were created.
 */
public class InstanceSet
{
	private final Vector _items = new Vector();

	InstanceSet()
	{
	}

	void add(Instance iInstance)
	{
		_items.addElement(iInstance);
	}

	public int getCount()
	{
		return _items.size();
	}

	public Instance getItem(int iIndex)
	{
		// An index out of range throws ArrayIndexOutOfBoundsException.
		return (Instance) _items.elementAt(iIndex);
	}
}
