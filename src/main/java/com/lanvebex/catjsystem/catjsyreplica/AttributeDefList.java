/*
 * Ordered list of a class's attributes backed by a Vector, so an attribute's index is its position
 * when it was added.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

/**
 * The attributes of a replica class, in the order they were added; the index of an attribute
 * is the index of its value in the instances of the class.
 */
public class AttributeDefList
{
	private final Vector _items = new Vector();

	AttributeDefList()
	{
	}

	/** Appends an attribute. */
	public void add(AttributeDef iAttribute)
	{
		// Duplicates are not refused; the same attribute added twice occupies two indexes.
		_items.addElement(iAttribute);
	}

	public int getCount()
	{
		return _items.size();
	}

	/** Returns the attribute at the given index. */
	public AttributeDef getItem(int iIndex)
	{
		// An index outside 0 to getCount()-1 throws ArrayIndexOutOfBoundsException.
		return (AttributeDef) _items.elementAt(iIndex);
	}

	/** Returns the index of the given attribute, or -1 when it is not in the list. */
	int indexOf(AttributeDef iAttribute)
	{
		// Matches by equals, which AttributeDef leaves as identity, so a different object with the
		// same name and type is not found.
		return _items.indexOf(iAttribute);
	}
}
