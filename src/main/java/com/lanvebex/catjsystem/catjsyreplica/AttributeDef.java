/*
 * Pairs an attribute name with its value type, both fixed at construction.
 */
package com.lanvebex.catjsystem.catjsyreplica;

/**
 * An attribute of a replica class: a name and a value type.
 */
public class AttributeDef
{
	private final String _name;
	private final AttributeType _type;

	/**
	 * Neither argument is checked, so a null name or type is kept as given; equals is not
	 * overridden, so two definitions are equal only if they are the same object.
	 */
	public AttributeDef(String iName, AttributeType iType)
	{
		_name = iName;
		_type = iType;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Returns the value type given at construction.
	 *
	 * @return the attribute type, possibly null
	 */
	public AttributeType getType()
	{
		return _type;
	}
}
