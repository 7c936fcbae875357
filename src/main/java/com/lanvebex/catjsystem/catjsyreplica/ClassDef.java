/*
 * Ties a class name to its attribute list and its instance set; createInstance is the only way
 * instances join the set, and each one is bound to this class.
 */
package com.lanvebex.catjsystem.catjsyreplica;

/**
 * A class of a replica: a name, a list of attributes and the instances of the class.
 */
public class ClassDef
{
	private final String _name;
	/**
	 * Both collections are created with the class and returned live, so callers add attributes to
	 * them directly.
	 */
	private final AttributeDefList _attributes = new AttributeDefList();
	private final InstanceSet _instances = new InstanceSet();

	ClassDef(String iName)
	{
		_name = iName;
	}

	public String getName()
	{
		return _name;
	}

	/** Returns the attribute list of the class; attributes are added to it. */
	public AttributeDefList getAttributes()
	{
		return _attributes;
	}

	public InstanceSet getInstances()
	{
		return _instances;
	}

	/** Creates an instance of the class, with no value set, and adds it to the instances. */
	public Instance createInstance()
	{
		// The instance is added to the set before it is returned, so it is counted even if the
		// caller sets no value.
		Instance instance = new Instance(this);
		_instances.add(instance);
		return instance;
	}
}
