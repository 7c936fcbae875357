/*
 * Creation-ordered list of a replica's classes; only this package adds to it.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

/**
 * The classes of a replica, in the order they were created.
 */
public class ClassDefSet
{
	private final Vector _items = new Vector();

	ClassDefSet()
	{
	}

	void add(ClassDef iClassDef)
	{
		_items.addElement(iClassDef);
	}

	public int getCount()
	{
		return _items.size();
	}

	public ClassDef getItem(int iIndex)
	{
		return (ClassDef) _items.elementAt(iIndex);
	}

	/** Returns the first class of the given name, or null when there is none. */
	public ClassDef getItem(String iName)
	{
		// Replica.createClassDef allows duplicate names, so a later class with a repeated name can
		// be reached only by index.
		for (int i = 0; i < _items.size(); i++)
		{
			ClassDef classDef = (ClassDef) _items.elementAt(i);
			if (classDef.getName().equals(iName))
				return classDef;
		}
		return null;
	}
}
