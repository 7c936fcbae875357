/*
 * Top of the replica model: a name plus its set of classes, where classes are created only through
 * createClassDef.
 */
package com.lanvebex.catjsystem.catjsyreplica;

/**
 * A set of data passed between the web services and their clients: named classes, each with
 * attributes and instances.
 */
public class Replica
{
	private final String _name;
	private final ClassDefSet _classes = new ClassDefSet();

	public Replica(String iName)
	{
		_name = iName;
	}

	/** Creates a class of the given name, with no attribute, and adds it to the classes. */
	public ClassDef createClassDef(String iName)
	{
		// Names are not checked for duplicates; ClassDefSet.getItem by name returns the first
		// match.
		ClassDef classDef = new ClassDef(iName);
		_classes.add(classDef);
		return classDef;
	}

	public ClassDefSet getClasses()
	{
		return _classes;
	}
}
