package com.lanvebex.catjsystem.catjsyreplica;

import java.util.Vector;

/**
 * An object of a replica class: one value for each attribute of the class, by index.
 */
public class Instance
{
	private final ClassDef _classDef;
	private final Vector _values = new Vector();

	Instance(ClassDef iClassDef)
	{
		_classDef = iClassDef;
	}

	public ClassDef getClassDef()
	{
		return _classDef;
	}

	/** Returns the value of the attribute at the given index, or null when it is not set. */
	public Object getValue(int iIndex)
	{
		return (iIndex < _values.size()) ? _values.elementAt(iIndex) : null;
	}

	/** Sets the value of the attribute at the given index. */
	public void setValue(int iIndex, Object iValue)
	{
		if (iIndex < 0)
			throw new IndexOutOfBoundsException("attribute index " + iIndex);
		if (iIndex >= _values.size())
			_values.setSize(iIndex + 1);
		_values.setElementAt(iValue, iIndex);
	}

	/**
	 * Sets the value of an attribute of the class.
	 * @throws IllegalArgumentException when the attribute is not one of the class.
	 */
	public void setValue(AttributeDef iAttribute, Object iValue)
	{
		int index = _classDef.getAttributes().indexOf(iAttribute);
		if (index < 0)
			throw new IllegalArgumentException("Attribute " + ((iAttribute == null) ? null : iAttribute.getName())
			                                   + " is not an attribute of class " + _classDef.getName());
		setValue(index, iValue);
	}
}
